/*
 * Connects NotifSetting to its inflated layout. The constructor fills the two swatch fields and
 * gives the noti_text and noti_bg rows debouncing click listeners that forward to target.onClick.
 * It keeps each row view so unbind can detach its listener and drop every reference.
 */
package com.zalrarex.messenger.sms.ui.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class NotifSetting_ViewBinding implements Unbinder {
  private NotifSetting target;

  /**
   * Holds the noti_text row so that unbind can clear its listener.
   */
  private View view2131231067;

  /**
   * Holds the noti_bg row so that unbind can clear its listener.
   */
  private View view2131231061;

  @UiThread
  public NotifSetting_ViewBinding(final NotifSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and names the field or method in
    // the message.
    target.noti_bg_color = Utils.findRequiredView(source, R.id.noti_bg_color, "field 'noti_bg_color'");
    target.noti_text_color = Utils.findRequiredView(source, R.id.noti_text_color, "field 'noti_text_color'");
    view = Utils.findRequiredView(source, R.id.noti_text, "method 'onClick'");
    view2131231067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_bg, "method 'onClick'");
    view2131231061 = view;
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
    NotifSetting target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noti_bg_color = null;
    target.noti_text_color = null;

    view2131231067.setOnClickListener(null);
    view2131231067 = null;
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
  }
}
