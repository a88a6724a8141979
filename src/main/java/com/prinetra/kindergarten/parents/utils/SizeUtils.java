package com.prinetra.kindergarten.parents.utils;

import com.prinetra.kindergarten.parents.MyApplication;

/**
 * Size conversions against the app's display metrics and dimension resources.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dp2px(int dpValue) {
        float scale = MyApplication.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The pixel size of a dimension resource.
     */
    public static int sizeOfPixel(int dimenRes) {
        return MyApplication.getApplication().getResources().getDimensionPixelSize(dimenRes);
    }
}
