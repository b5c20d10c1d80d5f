package com.zalrarex.messenger.sms.inf;

import android.view.View;

/**
 * Click callbacks for template rows, plus delete at a position.
 */
public interface TemplatesListener extends OnClickListener {
    void onDel(View view, int position);
}
