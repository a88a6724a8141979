/*
 * Vertical wheel that shows visibleItems rows centred on the current item. setViewAdapter,
 * setVisibleItems and setCurrentItem all call rebuild, which recreates every row from the adapter.
 * Touch drags become whole-row steps through setCurrentItem, which clamps the index and notifies
 * change listeners. Scroll listeners hear when a drag starts and when it stops.
 */
package com.prinetra.kindergarten.parents.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项及其上下若干项，上下拖动按行改变当前项
 */
public class WheelView extends LinearLayout {
    private ArrayWheelAdapter<?> viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Finger position at which the last whole-row step was counted; movement smaller than one row
     * height is kept until it adds up.
     */
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuild();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps to the list: with 10 items, 12 becomes 9 and -1 becomes 0. An unchanged index
        // neither rebuilds nor notifies.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // The loop runs over a copy, so a listener may add listeners during its callback
            // without disturbing the iteration.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        // Row height is 40dp in pixels, truncated: density 2.75 gives 110.
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        viewAdapter.clearTextViews();
        viewAdapter.setCurrentItem(currentItem);
        // Rows run from currentItem - half for visibleItems rows: with 5 rows and item 0 the
        // indexes are -2 to 2, and the first two rows are blank.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            addView(viewAdapter.getItem(i, itemHeight()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent scroll containers from taking over the drag, and returning true
                // keeps the following move and up events coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // An upward drag gives positive rows, which means later items. The cast truncates
                // toward zero, so with 110px rows a 250px drag steps 2 rows and 30px carry over.
                int rows = (int) ((lastY - event.getY()) / itemHeight());
                if (rows != 0) {
                    lastY -= rows * itemHeight();
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
