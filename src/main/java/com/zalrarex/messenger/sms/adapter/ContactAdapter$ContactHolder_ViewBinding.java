/*
 * Connects a ContactHolder to its row views. The constructor finds the name, address, photo and
 * call views by id in the given root and stores them in the holder, failing if any is missing or
 * of the wrong type. unbind clears them once.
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

public class ContactAdapter$ContactHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ContactHolder target;

  @UiThread
  public ContactAdapter$ContactHolder_ViewBinding(ContactAdapter.ContactHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'name'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.contact_addr, "field 'addr'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.thread_img, "field 'photo'", ImageView.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ContactHolder target = this.target;
    // Clearing target before the fields means any later unbind hits this check and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.addr = null;
    target.photo = null;
    target.call = null;
  }
}
