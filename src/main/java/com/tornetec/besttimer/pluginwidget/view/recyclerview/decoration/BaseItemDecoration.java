/*
 * Reserves fixed pixel margins around every child of a RecyclerView and, when a DecorateDetail is
 * given, asks it to paint the four margin strips beneath the items on each draw pass.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the given space (px) on each side of every item and lets the DecorateDetail draw it.
 */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final DecorateDetail decorateDetail;

    public BaseItemDecoration(int left, int top, int right, int bottom, DecorateDetail decorateDetail) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.decorateDetail = decorateDetail;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets whatever its position, so two neighbouring items are
        // separated by bottom plus top, or right plus left.
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (decorateDetail == null) {
            return;
        }
        // Only children currently laid out are visited, so strips are painted just for items on
        // screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            // Left and right strips extend over the top and bottom margins and so cover the
            // corners, while top and bottom strips span only the child's width; a child from x 100
            // to 200 with left 10 gives a left strip from 90 to 100.
            decorateDetail.drawLeft(c, l - left, t - top, l, b + bottom);
            decorateDetail.drawTop(c, l, t - top, r, t);
            decorateDetail.drawRight(c, r, t - top, r + right, b + bottom);
            decorateDetail.drawBottom(c, l, b, r, b + bottom);
        }
    }
}
