package com.zalrarex.messenger.sms.view.handWriting;

/**
 * One recorded point of a stroke: where, in which colour, when (ms from the first point), and
 * whether it starts a new stroke.
 */
public class PointPaint {
    public float x;
    public float y;
    public int color;
    public long time;
    public boolean isStart;

    public PointPaint(float x, float y, int color, long time, boolean isStart) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.time = time;
        this.isStart = isStart;
    }
}
