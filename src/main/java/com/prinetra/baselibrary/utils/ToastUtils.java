/*
 * Shows short toasts from text or a string resource without a caller's context, using the one
 * saved by Utils.init.
 */
package com.prinetra.baselibrary.utils;

import android.widget.Toast;

/**
 * 短提示，使用应用上下文
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(int resId) {
        Toast.makeText(Utils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
