/*
 * Connects BubbleSetting to its layout. The constructor fills the five swatch fields and attaches
 * a debouncing click listener to each of the six rows. Each listener forwards to
 * target.onClick(View), which sorts the clicks by id. The row views are kept in fields only so
 * unbind can remove their listeners. unbind clears target first, so it can run only once, and
 * afterwards the swatch fields are null and updateUI must not run.
 */
package com.zalrarex.messenger.sms.ui.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class BubbleSetting_ViewBinding implements Unbinder {
  private BubbleSetting target;

  private View view2131230784;

  private View view2131230786;

  private View view2131230789;

  private View view2131230791;

  private View view2131230788;

  private View view2131230794;

  @UiThread
  public BubbleSetting_ViewBinding(final BubbleSetting target, View source) {
    this.target = target;

    View view;
    // The swatches are plain Views, so findRequiredView is used without a type check. It throws an
    // error naming the field if the id is absent.
    target.b_bbleft_color = Utils.findRequiredView(source, R.id.b_bbleft_color, "field 'b_bbleft_color'");
    target.b_bbright_color = Utils.findRequiredView(source, R.id.b_bbright_color, "field 'b_bbright_color'");
    target.b_bbleft_text_color = Utils.findRequiredView(source, R.id.b_bbleft_text_color, "field 'b_bbleft_text_color'");
    target.b_bbright_text_color = Utils.findRequiredView(source, R.id.b_bbright_text_color, "field 'b_bbright_text_color'");
    target.b_time_color = Utils.findRequiredView(source, R.id.b_time_color, "field 'b_time_color'");
    view = Utils.findRequiredView(source, R.id.b_bbleft, "method 'onClick'");
    view2131230784 = view;
    // Only clicks the debouncing listener accepts reach doClick, which passes the clicked view on
    // so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_bbleft_text, "method 'onClick'");
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_bbright, "method 'onClick'");
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_bbright_text, "method 'onClick'");
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_bbreset, "method 'onClick'");
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_time, "method 'onClick'");
    view2131230794 = view;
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
    BubbleSetting target = this.target;
    // Stops a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.b_bbleft_color = null;
    target.b_bbright_color = null;
    target.b_bbleft_text_color = null;
    target.b_bbright_text_color = null;
    target.b_time_color = null;

    // Detaching each listener releases the fragment that the anonymous listener holds.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230789.setOnClickListener(null);
    view2131230789 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
  }
}
