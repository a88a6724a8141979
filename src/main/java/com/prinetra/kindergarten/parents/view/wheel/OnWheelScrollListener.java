/*
 * Callbacks WheelView sends on a drag's first move and on its release.
 */
package com.prinetra.kindergarten.parents.view.wheel;

/**
 * 滚轮开始、结束拖动时回调
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
