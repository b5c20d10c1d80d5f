/*
 * Fills ShowSubThemeActivity's four view fields from the layout and routes clicks on the install
 * button and the back button to its single onClick method, which tells them apart by view id.
 * unbind clears the fields and both listeners so the activity's views are no longer held here.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class ShowSubThemeActivity_ViewBinding implements Unbinder {
  private ShowSubThemeActivity target;

  private View view2131230806;

  private View view2131231304;

  @UiThread
  public ShowSubThemeActivity_ViewBinding(ShowSubThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowSubThemeActivity_ViewBinding(final ShowSubThemeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view is of another type.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.hr_container = Utils.findRequiredViewAsType(source, R.id.ll_show_sub_theme, "field 'hr_container'", LinearLayout.class);
    // One view serves both as the tv_install field and as a click source, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.btn_ins, "field 'tv_install' and method 'onClick'");
    target.tv_install = Utils.castView(view, R.id.btn_ins, "field 'tv_install'", TextView.class);
    view2131230806 = view;
    // Debouncing drops a second tap that comes too soon after the first, so one quick double tap
    // cannot run the install action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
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
    // The local copy keeps the fields reachable after this.target is cleared.
    ShowSubThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.hr_container = null;
    target.tv_install = null;
    target.tv_desc = null;

    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131231304.setOnClickListener(null);
    view2131231304 = null;
  }
}
