/*
 * Callback for click and long click on a view at a position.
 */
package com.zalrarex.messenger.sms.inf;

import android.view.View;

public interface OnClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
