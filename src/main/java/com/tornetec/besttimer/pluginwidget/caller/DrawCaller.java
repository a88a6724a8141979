/*
 * Contract for an object that draws onto a Canvas, reports its padding as a Rect and accepts a
 * background color.
 */
package com.tornetec.besttimer.pluginwidget.caller;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.ColorInt;

public interface DrawCaller{
    abstract void ondraw(Canvas canvas);
    abstract Rect getPadding();
    abstract void setbackgroundcolor(@ColorInt int color);
}
