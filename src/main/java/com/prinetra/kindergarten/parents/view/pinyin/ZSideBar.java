/*
 * Draws 27 letters evenly down its height and maps a finger's y position to one of them. A press
 * or drag highlights the letter under it and, only when the letter changes, scrolls the attached
 * RecyclerView to the first row whose IndexAdapter item has that index. Lifting or cancelling
 * clears the highlight. Scrolling does nothing until setupWithRecycler gives it a list whose
 * adapter is an IndexAdapter.
 */
package com.prinetra.kindergarten.parents.view.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.prinetra.kindergarten.parents.msg.adapter.IndexAdapter;

/**
 * The letter index beside a sorted list: A to Z and "#". Touching a letter scrolls the list set
 * by setupWithRecycler to its first row with that index (rows come from the list's IndexAdapter).
 */
public class ZSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    /**
     * -1 means no letter is touched.
     */
    private int choose = -1;

    public ZSideBar(Context context) {
        this(context, null);
    }

    public ZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setupWithRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) {
            return;
        }
        // Each letter gets an equal slice: at height 540 a slice is 20px, and a baseline at 80% of
        // it keeps the glyph inside the slice.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        if (getHeight() == 0) {
            return true;
        }
        // The index is the fraction of the height times 27: y 205 on height 540 gives 10.25, so
        // index 10, "K". Truncation toward zero also maps a point just above the top to 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Repeated moves within one letter don't scroll again.
        if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            scrollTo(LETTERS[index]);
            invalidate();
        }
        return true;
    }

    /**
     * Scrolls the list to the first row whose index is letter; nothing happens when none has it.
     */
    private void scrollTo(String letter) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof IndexAdapter)) {
            return;
        }
        IndexAdapter adapter = (IndexAdapter) recyclerView.getAdapter();
        int count = recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            if (letter.equals(adapter.getItem(i).getIndex())) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // A linear manager places the row at the very top, where scrollToPosition would
                // only bring it into view.
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(i, 0);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }
}
