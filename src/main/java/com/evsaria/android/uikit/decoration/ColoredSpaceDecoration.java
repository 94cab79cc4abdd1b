/*
 * Spaces the items of a RecyclerView and paints the spaces. getItemOffsets reserves a gap before
 * every item but the first, and onDraw fills that same strip with the paint's colour. Both use the
 * same orientation test and the same size, so the colour lands exactly in the gap.
 */
package com.evsaria.android.uikit.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given size between the items of a list, along its orientation, filled with a colour.
 */
public class ColoredSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int space;
    private final Paint paint = new Paint();

    public ColoredSpaceDecoration(Context context, int orientation, int space, int colorRes) {
        this.orientation = orientation;
        this.space = space;
        // The colour resource is resolved once here and stays fixed for the decoration's life.
        paint.setColor(context.getResources().getColor(colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first adapter item gets no gap, so gaps fall only between items; e.g. three items
        // get two gaps.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // Any orientation other than horizontal is handled as vertical, and the gap goes above the
        // item instead of to its left.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the children now on screen are drawn, each with the strip just before its left or
        // top edge; e.g. left 100 and space 8 fill x 92 to 100.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skipped for the same reason as in getItemOffsets: no gap was reserved before the
            // first item.
            if (parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                canvas.drawRect(child.getLeft() - space, child.getTop(), child.getLeft(), child.getBottom(), paint);
            } else {
                canvas.drawRect(child.getLeft(), child.getTop() - space, child.getRight(), child.getTop(), paint);
            }
        }
    }
}
