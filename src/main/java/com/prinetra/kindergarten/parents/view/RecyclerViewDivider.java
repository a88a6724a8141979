package com.prinetra.kindergarten.parents.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour between the rows of a list. Orientation 0 draws a horizontal line of the
 * given thickness (px) under each row of a vertical list, indented by marginStart and marginEnd;
 * 1 draws a vertical line right of each item of a horizontal list.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int thickness;
    private final int marginStart;
    private final int marginEnd;
    private final Paint paint = new Paint();

    public RecyclerViewDivider(int orientation, int color, int thickness, int marginStart, int marginEnd) {
        this.orientation = orientation;
        this.thickness = thickness;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + marginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - marginEnd, top + thickness, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop() + marginStart, left + thickness,
                        parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            }
        }
    }
}
