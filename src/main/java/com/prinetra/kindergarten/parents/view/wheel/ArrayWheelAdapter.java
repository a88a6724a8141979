/*
 * Supplies WheelView's rows: the wheel clears the recorded views, sets the current index, then
 * calls getItem for each visible index. Each view made is kept in textViews, so getTextViews
 * returns the rows now shown. Rows are centred 16sp text, black for the current item and gray for
 * the rest.
 */
package com.prinetra.kindergarten.parents.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 以列表数据为项的滚轮适配器，每项显示其 toString() 文字
 */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final Vector<T> items;
    private int currentItem;
    /** 当前显示在滚轮上的文字控件 */
    private final ArrayList<View> textViews = new ArrayList<>();

    public ArrayWheelAdapter(Context context, Vector<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        // Indexes outside the list give empty text, including those of the padding rows above the
        // first item and below the last.
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        T item = items.get(index);
        // CharSequence items keep their styling; any other item shows its toString().
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public ArrayList<View> getTextViews() {
        return textViews;
    }

    /** 滚轮重新排列前调用：清空已显示的控件 */
    void clearTextViews() {
        textViews.clear();
    }

    /** 第 index 项的文字控件，越界时为空白行 */
    View getItem(int index, int height) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(height);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(getItemText(index));
        textView.setTextColor(index == currentItem ? Color.BLACK : Color.GRAY);
        textViews.add(textView);
        return textView;
    }
}
