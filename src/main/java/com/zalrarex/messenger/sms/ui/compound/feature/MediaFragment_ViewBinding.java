/*
 * Connects MediaFragment to its inflated view: it fills the image list and loading overlay fields
 * and routes clicks on the camera, gallery, audio and video buttons to the fragment's onClick
 * through debouncing listeners. unbind nulls the fields and removes the listeners, and can run
 * only once.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.messenger.sms.R;

public class MediaFragment_ViewBinding implements Unbinder {
  private MediaFragment target;

  /**
   * Each button view is kept so unbind can detach its listener.
   */
  private View view2131230932;

  private View view2131230933;

  private View view2131230931;

  private View view2131230934;

  @UiThread
  public MediaFragment_ViewBinding(final MediaFragment target, View source) {
    this.target = target;

    View view;
    // These lookups throw if a view is missing or has the wrong type, naming the field in the
    // message.
    target.rListImg = Utils.findRequiredViewAsType(source, R.id.rListImg, "field 'rListImg'", RecyclerView.class);
    target.fr_load = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'fr_load'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.f_camra, "method 'onClick'");
    view2131230932 = view;
    // Debouncing keeps a fast double tap from launching a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_gallery, "method 'onClick'");
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_audio, "method 'onClick'");
    view2131230931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_video, "method 'onClick'");
    view2131230934 = view;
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
    MediaFragment target = this.target;
    // Clearing target first makes a repeated unbind throw rather than detach listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rListImg = null;
    target.fr_load = null;

    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131230931.setOnClickListener(null);
    view2131230931 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
  }
}
