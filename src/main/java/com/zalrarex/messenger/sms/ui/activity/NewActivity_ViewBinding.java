/*
 * Connects a NewActivity to its layout. The constructor finds the recipient field, the "to"
 * container, the send view and the sliding panel by id, then makes the back and pick buttons call
 * onToolbarClick through debounced listeners. unbind may run once; it clears these fields,
 * detaches both listeners and then releases the base binding.
 */
package com.zalrarex.messenger.sms.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ex.chips.RecipientEditTextView;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.ui.base.BaseActivity_ViewBinding;
import com.zalrarex.messenger.sms.ui.compound.SendView;
import com.zalrarex.messenger.sms.view.CustomSliding;

public class NewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewActivity target;

  private View backView;
  private View pickView;
  /**
   * The one-argument form uses the window's decor view as the root for all lookups.
   */
  @UiThread
  public NewActivity_ViewBinding(NewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewActivity_ViewBinding(final NewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the expected
    // class.
    target.phoneRetv = Utils.findRequiredViewAsType(source, R.id.edtAddr, "field 'phoneRetv'", RecipientEditTextView.class);
    target.toContainer = Utils.findRequiredViewAsType(source, R.id.container_rl_to, "field 'toContainer'", RelativeLayout.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_inside, "field 'sendView'", SendView.class);
    target.sliding = Utils.findRequiredViewAsType(source, R.id.sliding, "field 'sliding'", CustomSliding.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onToolbarClick'");
    backView = view;
    // Both buttons share onToolbarClick, which switches on the clicked view's id; the debounce
    // means a fast double tap calls it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick, "method 'onToolbarClick'");
    pickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewActivity target = this.target;
    // Setting target to null marks the binding as cleared, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneRetv = null;
    target.toContainer = null;
    target.sendView = null;
    target.sliding = null;

    // Listeners are detached before the references are dropped, so the buttons no longer hold
    // handlers that reference the activity.
    backView.setOnClickListener(null);
    backView = null;
    pickView.setOnClickListener(null);
    pickView = null;

    super.unbind();
  }
}
