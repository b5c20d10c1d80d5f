/*
 * Connects an EmojiHolder to its image view. The constructor finds ic_emoji in the given root and
 * stores it in the holder, failing if it is missing or not an ImageView. unbind clears it, and a
 * second unbind throws.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class EmojiAdapter$EmojiHolder_ViewBinding implements Unbinder {
  private EmojiAdapter.EmojiHolder target;

  @UiThread
  public EmojiAdapter$EmojiHolder_ViewBinding(EmojiAdapter.EmojiHolder target, View source) {
    this.target = target;

    target.im = Utils.findRequiredViewAsType(source, R.id.ic_emoji, "field 'im'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiAdapter.EmojiHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im = null;
  }
}
