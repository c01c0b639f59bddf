/*
 * Reserves a strip the height of the line below every row, including the last one, then paints
 * that strip in light grey each time the list draws.
 */
package com.zm.heinote.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line under each row of a vertical list.
 */
public class SimpleDividerView extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public SimpleDividerView(Context context) {
        paint.setColor(0xFFE5E5E5);
        // Density truncated to whole pixels, with a floor of 1: density 0.75 gives 1 px, and 2.625
        // gives 2 px.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The space below each child is what leaves room for the line; without it the line would
        // be drawn over the next row.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin, which is where the reserved strip begins.
            // The cast holds because every child of a RecyclerView carries
            // RecyclerView.LayoutParams.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
