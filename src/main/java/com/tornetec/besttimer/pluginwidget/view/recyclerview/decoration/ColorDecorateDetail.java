/*
 * Paints every strip BaseItemDecoration passes in as a solid rectangle of one colour, using a
 * single Paint set up in the constructor and reused for all four sides on every draw.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fills each side of an item's decoration with one colour.
 */
public class ColorDecorateDetail implements DecorateDetail {

    private final Paint paint = new Paint();

    public ColorDecorateDetail(int color) {
        // setColor takes a packed ARGB int and its alpha byte applies, so a colour with no alpha
        // bits draws transparent.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawLeft(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawTop(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawRight(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawBottom(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
