package com.prinetra.baselibrary.utils;

/**
 * 尺寸转换
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param dimenRes a dimension resource id
     * @return its size in whole pixels
     */
    public static int sizeOfPixel(int dimenRes) {
        return Utils.getContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
