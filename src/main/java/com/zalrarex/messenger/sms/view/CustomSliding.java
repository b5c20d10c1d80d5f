/*
 * Adds nothing to SlidingUpPanelLayout. Each of its constructors only forwards its arguments to
 * the superclass.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CustomSliding extends SlidingUpPanelLayout{
    public CustomSliding(Context context) {
        super(context);
    }

    public CustomSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSliding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
