package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose touch interception is controlled only by a flag.
 */
public class CustomeViewPger extends ViewPager {

    boolean disable = false;

    public CustomeViewPger(Context context) {
        super(context);
    }

    public CustomeViewPger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips the pager's own drag detection. True takes every gesture from the child views; false
     * never takes one from them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return disable;
    }

    public void disableScroll(Boolean block) {
        disable = block;
    }
}
