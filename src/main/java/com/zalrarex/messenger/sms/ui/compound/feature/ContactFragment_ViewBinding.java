/*
 * Connects ContactFragment's @BindView fields and its onClick handler to views in an inflated
 * layout, and undoes the connection in unbind. For each id the constructor looks up a required
 * view and casts it to the field's type. For the four clickable ids it installs a
 * DebouncingOnClickListener that forwards to target.onClick. The clickable views are kept in
 * fields so unbind can remove their listeners, and a second unbind throws IllegalStateException.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class ContactFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks bindings that were already cleared.
     */
    private ContactFragment target;

    /**
     * The four views that carry click listeners, held only so unbind can detach those listeners.
     */
    private View view2131231089;
    private View view2131231092;
    private View view2131231087;
    private View view2131231083;

    @UiThread
    public ContactFragment_ViewBinding(final ContactFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type; the quoted text names the
        // field in that error.
        target.pick_name = Utils.findRequiredViewAsType(source, R.id.pick_contact_name, "field 'pick_name'", TextView.class);
        target.pick_addr = Utils.findRequiredViewAsType(source, R.id.pick_contact_addr, "field 'pick_addr'", TextView.class);
        target.ll_pick_container = Utils.findRequiredViewAsType(source, R.id.pick_contact_container, "field 'll_pick_container'", LinearLayout.class);
        target.im_pick_name = Utils.findRequiredViewAsType(source, R.id.pick_contact_name_img, "field 'im_pick_name'", ImageView.class);
        target.im_pick_addr = Utils.findRequiredViewAsType(source, R.id.pick_contact_addr_img, "field 'im_pick_addr'", ImageView.class);
        target.fr_pick_empty = Utils.findRequiredViewAsType(source, R.id.pick_empty, "field 'fr_pick_empty'", FrameLayout.class);
        // pick_ok is both a field and a click source, so the view is found once, then cast and
        // also given a listener.
        view = Utils.findRequiredView(source, R.id.pick_contact_ok, "field 'pick_ok' and method 'onClick'");
        target.pick_ok = Utils.castView(view, R.id.pick_contact_ok, "field 'pick_ok'", TextView.class);
        view2131231089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pick_now, "field 'pick_now' and method 'onClick'");
        target.pick_now = Utils.castView(view, R.id.pick_now, "field 'pick_now'", TextView.class);
        view2131231092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The row containers have no field, only a click listener forwarding to onClick.
        view = Utils.findRequiredView(source, R.id.pick_contact_name_container, "method 'onClick'");
        view2131231087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pick_contact_addr_container, "method 'onClick'");
        view2131231083 = view;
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
        // A local copy, so the fields can still be cleared after this.target is set to null.
        ContactFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pick_name = null;
        target.pick_addr = null;
        target.ll_pick_container = null;
        target.im_pick_name = null;
        target.im_pick_addr = null;
        target.fr_pick_empty = null;
        target.pick_ok = null;
        target.pick_now = null;

        // Removing the listeners drops the views' references back to the fragment.
        view2131231089.setOnClickListener(null);
        view2131231089 = null;
        view2131231092.setOnClickListener(null);
        view2131231092 = null;
        view2131231087.setOnClickListener(null);
        view2131231087 = null;
        view2131231083.setOnClickListener(null);
        view2131231083 = null;
    }
}
