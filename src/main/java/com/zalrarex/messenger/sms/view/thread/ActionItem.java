package com.zalrarex.messenger.sms.view.thread;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.inf.AnymousInterface;

/**
 * The actions a swipe pulls out of an inbox row: thread_read and thread_del.
 */
public class ActionItem extends LinearLayout {
    public interface OnClikAction {
        void onClikck(View v);
    }

    public ActionItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both actions go to onClikAction; the bundled actions have no named functions for
     * anymousInterface.
     */
    public void setLister(AnymousInterface anymousInterface, final OnClikAction onClikAction) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClikAction.onClikck(v);
            }
        };
        findViewById(R.id.thread_del).setOnClickListener(click);
        findViewById(R.id.thread_read).setOnClickListener(click);
    }
}
