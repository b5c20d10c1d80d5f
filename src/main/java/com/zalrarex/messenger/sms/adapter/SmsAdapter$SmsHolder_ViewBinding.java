/*
 * Wires each view field of an SMS row holder to the matching child of the row layout, and later
 * clears those fields. The constructor runs every lookup against the given root view. unbind nulls
 * the same ten fields and drops the target, which makes the binding single-use.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.view.PreviewLink;

public class SmsAdapter$SmsHolder_ViewBinding implements Unbinder {
  private SmsAdapter.SmsHolder target;

  @UiThread
  public SmsAdapter$SmsHolder_ViewBinding(SmsAdapter.SmsHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if its id is missing from source or the view
    // has another type. Every layout an SmsHolder is built on must therefore hold all ten ids with
    // these view classes.
    target.sts = Utils.findRequiredViewAsType(source, R.id.sms_sts, "field 'sts'", LinearLayout.class);
    target.bb = Utils.findRequiredViewAsType(source, R.id.sms_bb, "field 'bb'", LinearLayout.class);
    target.img_sim = Utils.findRequiredViewAsType(source, R.id.sms_sim, "field 'img_sim'", ImageView.class);
    target.img_resend = Utils.findRequiredViewAsType(source, R.id.sms_resend, "field 'img_resend'", ImageView.class);
    target.img_mms = Utils.findRequiredViewAsType(source, R.id.sms_img, "field 'img_mms'", ImageView.class);
    target.text_body = Utils.findRequiredViewAsType(source, R.id.sms_body, "field 'text_body'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.sms_time, "field 'text_time'", TextView.class);
    target.text_retrive = Utils.findRequiredViewAsType(source, R.id.sms_retrive, "field 'text_retrive'", TextView.class);
    target.chk = Utils.findRequiredViewAsType(source, R.id.sms_chk, "field 'chk'", ImageView.class);
    target.previewLink = Utils.findRequiredViewAsType(source, R.id.sms_previewlink, "field 'previewLink'", PreviewLink.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsAdapter.SmsHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sts = null;
    target.bb = null;
    target.img_sim = null;
    target.img_resend = null;
    target.img_mms = null;
    target.text_body = null;
    target.text_time = null;
    target.text_retrive = null;
    target.chk = null;
    target.previewLink = null;
  }
}
