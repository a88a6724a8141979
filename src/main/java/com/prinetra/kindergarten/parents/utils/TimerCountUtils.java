/*
 * Counts down on a TextView: each tick disables it and shows the remaining seconds through
 * timer_count_tip, and onFinish puts back the text saved at construction and enables it again.
 */
package com.prinetra.kindergarten.parents.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;

/**
 * 验证码倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复原文字
 */
public class TimerCountUtils extends CountDownTimer {
    private TextView textView;
    private CharSequence text;

    /**
     * @param millisInFuture    total time in milliseconds
     * @param countDownInterval step in milliseconds
     */
    public TimerCountUtils(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // The text is saved before any tick changes it, so this is what onFinish restores.
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Seconds are truncated, so 4999 ms left shows 4.
        textView.setText(textView.getContext().getString(R.string.timer_count_tip, (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
    }
}
