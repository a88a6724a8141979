/*
 * Stand-in for SpinKit's (com.github.ybq.android.spinkit) Style, written from the app's callers:
 * the spinner kinds they ask SpriteFactory for.
 */
package com.github.ybq.android.spinkit;

public enum Style {
    /** Three dots in a row that swell and shrink one after another. */
    THREE_BOUNCE,
    /** Two circles on top of each other that swell and shrink in turn. */
    DOUBLE_BOUNCE
}
