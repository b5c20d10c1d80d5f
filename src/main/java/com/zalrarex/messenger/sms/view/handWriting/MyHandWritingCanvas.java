/*
 * Records finger strokes as a list of PointPaint, each with its position, colour, time since the
 * drawing began and whether it starts a stroke, and onDraw renders them as one Path per stroke.
 * paintImage replays the list by moving the shown count forward on main-thread ticks. generateGIF
 * copies the list and writes a GIF on a worker thread, then posts the file's Uri back. Callers
 * swap the list with setArrPointPaint and stop any replay with clearPaint, which cancels the
 * pending ticks on handler.
 */
package com.zalrarex.messenger.sms.view.handWriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.zalrarex.messenger.sms.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A drawing surface that records its strokes as PointPaint, can replay them, and can turn them
 * into an animated GIF.
 */
public class MyHandWritingCanvas extends View {
    /**
     * Replaced, not cleared, by setArrPointPaint, so a reference taken earlier keeps the old
     * points.
     */
    public ArrayList<PointPaint> arrPointPaint = new ArrayList<>();
    public StartTouch startTouch;
    // the background image's resource id, 0 for none
    public int idImage;
    private int color = Color.RED;
    /**
     * Set on the first touch of an empty drawing, so the times of all strokes count from that
     * touch.
     */
    private long startTime;
    // how many points are drawn; all of them unless a replay runs
    private int shown = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    static final float STROKE_DP = 4;

    public interface StartTouch {
        void startTouch();

        void stopTouch();
    }

    public interface EndAnimationPaint {
        void endPaint();
    }

    public interface OnGIFGenerateCallback {
        void onGIFGenerateComplete(Uri uri);
    }

