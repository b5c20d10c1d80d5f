/*
 * Click callbacks for message rows, plus resend for a row holder and link preview events.
 */
package com.zalrarex.messenger.sms.inf;

import android.support.v7.widget.RecyclerView;

import com.zalrarex.messenger.sms.view.PreviewLink;

public interface ListenerMmsSms extends OnClickListener {
    void onResend(RecyclerView.ViewHolder view, int position);

    void onPreviewlink(PreviewLink link);
}
