/*
 * Binds an EmojiFragment's grid and empty-state views from a source view, and its unbind nulls
 * both fields once, throwing IllegalStateException on any later call.
 */
package com.zalrarex.messenger.sms.ui.compound.emoji;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class EmojiFragment_ViewBinding implements Unbinder {
  @UiThread
  public EmojiFragment_ViewBinding(EmojiFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type.
    target.rEmoji = Utils.findRequiredViewAsType(source, R.id.rEmoji, "field 'rEmoji'", RecyclerView.class);
    target.fr_empty = Utils.findRequiredViewAsType(source, R.id.fr_empty, "field 'fr_empty'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiFragment target = this.target;
    // target is nulled just below, so a repeated unbind ends here with the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rEmoji = null;
    target.fr_empty = null;
  }

  private EmojiFragment target;
}
