/*
 * Clears the launcher icon's unread count by broadcasting a badge update with count 0, the app's
 * package name and the launch activity's class name.
 */
package com.prinetra.kindergarten.parents.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class BadgeUtil {

    /**
     * 清除桌面图标上的未读数
     */
    public static void resetBadgeCount(Context context) {
        // With no launch intent there is no icon to badge, so nothing is sent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // A launch intent without a component sends a null class name.
        intent.putExtra("badge_count_class_name", component == null ? null : component.getClassName());
        context.sendBroadcast(intent);
    }
}
