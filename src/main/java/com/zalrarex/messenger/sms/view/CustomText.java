/*
 * A text view that applies the app's typeface through TypefaceHelper in each of its three
 * constructors, so every instance gets that font whether it is built from code or from XML.
 */
package com.zalrarex.messenger.sms.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalrarex.messenger.sms.ultils.TypefaceHelper;

public class CustomText extends AppCompatTextView {
    public CustomText(Context context) {
        super(context);
        changeFont();
    }

    public CustomText(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont();
    }

    public CustomText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeFont();
    }

    private void changeFont() {
        TypefaceHelper.set(this);
    }
}
