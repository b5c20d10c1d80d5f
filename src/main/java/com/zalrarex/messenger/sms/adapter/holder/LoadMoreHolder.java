package com.zalrarex.messenger.sms.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.zalrarex.messenger.sms.R;

/**
 * The load-more row (item_loadmore) at the end of a paged list.
 */
public class LoadMoreHolder extends RecyclerView.ViewHolder {
    public ProgressBar prLoad;

    public LoadMoreHolder(View itemView) {
        super(itemView);
        prLoad = itemView.findViewById(R.id.prLoad);
    }
}
