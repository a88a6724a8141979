/*
 * Callbacks that draw a decoration on each side, each given the canvas and a left, top, right,
 * bottom rectangle.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration;

import android.graphics.Canvas;

public interface DecorateDetail {
    void drawLeft(Canvas canvas, int left, int top, int right, int bottom);
    void drawTop(Canvas canvas, int left, int top, int right, int bottom);
    void drawRight(Canvas canvas, int left, int top, int right, int bottom);
    void drawBottom(Canvas canvas, int left, int top, int right, int bottom);
}
