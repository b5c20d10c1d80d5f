/*
 * Binds SearchYoutubeFragment's three view fields from a root view by id, in ButterKnife's
 * Unbinder form. Each lookup is required, so a missing view or a wrong type throws from the
 * constructor with the field name in the message. unbind nulls the fields and the target, and a
 * second call throws IllegalStateException.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class SearchYoutubeFragment_ViewBinding implements Unbinder {
  private SearchYoutubeFragment target;

  @UiThread
  public SearchYoutubeFragment_ViewBinding(SearchYoutubeFragment target, View source) {
    this.target = target;

    target.edt = Utils.findRequiredViewAsType(source, R.id.youtube_edt, "field 'edt'", EditText.class);
    target.re_list = Utils.findRequiredViewAsType(source, R.id.rListYoutube, "field 're_list'", RecyclerView.class);
    target.load = Utils.findRequiredView(source, R.id.load, "field 'load'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchYoutubeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.re_list = null;
    target.load = null;
  }
}
