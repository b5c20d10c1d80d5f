/*
 * Binds CustomeFragment's theme list and loading view by id and clears them on unbind, which
 * throws IllegalStateException if the bindings are already cleared.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class CustomeFragment_ViewBinding implements Unbinder {
    private CustomeFragment target;

    @UiThread
    public CustomeFragment_ViewBinding(CustomeFragment target, View source) {
        this.target = target;

        target.re_theme = Utils.findRequiredViewAsType(source, R.id.re_theme, "field 're_theme'", RecyclerView.class);
        // fr_load is a plain View, so it is looked up without a type cast.
        target.fr_load = Utils.findRequiredView(source, R.id.frLoad, "field 'fr_load'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.re_theme = null;
        target.fr_load = null;
    }
}
