/*
 * Connects DetailContactFragment's two view fields and its three click targets from an inflated
 * layout, and undoes both on unbind. The constructor finds each view by id, failing on a missing
 * or mistyped one. It routes clicks on c_location, c_disturb and toolbar_back to the fragment's
 * onClick. The clicked views are kept in fields so that unbind can remove their listeners.
 */
package com.zalrarex.messenger.sms.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class DetailContactFragment_ViewBinding implements Unbinder {
  private DetailContactFragment target;

  private View view2131230812;

  private View view2131230811;

  private View view2131231304;

  @UiThread
  public DetailContactFragment_ViewBinding(final DetailContactFragment target, View source) {
    this.target = target;

    View view;
    target.c_sw = Utils.findRequiredViewAsType(source, R.id.c_sw, "field 'c_sw'", ImageView.class);
    target.rListContact = Utils.findRequiredViewAsType(source, R.id.rListContact, "field 'rListContact'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.c_location, "method 'onClick'");
    view2131230812 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable step posted to the main
    // thread has run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_disturb, "method 'onClick'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view2131231304 = view;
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
    DetailContactFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.c_sw = null;
    target.rListContact = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131231304.setOnClickListener(null);
    view2131231304 = null;
  }
}
