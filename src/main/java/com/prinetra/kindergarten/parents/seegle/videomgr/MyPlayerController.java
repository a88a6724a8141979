/*
 * Lazily built, process-wide holder of a single CM_PlayerController, so every screen that asks for
 * it drives the same four playback slots.
 */
package com.prinetra.kindergarten.parents.seegle.videomgr;

import android.content.Context;

/**
 * 全应用共用一个视频播放控制器，设备列表和监控页面看到同样的播放状态
 */
public class MyPlayerController {

    private static MyPlayerController instance;

    private final CM_PlayerController playerController;

    private MyPlayerController(Context context) {
        // The application context is kept because this instance outlives any one screen.
        playerController = new CM_PlayerController(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot build two instances; only the context from the first
     * call is used.
     */
    public static synchronized MyPlayerController getMyPlayerController(Context context) {
        if (instance == null) {
            instance = new MyPlayerController(context);
        }
        return instance;
    }

    public CM_PlayerController getPlayerController() {
        return playerController;
    }
}
