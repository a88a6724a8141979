/*
 * Stand-in for SpinKit's (com.github.ybq.android.spinkit.sprite) Sprite, written from the app's
 * callers: an animated spinner drawable for ProgressBar.setIndeterminateDrawable. It draws `count`
 * dots of one colour, in a row or on top of each other, whose sizes swell and shrink in turn while
 * it runs.
 */
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * In SpinKit, Sprite is an abstract base, and each style is its own subclass, such as ThreeBounce.
 * This stub is a single concrete class that draws every style itself from a layout code and a dot
 * count.
 */
public class Sprite extends Drawable implements Animatable {
    public static final int LAYOUT_ROW = 0;
    public static final int LAYOUT_STACKED = 1;

    private final int layout;
    private final int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public Sprite(int layout, int count) {
        this.layout = layout;
        this.count = count;
        paint.setColor(Color.DKGRAY);
        animator.setDuration(1400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int alpha = paint.getAlpha();
        for (int i = 0; i < count; i++) {
            // Each dot runs the same swell-and-shrink, shifted by its share of the cycle.
            float t = (phase + (float) i / count) % 1f;
            float scale = t < 0.5f ? t * 2f : (1f - t) * 2f;
            float cx;
            float cy = bounds.exactCenterY();
            float maxRadius;
            if (layout == LAYOUT_ROW) {
                float cell = bounds.width() / (float) count;
                maxRadius = Math.min(cell, bounds.height()) / 2f;
                cx = bounds.left + cell * (i + 0.5f);
            } else {
                maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
                cx = bounds.exactCenterX();
                paint.setAlpha(alpha * 6 / 10);
            }
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
        paint.setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
