/*
 * Binds ListDraftFragment's empty and re_list views by id and sends toolbar_back clicks to its
 * onClick, failing at once if any of these views is absent. unbind clears the fields and the
 * listener, and throws if called a second time.
 */
package com.zalrarex.messenger.sms.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class ListDraftFragment_ViewBinding implements Unbinder {
  private ListDraftFragment target;

  private View view2131231304;

  @UiThread
  public ListDraftFragment_ViewBinding(final ListDraftFragment target, View source) {
    this.target = target;

    View view;
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.re_list = Utils.findRequiredViewAsType(source, R.id.re_list, "field 're_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view2131231304 = view;
    // The debouncing listener ignores a repeat click until the main thread has handled the first,
    // so onClick runs once per rapid tap.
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
    ListDraftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.re_list = null;

    // The back view is held in a field so that its listener can be removed here.
    view2131231304.setOnClickListener(null);
    view2131231304 = null;
  }
}
