/*
 * Connects LocationFragment to its inflated view: it puts the required map view into mapView and
 * routes clicks on the send, my-location and info buttons to the fragment's onClick. unbind undoes
 * this, and only once.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.zalrarex.messenger.sms.R;

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  /**
   * The bound button views are kept so unbind can remove their listeners.
   */
  private View view2131231044;

  private View view2131231043;

  private View view2131231041;

  @UiThread
  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a MapView; the text names the field in that error.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.map_send, "method 'onClick'");
    view2131231044 = view;
    // Debouncing keeps a rapid double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_mylocation, "method 'onClick'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_info, "method 'onClick'");
    view2131231041 = view;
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
    LocationFragment target = this.target;
    // target is nulled first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
  }
}
