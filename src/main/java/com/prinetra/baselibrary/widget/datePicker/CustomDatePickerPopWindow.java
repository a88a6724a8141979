/*
 * Bottom popup that picks a year and a week within it, counting weeks from Monday with week 1 as
 * the first whole Monday-to-Sunday week of the year. The year picker drives the week picker: each
 * year change rebuilds the week list with every week's date range, and setCurrent places both
 * pickers on the week that holds a given day. Confirming dismisses the popup and hands the
 * listener the chosen year and week.
 */
package com.prinetra.baselibrary.widget.datePicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.prinetra.baselibrary.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 底部弹出的年、周选择窗。周按星期一开始、第一周须满 7 天计数（与调用方读回周数的规则相同），
 * 点确定时回调所选的年和周
 */
public class CustomDatePickerPopWindow {

    public interface onSureListener {
        void dateFinish(int year, int week);
    }

    private final PopupWindow mPopupWindow;
    private final NumberPicker mYearNp;
    private final NumberPicker mWeekNp;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM.dd");
    private onSureListener mListener;

    public CustomDatePickerPopWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_week_date_picker, null);
        mYearNp = (NumberPicker) view.findViewById(R.id.np_year);
        mWeekNp = (NumberPicker) view.findViewById(R.id.np_week);
        mYearNp.setMinValue(1900);
        mYearNp.setMaxValue(2100);
        mYearNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateWeeks();
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (mListener != null) {
                    mListener.dateFinish(mYearNp.getValue(), mWeekNp.getValue());
                }
            }
        });
        setCurrent(Calendar.getInstance());
    }

    public void setOnSureListener(onSureListener listener) {
        mListener = listener;
    }

    /**
     * 打开时选中的周：c 所在周（星期一开始）的年和周数
     */
    public void setCurrent(Calendar c) {
        Calendar monday = weekCalendar();
        monday.setTimeInMillis(c.getTimeInMillis());
        // Backing up to Monday first makes a day count toward its Monday's week and year; if 1
        // January is a Thursday, it falls in the previous year's last week, since that week has
        // only 4 days in the new year.
        toMonday(monday);
        mYearNp.setValue(monday.get(Calendar.YEAR));
        // The week list is rebuilt for the new year before the week is set, because the picker's
        // range may still belong to the old year.
        updateWeeks();
        mWeekNp.setValue(monday.get(Calendar.WEEK_OF_YEAR));
    }

    public void show(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** 所选年份的周数，每周显示为 "第N周 MM.dd-MM.dd" */
    private void updateWeeks() {
        Calendar c = weekCalendar();
        c.clear();
        c.set(mYearNp.getValue(), Calendar.DECEMBER, 31);
        // 12 月 31 日所在周的星期一总在本年内，它的周数就是本年最后一周
        toMonday(c);
        // This count equals the number of Mondays in the year, 52 or 53.
        int weeks = c.get(Calendar.WEEK_OF_YEAR);
        String[] names = new String[weeks];
        for (int w = 1; w <= weeks; w++) {
            c.clear();
            c.set(Calendar.YEAR, mYearNp.getValue());
            c.set(Calendar.WEEK_OF_YEAR, w);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String begin = mFormat.format(c.getTime());
            // Six days on from Monday is Sunday; the range may cross into the next month or year,
            // as in 12.29-01.04.
            c.add(Calendar.DAY_OF_MONTH, 6);
            names[w - 1] = "第" + w + "周 " + begin + "-" + mFormat.format(c.getTime());
        }
        // Keeps the chosen week when it still exists, pulling week 53 down to 52 on a 52-week
        // year; before the first setup the picker's value is below 1, so it starts at 1.
        int value = Math.min(mWeekNp.getValue() < 1 ? 1 : mWeekNp.getValue(), weeks);
        // Labels are dropped before the range changes and set after, so an old, shorter label
        // array is never paired with a larger range.
        mWeekNp.setDisplayedValues(null);
        mWeekNp.setMinValue(1);
        mWeekNp.setMaxValue(weeks);
        mWeekNp.setDisplayedValues(names);
        mWeekNp.setValue(value);
    }

    /** 退回到本周（星期一开始）的星期一 */
    private static void toMonday(Calendar c) {
        // Steps back (DAY_OF_WEEK + 5) % 7 days: Monday (2) moves 0, Wednesday (4) moves 2, Sunday
        // (1) moves 6.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    }

    private static Calendar weekCalendar() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        return c;
    }
}
