/*
 * Connects the thumbnail, title, description and loading container of a link preview holder to
 * views found by id. It fails at bind time if an id is missing or a view has the wrong class.
 * unbind clears all four fields and throws if called a second time.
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

public class YoutubeAdapter$YoutubeHolder_ViewBinding implements Unbinder {
  private YoutubeAdapter.YoutubeHolder target;

  @UiThread
  public YoutubeAdapter$YoutubeHolder_ViewBinding(YoutubeAdapter.YoutubeHolder target, View source) {
    this.target = target;

    target.im_thumb = Utils.findRequiredViewAsType(source, R.id.youtube_thumb, "field 'im_thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.youtube_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.youtube_des, "field 'desc'", TextView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.llload, "field 'load'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeAdapter.YoutubeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check instead of clearing
    // the fields twice.
    this.target = null;

    target.im_thumb = null;
    target.title = null;
    target.desc = null;
    target.load = null;
  }
}
