/*
 * Stand-in for SpinKit's (com.github.ybq.android.spinkit) SpriteFactory, written from the app's
 * callers: the spinner drawable of a Style.
 */
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public final class SpriteFactory {
    private SpriteFactory() {
    }

    public static Sprite create(Style style) {
        return new Sprite(style == Style.DOUBLE_BOUNCE ? Sprite.LAYOUT_STACKED : Sprite.LAYOUT_ROW,
                style == Style.DOUBLE_BOUNCE ? 2 : 3);
    }
}
