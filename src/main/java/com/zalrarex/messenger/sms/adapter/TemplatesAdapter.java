/*
 * Shows message template strings in a RecyclerView, one row per string. The last row hides its
 * delete icon. Rows come from CreateView by layout name, or from the XML layout if that throws,
 * and both paths attach the same two listeners. A row tap calls listener.onClick and a delete tap
 * calls listener.onDel.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.TemplatesListener;
import com.zalrarex.messenger.sms.view.CreateView;

import java.util.ArrayList;

public class TemplatesAdapter extends RecyclerView.Adapter<TemplatesAdapter.TemplatesHolder>{
    private ArrayList<String> arrayList;
    private TemplatesListener listener;
    /**
     * Overwritten each time a row is created, so it only refers to the most recent row's
     * CreateView.
     */
    private CreateView createView;

    public TemplatesAdapter(ArrayList<String> arrayList, TemplatesListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public TemplatesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            createView = new CreateView(App.self(), "item_templates", null);
            View view = createView.getRootView();
            final TemplatesAdapter.TemplatesHolder templatesHolder = new TemplatesHolder(view);
            // The position is read when tapped rather than stored at creation, so it stays correct
            // after rows are added or removed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view, templatesHolder.getAdapterPosition());
                }
            });

            templatesHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDel(view,templatesHolder.getAdapterPosition());
                }
            });
            return templatesHolder;
        } catch (Exception e) {
            // The fallback inflates the packaged item_templates layout and wires the same two
            // listeners as the CreateView path.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_templates, parent, false);
            final TemplatesAdapter.TemplatesHolder templatesHolder = new TemplatesHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view,templatesHolder.getAdapterPosition());
                }
            });

            templatesHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDel(view,templatesHolder.getAdapterPosition());
                }
            });
            return templatesHolder;
        }
    }

    @Override
    public void onBindViewHolder(TemplatesHolder holder, int position) {
        // The last position is passed as the header, which hides its delete icon; in a list of
        // three, index 2 gets no delete.
        if(position == arrayList.size()-1) {
            holder.setData(arrayList.get(position),true);
        }else     holder.setData(arrayList.get(position),false);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class TemplatesHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.templates_text)
        TextView text;
        @BindView(R.id.templates_del)
        ImageView del;

        public TemplatesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }


        public void setData(String str,boolean isHeader){
            if(isHeader){
                text.setTextColor(text.getCurrentTextColor());
                del.setVisibility(View.GONE);
            } else del.setVisibility(View.VISIBLE);
            text.setText(str);
        }
    }
}
