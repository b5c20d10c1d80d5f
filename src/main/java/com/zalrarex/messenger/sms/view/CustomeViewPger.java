package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that takes no gesture from its children; a flag stops its paging.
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
     * Skips the pager's own drag detection: it never takes a gesture from the child views. A true
     * flag also stops the pager paging on the gestures that reach it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disable && super.onTouchEvent(ev);
    }

    public void disableScroll(Boolean block) {
        disable = block;
    }
}
