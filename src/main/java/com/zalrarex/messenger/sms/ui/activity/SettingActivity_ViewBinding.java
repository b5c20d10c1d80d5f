/*
 * Connects SettingActivity's back button to its onToolbarClick method and removes that link on
 * unbind; the one-argument constructor searches from the window's decor view.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131231304;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no toolbar_back, so a missing view fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarClick'");
    view2131231304 = view;
    // The debouncing listener drops a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231304.setOnClickListener(null);
    view2131231304 = null;
  }
}
