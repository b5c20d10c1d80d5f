// Stand-in for futuremind's recyclerviewfastscroll (not served): a handle beside a RecyclerView
// that follows its scroll and scrolls it when dragged.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FastScroller extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handle colour is fixed here, while the library takes it from layout attributes or
        // setHandleColor.
        paint.setColor(Color.parseColor("#885A7CFC"));
    }

    public void setRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView r, int dx, int dy) {
                invalidate();
            }
        });
    }

    private float fraction() {
        if (recyclerView == null) return 0;
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0 : recyclerView.computeVerticalScrollOffset() / (float) range;
    }

    @Override
    protected void onMeasure(int w, int h) {
        setMeasuredDimension((int) (16 * getResources().getDisplayMetrics().density), MeasureSpec.getSize(h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float handle = getWidth() * 3;
        float top = fraction() * (getHeight() - handle);
        canvas.drawRect(0, top, getWidth(), top + handle, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return false;
        int count = recyclerView.getAdapter().getItemCount();
        if (count > 0) {
            float f = Math.max(0, Math.min(1, e.getY() / getHeight()));
            recyclerView.scrollToPosition(Math.min(count - 1, (int) (f * count)));
        }
        invalidate();
        return true;
    }
}
