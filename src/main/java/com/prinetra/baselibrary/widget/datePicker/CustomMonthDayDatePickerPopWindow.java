/*
 * Bottom popup for picking a year, month and day, any of which can be hidden, with an optional
 * latest allowed date. updateRanges recomputes the year, month and day maximums from the current
 * selection and that limit after every change; setDate sets the pickers from largest unit to
 * smallest, refreshing the ranges after each, so no value is set against a stale range. Finish
 * builds a Calendar at midnight of the chosen day and hands it to the listener.
 */
package com.prinetra.baselibrary.widget.datePicker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinetra.baselibrary.R;

import java.util.Calendar;

/**
 * 底部弹出的年、月、日选择窗；可限制不晚于设定的当前日期，点完成时回调所选日期
 */
public class CustomMonthDayDatePickerPopWindow {

    public interface onDateListener {
        void dateFinish(Calendar c);
    }

    private final PopupWindow mPopupWindow;
    private final NumberPicker mYearNp;
    private final NumberPicker mMonthNp;
    private final NumberPicker mDayNp;
    private onDateListener mListener;
    private boolean mLimitDay;
    private Calendar mNow = Calendar.getInstance();

    /**
     * @param showYear  显示年
     * @param showMonth 显示月
     * @param showDay   显示日
     */
    public CustomMonthDayDatePickerPopWindow(Activity activity, boolean showYear, boolean showMonth, boolean showDay) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_month_day_date_picker, null);
        mYearNp = (NumberPicker) view.findViewById(R.id.np_year);
        mMonthNp = (NumberPicker) view.findViewById(R.id.np_month);
        mDayNp = (NumberPicker) view.findViewById(R.id.np_day);
        // A hidden picker still keeps its value and still goes into the finished date; a hidden
        // day picker, for example, contributes the day set by setDate.
        mYearNp.setVisibility(showYear ? View.VISIBLE : View.GONE);
        mMonthNp.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        mDayNp.setVisibility(showDay ? View.VISIBLE : View.GONE);
        mYearNp.setMinValue(1900);
        mYearNp.setMaxValue(2100);
        mMonthNp.setMinValue(1);
        mMonthNp.setMaxValue(12);
        // The day maximum is left to updateRanges, which sets it from the selected month.
        mDayNp.setMinValue(1);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYearNp.setOnValueChangedListener(changeListener);
        // The day picker gets no listener, since changing the day never changes another range.
        mMonthNp.setOnValueChangedListener(changeListener);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.clear();
                // Calendar months start at 0, so picker month 3 becomes Calendar.MARCH.
                c.set(mYearNp.getValue(), mMonthNp.getValue() - 1, mDayNp.getValue());
                if (mListener != null) {
                    mListener.dateFinish(c);
                }
                mPopupWindow.dismiss();
            }
        });
        // Starts on today's date with no limit.
        setDate(Calendar.getInstance());
    }

    /** true 时不能选比 setNowData 的日期更晚的日期 */
    public void setLimitDay(boolean limitDay) {
        mLimitDay = limitDay;
        // Ranges are reapplied at once; NumberPicker pulls a value above a new maximum down to
        // that maximum.
        updateRanges();
    }

    /** 打开时选中的日期 */
    public void setDate(Calendar c) {
        if (c == null) {
            return;
        }
        mYearNp.setValue(c.get(Calendar.YEAR));
        updateRanges();
        mMonthNp.setValue(c.get(Calendar.MONTH) + 1);
        updateRanges();
        mDayNp.setValue(c.get(Calendar.DAY_OF_MONTH));
        updateRanges();
    }

    /** 限制日期时的最晚日期 */
    public void setNowData(Calendar now) {
        mNow = now;
        updateRanges();
    }

    /** 完成时的回调；每次打开前重新设置，只保留最后一个 */
    public void addDateListener(onDateListener listener) {
        mListener = listener;
    }

    public void show(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void updateRanges() {
        int year = mNow.get(Calendar.YEAR);
        int month = mNow.get(Calendar.MONTH) + 1;
        mYearNp.setMaxValue(mLimitDay ? year : 2100);
        // With the limit on and a limit date of 15 May, the year maximum is that year, and the
        // month maximum is 5 only when that year is selected, otherwise 12.
        mMonthNp.setMaxValue(mLimitDay && mYearNp.getValue() == year ? month : 12);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYearNp.getValue(), mMonthNp.getValue() - 1, 1);
        // getActualMaximum gives the real length of the selected month, such as 29 for February of
        // a leap year.
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the limit's own month the day maximum becomes the limit day, so 15 May allows days 1
        // to 15.
        if (mLimitDay && mYearNp.getValue() == year && mMonthNp.getValue() == month) {
            maxDay = mNow.get(Calendar.DAY_OF_MONTH);
        }
        mDayNp.setMaxValue(maxDay);
    }
}
