/*
 * Wires YoutubeFragment's four view fields from an inflated layout and clears them again on
 * unbind. The constructor looks each one up by id and fails when a view is missing or has the
 * wrong type. unbind may run once only: a second call finds target already null and throws.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class YoutubeFragment_ViewBinding implements Unbinder {
  private YoutubeFragment target;

  @UiThread
  public YoutubeFragment_ViewBinding(YoutubeFragment target, View source) {
    this.target = target;

    target.edt = Utils.findRequiredView(source, R.id.youtube_edt, "field 'edt'");
    target.rListVideo = Utils.findRequiredViewAsType(source, R.id.rListYoutube, "field 'rListVideo'", RecyclerView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", RelativeLayout.class);
    target.s_container = Utils.findRequiredViewAsType(source, R.id.container_rl_search_youtube, "field 's_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the layout.
    target.edt = null;
    target.rListVideo = null;
    target.load = null;
    target.s_container = null;
  }
}
