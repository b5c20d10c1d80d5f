/*
 * Shows a list of ItemApps in a RecyclerView, one row per entry in the list given to the
 * constructor. Each row is inflated from item_apps, and the holder binds its views through
 * ButterKnife. setData then fills the icon, the name, the on/off status image and the text color.
 * Row taps go to the shared OnClickListener with the row's position.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.OnClickListener;
import com.zalrarex.messenger.sms.model.ItemApps;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsViewholder> {
    /**
     * Held by reference as passed in, so the caller's later changes appear only after the adapter
     * is notified of them.
     */
    private ArrayList<ItemApps> arrayList;
    private OnClickListener listener;


    public AppsAdapter(ArrayList<ItemApps> arrayList, OnClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AppsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apps, parent, false);

        final AppsViewholder viewholder = new AppsViewholder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it is created, so it
                // follows moves. It is NO_POSITION (-1) if the row has already left the adapter.
                listener.onClick(v,viewholder.getAdapterPosition());
            }
        });

        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull AppsViewholder holder, int position) {
        holder.setData(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class AppsViewholder extends RecyclerView.ViewHolder{
        @BindView(R.id.im_ic_app)
        ImageView im_ic;

        @BindView(R.id.tv_name_app)
        TextView tv_name;

        @BindView(R.id.imv_ss)
        ImageView im_ss;

        public AppsViewholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(ItemApps itemApps){
            Glide.with(App.self()).load(itemApps.icon).into(im_ic);
            tv_name.setText(itemApps.name);
            im_ss.setImageResource(itemApps.isOpen ? R.drawable.st_on : R.drawable.st_off);
            // The color is read from App on every bind, so a changed settingColor reaches rows as
            // they are rebound.
            tv_name.setTextColor(App.self().settingColor);
        }
    }
}
