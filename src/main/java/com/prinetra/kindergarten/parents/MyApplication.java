/*
 * Sets up the app's libraries once at start and keeps a list of live screens through activity
 * lifecycle callbacks, adding each screen when it is created and removing it when it is destroyed.
 * The list is in creation order, so its tail is the newest screen; getTopActivity reads that tail
 * and exit finishes a slice taken from the tail. The static instance stored in onCreate is what
 * getApplication returns.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hss01248.notifyutil.NotifyUtil;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prinetra.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：初始化各组件，并记录打开的界面（用于退出登录时关闭全部界面）
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; null before the application has been created.
     */
    private static MyApplication application;
    /** 打开的界面，最后一个在最上面 */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
        NotifyUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Only the created and destroyed callbacks do anything, so a screen is in the list exactly
        // from its onCreate to its onDestroy.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static MyApplication getApplication() {
        return application;
    }

    /**
     * @return the activity opened last that is still open, or null
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭所有界面
     */
    public void exit() {
        exit(activities.size());
    }

    /**
     * 关闭最上面的 n 个界面
     */
    public void exit(int n) {
        // Copies the slice first, so that removals made by onActivityDestroyed do not change the
        // list being looped over. Math.max clamps an n above the size: with 3 screens and n of 5,
        // the slice starts at 0 and all 3 are finished.
        List<Activity> top = new ArrayList<>(activities.subList(Math.max(0, activities.size() - n), activities.size()));
        for (Activity activity : top) {
            activity.finish();
        }
    }
}
