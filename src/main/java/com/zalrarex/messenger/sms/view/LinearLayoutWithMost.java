/*
 * A LinearLayout with no added behaviour. Each of its constructors only passes its arguments to
 * the superclass.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutWithMost extends LinearLayout{
    public LinearLayoutWithMost(Context context) {
        super(context);
    }

    public LinearLayoutWithMost(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutWithMost(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
