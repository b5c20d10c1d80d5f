/*
 * Binds TemplatesFragment's RecyclerView field from a root view by id, in ButterKnife's Unbinder
 * form. A missing view or a wrong type throws from the constructor. unbind nulls the field and the
 * target, and a second call throws IllegalStateException.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class TemplatesFragment_ViewBinding implements Unbinder {
  private TemplatesFragment target;

  @UiThread
  public TemplatesFragment_ViewBinding(TemplatesFragment target, View source) {
    this.target = target;

    target.rTem = Utils.findRequiredViewAsType(source, R.id.rTemplates, "field 'rTem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rTem = null;
  }
}
