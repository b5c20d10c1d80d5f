/*
 * Connects an AppsViewholder to the views in its item layout. The constructor looks up each
 * required view by id in the given root and stores it in the holder's fields, and unbind later
 * releases them. Calls must come in that order, and unbind works only once.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class AppsAdapter$AppsViewholder_ViewBinding implements Unbinder {
  private AppsAdapter.AppsViewholder target;

  @UiThread
  public AppsAdapter$AppsViewholder_ViewBinding(AppsAdapter.AppsViewholder target, View source) {
    this.target = target;

    target.im_ic = Utils.findRequiredViewAsType(source, R.id.im_ic_app, "field 'im_ic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name_app, "field 'tv_name'", TextView.class);
    target.im_ss = Utils.findRequiredViewAsType(source, R.id.imv_ss, "field 'im_ss'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppsAdapter.AppsViewholder target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_ic = null;
    target.tv_name = null;
    target.im_ss = null;
  }
}
