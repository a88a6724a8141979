/*
 * A vertical list layout manager whose scrolling can be switched off, so a list nested in another
 * list can stop scrolling on its own.
 */
package com.prinetra.kindergarten.parents.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以禁止滚动的LinearLayoutManager，用于嵌套在列表中的RecyclerView
 */
public class CanNotScrollRecycleviewLinearManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CanNotScrollRecycleviewLinearManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Turning scrolling off only blocks it; turning it on still defers to the orientation
        // check.
        return isScrollEnabled && super.canScrollVertically();
    }
}
