package com.prinetra.baselibrary.widget.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.prinetra.baselibrary.utils.SizeUtils;
import com.prinetra.baselibrary.widget.imageloader.listener.ImageDownloadListener;

import java.io.File;

/**
 * 图片加载，基于 Universal Image Loader（由应用在启动时初始化）
 */
public class ImageLoaderUtil {
    private static ImageLoaderUtil instance;

    private ImageLoaderUtil() {
    }

    public static synchronized ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    /**
     * A local path is given the file:// scheme; urls and other schemes are kept.
     */
    private static String uri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static DisplayImageOptions.Builder builder(int placeholder) {
        // One placeholder covers loading, an empty or null uri and failure; 0 means no placeholder
        // image.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    public void loadImage(String url, ImageView imageView) {
        loadImage(url, 0, imageView);
    }

    public void loadImage(String url, int placeholder, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri(url), imageView, builder(placeholder).build());
    }

    /**
     * @param radius corner radius in dp
     */
    public void loadCornerImg(String url, ImageView imageView, int placeholder, int radius) {
        // The radius is converted from dp, so 8 on a screen of density 2 rounds by 16 pixels.
        ImageLoader.getInstance().displayImage(uri(url), imageView, builder(placeholder)
                .displayer(new RoundedBitmapDisplayer(SizeUtils.dp2px(radius))).build());
    }

    /**
     * Crops the picture to the view's proportions, then rounds its corners.
     *
     * @param radius corner radius in pixels
     */
    public void loadCentercropCornerImage(String url, int placeholder, ImageView imageView, int radius) {
        ImageLoader.getInstance().displayImage(uri(url), imageView, builder(placeholder)
                .displayer(new RoundedBitmapDisplayer(radius) {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        // The bitmap is cropped to the target's size ratio first, so the rounding
                        // applies to the part that is shown.
                        super.display(centerCrop(bitmap, imageAware.getWidth(), imageAware.getHeight()), imageAware, loadedFrom);
                    }
                }).build());
    }

    /**
     * Shows a drawable resource turned by the given angle.
     */
    public void loadRotateImage(int resId, ImageView imageView, final int degrees) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, builder(0)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // Multiples of 360 return the decoded bitmap untouched; other angles give
                        // a new, filtered bitmap sized to fit, so 100 x 50 turned 90 becomes 50 x
                        // 100.
                        if (degrees % 360 == 0) {
                            return bitmap;
                        }
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }).build());
    }

    /**
     * Fetches the image into the disk cache and hands back the cached file's path.
     */
    public void downloadOnly(Context context, String url, final ImageDownloadListener listener) {
        // A blank url reports failure at once, on the caller's thread, without starting a load.
        if (url == null || url.length() == 0) {
            listener.onFail();
            return;
        }
        ImageLoader.getInstance().loadImage(uri(url), builder(0).build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                if (file != null) {
                    listener.onSuccess(file.getAbsolutePath());
                } else if (imageUri.startsWith("file://")) {
                    listener.onSuccess(imageUri.substring("file://".length()));
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onFail();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation is reported the same way as failure.
                listener.onFail();
            }
        });
    }

    private static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        // Without a measured size (0 or less, as before layout) the bitmap is shown uncropped.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // the largest part of the bitmap with the view's proportions
        int cw = bw;
        // Keeps full width and derives the height from the view's ratio, in long math so bw *
        // height cannot overflow; if that is taller than the bitmap, keeps full height and derives
        // the width. A 400 x 300 bitmap for a 100 x 100 view gives ch = 400, too tall, so ch = 300
        // and cw = 300.
        int ch = (int) ((long) bw * height / width);
        if (ch > bh) {
            ch = bh;
            cw = (int) ((long) bh * width / height);
        }
        if (cw == bw && ch == bh) {
            return bitmap;
        }
        // The crop window is centered: in that example x = (400 - 300) / 2 = 50 and y = 0.
        return Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, cw, ch);
    }
}