    public MyHandWritingCanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        // Each point stores its own colour, so a change affects only strokes drawn afterwards.
        this.color = color;
    }

    public void setBackground(int idImage) {
        this.idImage = idImage;
        invalidate();
    }

    public void setArrPointPaint(ArrayList<PointPaint> list) {
        arrPointPaint = list == null ? new ArrayList<PointPaint>() : list;
        // shown is reset so the whole new list is drawn.
        shown = -1;
        invalidate();
    }

    public void clearPaint() {
        // Pending ticks are dropped first, so a replay in progress stops and its end callback
        // never fires.
        handler.removeCallbacksAndMessages(null);
        setArrPointPaint(null);
    }

    /**
     * Drops the drawing and its background. The old list is left as it is, for whoever holds it.
     */
    public void removeImage() {
        idImage = 0;
        clearPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // startTouch is reported only for the first stroke of a drawing, while stopTouch
                // below runs at the end of every stroke.
                if (arrPointPaint.isEmpty()) {
                    startTime = SystemClock.uptimeMillis();
                    if (startTouch != null) startTouch.startTouch();
                }
                arrPointPaint.add(new PointPaint(x, y, color, SystemClock.uptimeMillis() - startTime, true));
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first pointer's position is recorded; other pointers' own down and up
                // actions fall outside the switch.
                arrPointPaint.add(new PointPaint(x, y, color, SystemClock.uptimeMillis() - startTime, false));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                arrPointPaint.add(new PointPaint(x, y, color, SystemClock.uptimeMillis() - startTime, false));
                if (startTouch != null) startTouch.stopTouch();
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Replays the strokes at the speed they were drawn, over the background image idImage.
     */
    public void paintImage(int idImage, final EndAnimationPaint end) {
        this.idImage = idImage;
        handler.removeCallbacksAndMessages(null);
        // Starting from 0 hides every point until the first tick.
        shown = 0;
        final long begin = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis() - begin;
                while (shown < arrPointPaint.size() && arrPointPaint.get(shown).time <= now) shown++;
                invalidate();
                // Ticks come about every 16 ms; an empty list ends on the first tick, which still
                // runs after this method returns, since it is posted.
                if (shown < arrPointPaint.size()) handler.postDelayed(this, 16);
                else {
                    // Going back to -1 leaves the whole drawing on screen after the replay.
                    shown = -1;
                    if (end != null) end.endPaint();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (idImage != 0) {
            // The image is decoded again on every draw and stretched to the view's bounds.
            Bitmap bg = BitmapFactory.decodeResource(getResources(), idImage);
            if (bg != null) canvas.drawBitmap(bg, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        int n = shown < 0 ? arrPointPaint.size() : shown;
        Path path = null;
        for (int i = 0; i < n; i++) {
            PointPaint p = arrPointPaint.get(i);
            if (p.isStart || path == null) {
                // The finished path is drawn before the colour is changed, so a stroke takes the
                // colour of its first point.
                if (path != null) canvas.drawPath(path, paint);
                path = new Path();
                path.moveTo(p.x, p.y);
                paint.setColor(p.color);
            } else path.lineTo(p.x, p.y);
        }
        if (path != null) canvas.drawPath(path, paint);
    }

    /**
     * Makes an animated GIF of the strokes being drawn (GIF_FRAMES frames, the last one held) on a
     * worker thread; the file's Uri, or null on failure, goes to the callback on the main thread.
     */
    public static void generateGIF(final ArrayList<PointPaint> points, final OnGIFGenerateCallback callback) {
        // The worker reads this copy, so strokes added while it runs do not change the GIF.
        final ArrayList<PointPaint> copy = new ArrayList<>(points);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                try {
                    File file = new File(App.self().getCacheDir(), "hand_" + System.currentTimeMillis() + ".gif");
                    OutputStream out = new FileOutputStream(file);
                    writeGif(copy, out);
                    out.close();
                    uri = Uri.fromFile(file);
                } catch (Exception e) {
                    Log.e("MyHandWritingCanvas", "gif: " + e.toString());
                }
                final Uri result = uri;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGIFGenerateComplete(result);
                    }
                });
            }
        }).start();
    }

    static final int GIF_SIZE = 240, GIF_FRAMES = 8;

    /**
     * Frame k shows the first k / GIF_FRAMES of the points, scaled into a GIF_SIZE square on white.
     */
    static void writeGif(ArrayList<PointPaint> points, OutputStream out) throws Exception {
        if (points.isEmpty()) throw new IllegalArgumentException("no strokes");
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointPaint p : points) {
            minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
        }
        int margin = 12;
        // The longer side of the bounding box is fitted into 216 px, so a drawing 432 by 200 gives
        // a scale of 0.5. The floor of 1 avoids dividing by zero when all points coincide. The
        // drawing sits at the top-left margin rather than centred.
        float scale = (GIF_SIZE - 2 * margin) / Math.max(1f, Math.max(maxX - minX, maxY - minY));
        int[] pixels = new int[GIF_SIZE * GIF_SIZE];
        // Filled with white as plain RGB; the array is never cleared, so each frame adds to the
        // one before.
        java.util.Arrays.fill(pixels, 0xFFFFFF);
        GifEncoder encoder = new GifEncoder(out, GIF_SIZE, GIF_SIZE, 0);
        int drawn = 0;
        for (int frame = 1; frame <= GIF_FRAMES; frame++) {
            // With 20 points, frame 3 draws up to point 7 (60 / 8), and frame 8 always reaches the
            // last point.
            int upTo = points.size() * frame / GIF_FRAMES;
            for (; drawn < upTo; drawn++) {
                PointPaint p = points.get(drawn);
                // A stroke's first point is drawn from itself, leaving a dot rather than a line
                // from the previous stroke.
                PointPaint from = p.isStart || drawn == 0 ? p : points.get(drawn - 1);
                line(pixels, margin + (from.x - minX) * scale, margin + (from.y - minY) * scale,
                        margin + (p.x - minX) * scale, margin + (p.y - minY) * scale, p.color & 0xFFFFFF);
            }
            encoder.addImage(pixels, GIF_SIZE, new ImageOptions().setDelay(frame == GIF_FRAMES ? 1500 : 150, TimeUnit.MILLISECONDS));
        }
        encoder.finishEncoding();
    }

    private static void line(int[] pixels, float x0, float y0, float x1, float y1, int rgb) {
        // About one sample per pixel of length, and at least 1: from (10,10) to (13,14) the length
        // is 5, giving 6 samples.
        int steps = (int) Math.max(1, Math.ceil(Math.hypot(x1 - x0, y1 - y0)));
        int r = 3;
        for (int s = 0; s <= steps; s++) {
            int cx = Math.round(x0 + (x1 - x0) * s / steps), cy = Math.round(y0 + (y1 - y0) * s / steps);
            for (int dy = -r; dy <= r; dy++)
                for (int dx = -r; dx <= r; dx++) {
                    int x = cx + dx, y = cy + dy;
                    // Each sample stamps a disc of radius 3 px, clipped to the image.
                    if (dx * dx + dy * dy <= r * r && x >= 0 && y >= 0 && x < GIF_SIZE && y < GIF_SIZE)
                        pixels[y * GIF_SIZE + x] = rgb;
                }
        }
    }
}
