package com.prinetra.kindergarten.parents.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prinetra.kindergarten.parents.listener.ImageDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: round avatars, resizing, sizes, and fetching a server picture into a local file.
 */
public class PictureUtils {

    private static final String TAG = "PictureUtils";

    private PictureUtils() {
    }

    /**
     * A copy of the bitmap with its corners rounded to half the shorter side, so a square avatar
     * comes out round. Null gives null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap getBitmapResize(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap's size in bytes.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Loads the picture at url and keeps it as a PNG file in the app's cache; the listener gets
     * the file's path, or onFail, on the main thread.
     */
    public static void downloadOnly(final Context context, final String url, final ImageDownloadListener listener) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                File dir = new File(context.getCacheDir(), "download");
                dir.mkdirs();
                File file = new File(dir, Integer.toHexString(url.hashCode()) + ".png");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    listener.onSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    DialogUtils.showLog(TAG, "downloadOnly " + url + ": " + e);
                    listener.onFail();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onFail();
            }
        });
    }
}
