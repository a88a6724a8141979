package com.prinetra.kindergarten.parents.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Small helpers for views.
 */
public class UiUtils {

    /**
     * Shows content in at most maxLines lines, ending with an ellipsis when it is longer.
     */
    public static void setMaxEcplise(TextView textView, int maxLines, String content) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(content);
    }
}
