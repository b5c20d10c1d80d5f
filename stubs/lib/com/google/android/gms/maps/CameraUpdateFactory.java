// Stand-in for Google Maps (a map renderer is not rebuilt): a plain map whose taps give a LatLng.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition p) { return new CameraUpdate(p); }
}
