// Stand-in for flask's color picker (not served): a wheel of colour dots, hue around and
// saturation outwards, one ring per density step; a touch selects the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) { super(context); }

    public void setDensity(int density) { this.density = Math.max(2, density); invalidate(); }
    public void setOnColorSelectedListener(OnColorSelectedListener l) { listener = l; }
    public int getSelectedColor() { return selectedColor; }

    /** The colour shown at (x, y): hue from the angle, saturation from the distance. */
    public int colorAt(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        double dist = Math.hypot(x - cx, y - cy);
        float sat = (float) Math.min(1, Math.round(dist / r * (density - 1)) / (float) (density - 1));
        float hue = (float) ((Math.toDegrees(Math.atan2(y - cy, x - cx)) + 360) % 360);
        // Brightness is fixed at full and no alpha is applied, so every colour this gives is fully
        // bright and opaque, unlike the library, where a lightness or alpha slider changes the
        // selected colour.
        return Color.HSVToColor(new float[]{hue, sat, 1f});
    }

    @Override
    protected void onMeasure(int w, int h) {
        int size = MeasureSpec.getSize(w);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        for (int ring = 0; ring < density; ring++) {
            float rr = r * ring / (density - 1);
            int dots = Math.max(1, ring * 6);
            for (int i = 0; i < dots; i++) {
                double a = 2 * Math.PI * i / dots;
                float x = (float) (cx + rr * Math.cos(a)), y = (float) (cy + rr * Math.sin(a));
                paint.setColor(colorAt(x, y));
                canvas.drawCircle(x, y, r / density / 1.5f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        selectedColor = colorAt(e.getX(), e.getY());
        if (e.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onColorSelected(selectedColor);
        return true;
    }
}
