/*
 * Lists Contacts in a RecyclerView. Each row view is first built through CreateView from the name
 * item_contact; if that throws, it is inflated from layoutID instead. ContactHolder then binds its
 * fields with ButterKnife, so whichever view is used must hold the required ids. setData fills the
 * name and address text, loads the photo with Glide using a fallback image, sets an optional
 * initials label, and sends taps on the call area to the listener.
 */
package com.zalrarex.messenger.sms.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.Contacts;
import com.zalrarex.messenger.sms.view.CreateView;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    /**
     * Only the fallback path uses this layout, and because it is public, callers can swap it
     * before rows are created.
     */
    public int layoutID = R.layout.item_contact;
    private ArrayList<Contacts> arrayList;
    private OnClickListener listener;
    /**
     * Replaced on every onCreateViewHolder call, so it only refers to the most recently built row.
     */
    private CreateView createView;

    public ContactAdapter(ArrayList<Contacts> arrayList, OnClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            createView = new CreateView(App.self(), "item_contact", null);
            view = createView.getRootView();
        } catch (Exception e) {
            Log.e("errrrrrrr", "createt item contact: " + e.toString());
            view = LayoutInflater.from(App.self()).inflate(layoutID, parent, false);
        }
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        holder.setData(arrayList.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_name)
        TextView name;
        @BindView(R.id.contact_addr)
        TextView addr;
        @BindView(R.id.thread_img)
        ImageView photo;
        @BindView(R.id.call)
        LinearLayout call;


        public ContactHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(Contacts contacts, final int position, final OnClickListener listener) {

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time value captured by this listener, so it is
                    // refreshed only when the row is bound again.
                    listener.onClick(call, position);
                }
            });
            // When both values are present, both lines are shown. An empty name with an address
            // shows the address as the name and hides the second line. Any other combination shows
            // the placeholder text.
            if (!contacts.name.isEmpty() && !contacts.addr.isEmpty()) {
                name.setText(contacts.name);
                addr.setText(contacts.addr);
                addr.setVisibility(View.VISIBLE);
            } else if (contacts.name.isEmpty() && !contacts.addr.isEmpty()) {
                name.setText(contacts.addr);
                addr.setVisibility(View.GONE);
            } else {
                name.setText("Unknow");
                addr.setVisibility(View.GONE);
            }

            // A null drawable, for example when the file cannot be decoded, switches the error
            // image to the bundled unknow drawable.
            Drawable drawable = Drawable.createFromPath(App.self().im_contact);

            Log.e("draw create",drawable+"");
            if (drawable!=null){
                Glide.with(App.self()).load(contacts.photo).error(drawable).into(photo);
            } else {
                Glide.with(App.self()).load(contacts.photo).error(R.drawable.unknow).into(photo);
            }

            TextView tv_short_name = itemView.findViewById(R.id.tv_short_name);
            // The label is optional in the row layout, and when it is absent nothing is set.
            if (tv_short_name != null) {
                tv_short_name.setText(getShortName(contacts.name));
            }

        }
    }

    /**
     * Builds initials: "Ada Lovelace" splits into two tokens and gives "AL"; "Ada" has no space
     * and gives "A"; an empty name gives "?".
     */
    private String getShortName(String name) {
        if (name.isEmpty()) {
            return "?";
        }

        if (name.contains(" ")) {
            String[] arr = name.trim().split("\\s+");
            if (arr.length > 1) {
                return String.valueOf(arr[0].charAt(0)) + String.valueOf(arr[1].charAt(0));
            }
        }
        return String.valueOf(name.charAt(0));
    }

}
