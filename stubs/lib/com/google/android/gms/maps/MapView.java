// Stand-in for Google Maps (a map renderer is not rebuilt): a plain map whose taps give a LatLng.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws a plain grid centred on the camera target and the markers as dots. A tap becomes the
 * LatLng under it (Web Mercator scale: 256 dp for the world at zoom 0).
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#E8F0E0"));
    }

    public void onCreate(Bundle state) { }
    public void onResume() { }
    public void onDestroy() { }

    public void getMapAsync(OnMapReadyCallback callback) { callback.onMapReady(map); }

    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.camera.zoom) * getResources().getDisplayMetrics().density);
    }

    public LatLng fromScreen(float x, float y) {
        double d = degreesPerPixel();
        return new LatLng(map.camera.target.latitude - (y - getHeight() / 2f) * d,
                map.camera.target.longitude + (x - getWidth() / 2f) * d);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && map.clickListener != null)
            map.clickListener.onMapClick(fromScreen(e.getX(), e.getY()));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#B8C8A8"));
        for (int x = 0; x < getWidth(); x += 64) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (int y = 0; y < getHeight(); y += 64) canvas.drawLine(0, y, getWidth(), y, paint);
        double d = degreesPerPixel();
        paint.setColor(Color.RED);
        for (Marker m : map.markers) {
            float x = (float) ((m.getPosition().longitude - map.camera.target.longitude) / d + getWidth() / 2f);
            float y = (float) ((map.camera.target.latitude - m.getPosition().latitude) / d + getHeight() / 2f);
            canvas.drawCircle(x, y, 12, paint);
        }
    }
}
