/*
 * Binds BaseActivity's three framed views and clears them again. ButterKnife.bind finds this class
 * by name, the constructor looks up each id as a required view of the given type, and unbind nulls
 * the fields.
 */
package com.zalrarex.messenger.sms.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no source given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.frLoad = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'frLoad'", FrameLayout.class);
    target.fr_Main_bg = Utils.findRequiredViewAsType(source, R.id.fr_Main_bg, "field 'fr_Main_bg'", FrameLayout.class);
    target.fr_Main_im = Utils.findRequiredViewAsType(source, R.id.fr_Main_im, "field 'fr_Main_im'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frLoad = null;
    target.fr_Main_bg = null;
    target.fr_Main_im = null;
  }
}
