/*
 * Connects BackgroundSetting's annotated fields and click handler to its layout, and undoes this
 * on unbind. The constructor fills four view fields and gives each of the five option rows a
 * debouncing listener. Each listener forwards to target.onClick(View), which tells the rows apart
 * by id. The rows are kept in fields only so unbind can detach their listeners. After unbind the
 * fragment's bound fields are null, so it must not use them.
 */
package com.zalrarex.messenger.sms.ui.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.zalrarex.messenger.sms.R;

public class BackgroundSetting_ViewBinding implements Unbinder {
  private BackgroundSetting target;

  private View view2131231169;

  private View view2131231168;

  private View view2131231171;

  private View view2131231166;

  private View view2131231177;

  @UiThread
  public BackgroundSetting_ViewBinding(final BackgroundSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.rList = Utils.findRequiredViewAsType(source, R.id.rList, "field 'rList'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastScroll, "field 'fastScroller'", FastScroller.class);
    target.i_enable_bg = Utils.findRequiredViewAsType(source, R.id.i_enable_bg, "field 'i_enable_bg'", ImageView.class);
    target.fr_load = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'fr_load'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.s_enable, "method 'onClick'");
    view2131231169 = view;
    // The debouncing listener passes on only the clicks it accepts; doClick hands over the clicked
    // view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_camera, "method 'onClick'");
    view2131231168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_gallery, "method 'onClick'");
    view2131231171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_blur, "method 'onClick'");
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_reset, "method 'onClick'");
    view2131231177 = view;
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
    BackgroundSetting target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rList = null;
    target.fastScroller = null;
    target.i_enable_bg = null;
    target.fr_load = null;

    // Removing each listener drops its reference to the fragment, so the row views no longer keep
    // the fragment reachable.
    view2131231169.setOnClickListener(null);
    view2131231169 = null;
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
    view2131231171.setOnClickListener(null);
    view2131231171 = null;
    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
  }
}
