/*
 * Looks up ThemeActivity's tab bar, two pagers and search box in the layout and stores them in its
 * fields; unbind clears those fields. No click listeners are set here.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class ThemeActivity_ViewBinding implements Unbinder {
  private ThemeActivity target;

  @UiThread
  public ThemeActivity_ViewBinding(ThemeActivity target) {
    // The one-argument form searches the activity's whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at binding rather than later.
    target.tab_theme = Utils.findRequiredViewAsType(source, R.id.tab_theme, "field 'tab_theme'", TabLayout.class);
    target.viewPager_theme = Utils.findRequiredViewAsType(source, R.id.viewpage_theme, "field 'viewPager_theme'", ViewPager.class);
    target.viewpager_slide = Utils.findRequiredViewAsType(source, R.id.viewpager_slide, "field 'viewpager_slide'", ViewPager.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_theme = null;
    target.viewPager_theme = null;
    target.viewpager_slide = null;
    target.edt_search = null;
  }
}
