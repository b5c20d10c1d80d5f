// Stand-in for daimajia's AndroidSwipeLayout (not served): the last child is the surface, and a
// horizontal drag pulls the drag view out beside it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }
    /**
     * Only the Left and Right edges exist in this stub; the library also has Top and Bottom.
     */
    public enum DragEdge { Left, Right }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
        void onOpen(SwipeLayout layout);
        void onStartClose(SwipeLayout layout);
        void onClose(SwipeLayout layout);
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ArrayList<SwipeListener> listeners = new ArrayList<>();
    private final int slop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge edge = DragEdge.Left;
    private View dragView;
    private float downX, downY, startOffset;
    private boolean dragging;
    private int offset;

    public SwipeLayout(Context context) { this(context, null); }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) { showMode = mode; }

    /**
     * This replaces any earlier drag view, so only one edge works at a time here, while the
     * library keeps one drag view per edge.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        edge = dragEdge;
        dragView = child;
        moveTo(offset);
    }

    public void addSwipeListener(SwipeListener l) { listeners.add(l); }

    public View getSurfaceView() { return getChildAt(getChildCount() - 1); }

    public boolean isOpen() { return offset != 0; }

    public void open() {
        if (dragView == null || offset != 0) return;
        for (SwipeListener l : listeners) l.onStartOpen(this);
        // This jumps straight to the open position with no animation, whereas the library's open()
        // animates by default.
        moveTo(openOffset());
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        if (offset == 0) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        // This also closes at once with no animation, unlike the library's default close().
        moveTo(0);
        for (SwipeListener l : listeners) l.onClose(this);
    }

    private int openOffset() {
        int w = dragView.getWidth() > 0 ? dragView.getWidth() : dragView.getMeasuredWidth();
        return edge == DragEdge.Left ? w : -w;
    }

    private void moveTo(int x) {
        offset = x;
        View surface = getSurfaceView();
        if (surface != null && surface != dragView) surface.setTranslationX(x);
        if (dragView != null) {
            int w = dragView.getWidth() > 0 ? dragView.getWidth() : dragView.getMeasuredWidth();
            int home = edge == DragEdge.Left ? -w : getWidth();
            if (showMode == ShowMode.PullOut) dragView.setTranslationX(home + x);
            else dragView.setTranslationX(edge == DragEdge.Left ? 0 : getWidth() - w);
            dragView.setVisibility(x == 0 ? INVISIBLE : VISIBLE);
        }
        for (SwipeListener l : listeners) l.onUpdate(this, x, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (dragView != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (offset == 0) for (SwipeListener l : listeners) l.onStartOpen(this);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragView == null) return true;
                int max = openOffset();
                float x = startOffset + ev.getX() - downX;
                moveTo((int) (max > 0 ? Math.max(0, Math.min(max, x)) : Math.min(0, Math.max(max, x))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The velocities are always 0 here, while the library reports the real release
                // velocity.
                for (SwipeListener l : listeners) l.onHandRelease(this, 0, 0);
                if (dragView == null) return true;
                if (Math.abs(offset) * 2 >= Math.abs(openOffset())) {
                    moveTo(openOffset());
                    for (SwipeListener l : listeners) l.onOpen(this);
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
