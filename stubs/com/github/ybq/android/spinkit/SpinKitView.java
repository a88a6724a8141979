/*
 * Stand-in for SpinKit's (com.github.ybq.android.spinkit) SpinKitView, written from the app's
 * callers: a plain indeterminate ProgressBar that shows a Sprite spinner (three bouncing dots until
 * another is set) in the colour given to setColor.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private int mColor = Color.DKGRAY;
    private Sprite mSprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
    }

    public void setColor(int color) {
        this.mColor = color;
        if (mSprite != null) {
            mSprite.setColor(color);
        }
    }

    public void setIndeterminateDrawable(Sprite sprite) {
        this.mSprite = sprite;
        sprite.setColor(mColor);
        // ProgressBar starts and stops an Animatable drawable as the view is shown and hidden.
        super.setIndeterminateDrawable(sprite);
    }
}
