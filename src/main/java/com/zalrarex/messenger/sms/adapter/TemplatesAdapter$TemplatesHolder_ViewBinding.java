/*
 * Wires the delete icon and text view of a template row holder to children of its layout, and
 * nulls both fields on unbind. A second unbind throws because the stored target has already been
 * cleared.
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

public class TemplatesAdapter$TemplatesHolder_ViewBinding implements Unbinder {
  private TemplatesAdapter.TemplatesHolder target;

  @UiThread
  public TemplatesAdapter$TemplatesHolder_ViewBinding(TemplatesAdapter.TemplatesHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in whichever layout the holder wraps, or the lookup throws.
    target.del = Utils.findRequiredViewAsType(source, R.id.templates_del, "field 'del'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.templates_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatesAdapter.TemplatesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.del = null;
    target.text = null;
  }
}
