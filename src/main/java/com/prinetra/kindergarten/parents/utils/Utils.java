/*
 * Static helpers for the app's screens: timestamps in seconds and yyyy-MM-dd strings to and from
 * dates, relative-time and age labels, Chinese numerals and remark scores, dp and screen sizes,
 * window dimming, the soft keyboard, touch hit tests, launcher shortcuts, click throttling, and
 * turning bracketed emotion names into inline images. They share no state beyond constants.
 */
package com.prinetra.kindergarten.parents.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.growth.bean.Remark;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：时间、尺寸、键盘、窗口
 */
public class Utils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /** 评语的最高分 */
    private static final String BEST_SCORE = "5";
    /**
     * The array is indexed by value, so only 0 to 10 have a Chinese form.
     */
    private static final String[] CHINESE_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * @param time seconds since 1970
     * @return the date as "yyyy-MM-dd"
     */
    public static String getTimeStr(long time) {
        return getTimeStr(DATE_PATTERN, time);
    }

    /**
     * @param time seconds since 1970
     */
    public static String getTimeStr(String pattern, long time) {
        // Timestamps are seconds, hence the times 1000 to reach milliseconds. A new formatter is
        // made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前、N个月前、N年前
     *
     * @param time seconds since 1970
     */
    public static String getTimeFormatText(long time) {
        // This is the age of the timestamp in seconds. Each step needs strictly more than its
        // unit, so 7200 gives 2小时前, exactly 3600 gives 60分钟前, and 60 or less, including future
        // times, gives 刚刚.
        long diff = System.currentTimeMillis() / 1000 - time;
        long minute = 60;
        long hour = 60 * minute;
        long day = 24 * hour;
        // Months and years are fixed 30-day and 365-day spans, not calendar ones.
        long month = 30 * day;
        long year = 365 * day;
        if (diff > year) {
            return diff / year + "年前";
        }
        if (diff > month) {
            return diff / month + "个月前";
        }
        if (diff > day) {
            return diff / day + "天前";
        }
        if (diff > hour) {
            return diff / hour + "小时前";
        }
        if (diff > minute) {
            return diff / minute + "分钟前";
        }
        return "刚刚";
    }

    /**
     * @param date "yyyy-MM-dd"
     * @return its milliseconds, or 0 when it can't be read
     */
    public static long getTimeMillis(String date) {
        Date d = StrToDate(date);
        // An unreadable date becomes 0, the same value as the epoch itself.
        return d == null ? 0 : d.getTime();
    }

    /**
     * @param str "yyyy-MM-dd"
     * @return the date, or null when it can't be read
     */
    public static Date StrToDate(String str) {
        return StrToDate(DATE_PATTERN, str);
    }

    public static Date StrToDate(String pattern, String str) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String DateToStr(Date date) {
        if (date == null) {
            // Null passes through as null.
            return null;
        }
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
    }

    /**
     * 年龄：N岁N个月，不满一个月时为N天
     */
    public static String getAgeShow(Context context, Date birthday) {
        if (birthday == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        // This counts whole calendar months, minus one when today's day of month is below the
        // birth day. For someone born on the 20th, with 14 calendar months passed and today the
        // 10th, it gives 13, shown as one year and one month.
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months < 0) {
            // A birthday in the future gives an empty label.
            return "";
        }
        if (months == 0) {
            // Under a month, the age is counted in whole elapsed 24-hour days.
            long days = (now.getTimeInMillis() - birth.getTimeInMillis()) / (24 * 60 * 60 * 1000L);
            return context.getString(R.string.age_day, days);
        }
        if (months < 12) {
            return context.getString(R.string.age_month, months);
        }
        if (months % 12 == 0) {
            return context.getString(R.string.age_year, months / 12);
        }
        return context.getString(R.string.age_year_month, months / 12, months % 12);
    }

    /**
     * 数字转中文数字，如 "3" -> "三"；其他内容原样返回
     */
    public static String getChineseString(String number) {
        try {
            // A null number throws inside the try and comes back as null. "10" gives 十, while "11"
            // or "-1" come back unchanged.
            int n = Integer.parseInt(number.trim());
            if (n >= 0 && n < CHINESE_NUMBERS.length) {
                return CHINESE_NUMBERS[n];
            }
        } catch (Exception ignored) {
        }
        return number;
    }

    /**
     * 评语六项（睡眠、活动、礼貌、卫生、进餐、运动）都是最高分
     */
    public static boolean isAllGood(Remark remark) {
        // The six scores are compared as text, so a null or "5.0" counts as not best.
        String[] scores = {remark.getSm(), remark.getHd(), remark.getLm(), remark.getWs(), remark.getJc(), remark.getDl()};
        for (String score : scores) {
            if (!BEST_SCORE.equals(score)) {
                return false;
            }
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5, plus 0.5 gives 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 设置窗口背景透明度（弹窗时变暗）
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden for the window this view is attached to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSystemKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This toggles, so if the keyboard is already showing, the call can hide it instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * @return whether the screen point (rawX, rawY) lies inside the view
     */
    public static boolean isTouchPointInView(View view, int rawX, int rawY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The bounds are in screen space; Rect.contains counts the left and top edges but not the
        // right and bottom.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(rawX, rawY);
    }

    /**
     * 创建桌面快捷方式（启动页）
     */
    public static void createShortCut(Activity activity, int iconRes, int nameRes) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(activity, activity.getClass().getName());
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameRes));
        // This asks the launcher not to add a second icon with the same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconRes));
        activity.sendBroadcast(shortcut);
    }

    /**
     * 防止重复点击：控件暂时不可用
     */
    public static void disabledView(final View view, long millis) {
        view.setEnabled(false);
        // This runs on the view's message queue after millis. If something else disables the view
        // in the meantime, this still re-enables it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    /**
     * 把文字表情（Constants.EMOTIONS 的名称，如 "[微笑]"）换成表情图片，大小随 tv 的字号；
     * 不认识的名称保持原样
     */
    public static CharSequence getEmotionContent(Context context, TextView tv, String source) {
        if (source == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(source);
        int size = (int) tv.getTextSize();
        // Matches each bracketed run with no brackets inside, such as "[微笑]" in "hi[微笑]". Each
        // match is compared whole against the names in EMOTIONS.
        Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(source);
        while (matcher.find()) {
            for (String[] emotion : Constants.EMOTIONS) {
                if (emotion[0].equals(matcher.group())) {
                    // The second entry is a drawable resource name; 0 means there is no such
                    // drawable, and the text stays as it was.
                    int res = context.getResources().getIdentifier(emotion[1], "drawable", context.getPackageName());
                    Drawable drawable = res == 0 ? null : ContextCompat.getDrawable(context, res);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size, size);
                        spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Stops at the first matching name, even when its drawable was missing.
                    break;
                }
            }
        }
        return spannable;
    }
}
