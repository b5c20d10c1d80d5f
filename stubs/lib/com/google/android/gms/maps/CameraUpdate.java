// Stand-in for Google Maps (a map renderer is not rebuilt): a plain map whose taps give a LatLng.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) { this.position = position; }
}
