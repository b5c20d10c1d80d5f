/*
 * Binds DelayFragment's label, seek bar and OK button by id and sends OK clicks to its onClick
 * through a debouncing listener. The OK view is kept in a field so unbind can remove that
 * listener. unbind clears every field and throws IllegalStateException if the bindings were
 * already cleared.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class DelayFragment_ViewBinding implements Unbinder {
    private DelayFragment target;

    private View view2131230907;

    @UiThread
    public DelayFragment_ViewBinding(final DelayFragment target, View source) {
        this.target = target;

        View view;
        target.time_set = Utils.findRequiredViewAsType(source, R.id.delay_time, "field 'time_set'", TextView.class);
        // Checked as SeekBarCompat, the type of the fragment's field; a view of another type makes
        // the lookup throw.
        target.time_seeckbar = Utils.findRequiredViewAsType(source, R.id.delay_seeckbar, "field 'time_seeckbar'", SeekBarCompat.class);
        // The OK view is found once and serves as both the time_ok field and the click source.
        view = Utils.findRequiredView(source, R.id.delay_ok, "field 'time_ok' and method 'onClick'");
        target.time_ok = Utils.castView(view, R.id.delay_ok, "field 'time_ok'", TextView.class);
        view2131230907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DelayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time_set = null;
        target.time_seeckbar = null;
        target.time_ok = null;

        // Removing the listener drops the button's reference back to the fragment.
        view2131230907.setOnClickListener(null);
        view2131230907 = null;
    }
}
