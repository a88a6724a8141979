package com.prinetra.baselibrary.widget.imageloader.listener;

/**
 * Result of {@code ImageLoaderUtil.downloadOnly}: the local file of the image, or a failure.
 */
public interface ImageDownloadListener {
    void onSuccess(String path);

    void onFail();
}
