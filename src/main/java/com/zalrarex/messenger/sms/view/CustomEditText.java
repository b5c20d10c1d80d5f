/*
 * An edit text that applies the app's typeface through TypefaceHelper from every constructor, so
 * instances built in code and from XML get the same font. The onDraw override only delegates to
 * the superclass.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.zalrarex.messenger.sms.ultils.TypefaceHelper;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
        changeFont();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeFont();
    }

    private void changeFont(){
        TypefaceHelper.set(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
