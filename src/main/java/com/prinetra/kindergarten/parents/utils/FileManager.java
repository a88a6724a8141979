/*
 * Empties the app's internal and external cache directories by walking them depth-first, leaving
 * the two cache directories themselves in place.
 */
package com.prinetra.kindergarten.parents.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存文件的管理
 */
public class FileManager {

    /**
     * 清除应用的内部与外部缓存目录下的全部文件
     *
     * @return 全部删除成功时为 true
     */
    public static boolean clearAllCache(Context context) {
        boolean ok = deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            // When external storage is unavailable, only the internal cache counts toward the
            // result.
            ok &= deleteContents(external);
        }
        return ok;
    }

    private static boolean deleteContents(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A directory is emptied first because File.delete fails on a non-empty directory.
                // A failure only clears ok, so every remaining file is still tried.
                if (file.isDirectory()) {
                    ok &= deleteContents(file);
                }
                ok &= file.delete();
            }
        }
        return ok;
    }
}
