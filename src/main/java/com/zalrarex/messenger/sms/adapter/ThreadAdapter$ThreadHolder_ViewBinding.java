/*
 * Connects the action drawer, the main content view and the swipe container of a conversation row
 * holder to views found by id. It fails at bind time if an id is missing or a view has the wrong
 * class. unbind clears the same three fields and may run only once.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.view.thread.ActionItem;
import com.zalrarex.messenger.sms.view.thread.MainItem;

public class ThreadAdapter$ThreadHolder_ViewBinding implements Unbinder {
  private ThreadAdapter.ThreadHolder target;

  @UiThread
  public ThreadAdapter$ThreadHolder_ViewBinding(ThreadAdapter.ThreadHolder target, View source) {
    this.target = target;

    target.actionItem = Utils.findRequiredViewAsType(source, R.id.actionItem, "field 'actionItem'", ActionItem.class);
    target.mainItem = Utils.findRequiredViewAsType(source, R.id.mainItem, "field 'mainItem'", MainItem.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.thread_sw, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadAdapter.ThreadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind throw "Bindings already
    // cleared."
    this.target = null;

    target.actionItem = null;
    target.mainItem = null;
    target.swipeLayout = null;
  }
}
