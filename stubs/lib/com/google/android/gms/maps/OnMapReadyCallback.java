// Stand-in for Google Maps (a map renderer is not rebuilt): a plain map whose taps give a LatLng.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
