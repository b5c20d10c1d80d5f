// Stand-in for Google Maps (a map renderer is not rebuilt): a plain map whose taps give a LatLng.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GoogleMap {
    private final MapView view;
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    final ArrayList<Marker> markers = new ArrayList<>();
    OnMapClickListener clickListener;
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap(MapView view) { this.view = view; }

    /**
     * This is ignored: no location dot is drawn and no permission is checked, while the library
     * throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) { }
    public UiSettings getUiSettings() { return uiSettings; }
    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }

    /**
     * The camera moves at once here, while the library animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    public CameraPosition getCameraPosition() { return camera; }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public static class UiSettings {
        public void setMyLocationButtonEnabled(boolean enabled) { }
    }
}
