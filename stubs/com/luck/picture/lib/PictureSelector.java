/*
 * Stand-in for PictureSelector (com.luck.picture.lib, 2.x API), written from the app's callers and
 * handing on to Android's own screens:
 * - create(activity).openGallery(PictureMimeType.ofImage())/openCamera(...) ... forResult(code)
 *   opens Android's picker or camera (see PictureSelectionModel).
 * - obtainMultipleResult(data) turns that answer into LocalMedia items: each picked picture is
 *   copied into the app's cache folder (path), with its MIME type; when the request asked for it,
 *   a JPEG copy at most 1280 px on its longer side (compressPath) and a copy cropped to the asked
 *   ratio and size (cutPath, isCut). No answer (cancelled) gives an empty list.
 * - externalPicturePreview / externalPictureVideo / externalPictureAudio show the item in the
 *   phone's own viewer (ACTION_VIEW).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final String TAG = "PictureSelector";
    private static final int COMPRESS_MAX_SIDE = 1280;
    private static final int COMPRESS_QUALITY = 60;

    /** The application, for reading the picker's answer in the static obtainMultipleResult. */
    private static Context sAppContext;
    /** Options of the last forResult, which shape the next obtainMultipleResult. */
    private static PictureSelectionModel sPendingRequest;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    static void setPendingRequest(PictureSelectionModel request) {
        sPendingRequest = request;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** Shows the picture at position of medias in the phone's image viewer. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        view(medias.get(position).getPath(), "image/*");
    }

    /** As externalPicturePreview(position, medias); the plain viewer has no extra controls to set. */
    public void externalPicturePreview(int position, List<LocalMedia> medias, boolean showControls) {
        externalPicturePreview(position, medias);
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        if (path == null || path.length() == 0) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // No viewer on the phone, or a file address the system refuses to pass on.
            Log.w(TAG, "no viewer for " + path, e);
        }
    }

    /** The pictures in the picker's (or camera's) answer; empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || sAppContext == null) {
            return result;
        }
        PictureSelectionModel request = sPendingRequest;
        int max = request == null ? Integer.MAX_VALUE
                : (request.selectionMode == PictureConfig.MULTIPLE ? Math.max(1, request.maxSelectNum) : 1);
        File dir = new File(sAppContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        String stamp = String.valueOf(System.currentTimeMillis());

        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        List<LocalMedia> picked = new ArrayList<>();
        Bundle extras = data.getExtras();
        Object cameraPicture = extras == null ? null : extras.get("data");
        if (uris.isEmpty() && cameraPicture instanceof Bitmap) {
            // The camera's answer: its picture is saved as a JPEG file.
            File file = new File(dir, stamp + "_camera.jpg");
            if (writeJpeg((Bitmap) cameraPicture, file, 95)) {
                picked.add(newMedia(file.getAbsolutePath(), "image/jpeg"));
            }
        }
        for (int i = 0; i < uris.size() && picked.size() < max; i++) {
            LocalMedia media = copyToFile(uris.get(i), new File(dir, stamp + "_" + i));
            if (media != null) {
                picked.add(media);
            }
        }

        for (int i = 0; i < picked.size(); i++) {
            LocalMedia media = picked.get(i);
            if (request != null && request.enableCrop) {
                File cut = new File(dir, stamp + "_" + i + "_cut.jpg");
                if (crop(media.getPath(), cut, request)) {
                    media.setCut(true);
                    media.setCutPath(cut.getAbsolutePath());
                }
            }
            if (request != null && request.compress) {
                File small = new File(dir, stamp + "_" + i + "_compress.jpg");
                if (compress(media.getPath(), small)) {
                    media.setCompressed(true);
                    media.setCompressPath(small.getAbsolutePath());
                }
            }
            result.add(media);
        }
        return result;
    }

    private static LocalMedia newMedia(String path, String type) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setPictureType(type);
        return media;
    }

    /** A file:// answer is used where it is; content is copied to target (plus its extension). */
    private static LocalMedia copyToFile(Uri uri, File target) {
        ContentResolver resolver = sAppContext.getContentResolver();
        String type = resolver.getType(uri);
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            return newMedia(path, type != null ? type : decodedType(path));
        }
        String ext = type != null && type.startsWith("image/") ? type.substring(6) : "jpeg";
        File file = new File(target.getPath() + "." + ("jpeg".equals(ext) ? "jpg" : ext));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        } finally {
            close(in);
            close(out);
        }
        String path = file.getAbsolutePath();
        return newMedia(path, type != null ? type : decodedType(path));
    }

    /** MIME type read from the picture's own header, else guessed from its file name. */
    private static String decodedType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType != null ? options.outMimeType : PictureMimeType.createImageType(path);
    }

    /** A JPEG copy whose longer side is at most COMPRESS_MAX_SIDE px. */
    private static boolean compress(String path, File target) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > COMPRESS_MAX_SIDE) {
            float scale = COMPRESS_MAX_SIDE / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return writeJpeg(bitmap, target, COMPRESS_QUALITY);
    }

    /**
     * A centred crop to the asked ratio (the cropWH ratio when no ratio is given, the picture's own
     * when neither is), scaled to cropWH when that is given.
     */
    private static boolean crop(String path, File target, PictureSelectionModel request) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        int ratioX = request.aspectRatioX;
        int ratioY = request.aspectRatioY;
        if (ratioX <= 0 || ratioY <= 0) {
            ratioX = request.cropWidth;
            ratioY = request.cropHeight;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropW = width;
        int cropH = height;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                cropW = Math.max(1, (int) ((long) height * ratioX / ratioY));
            } else {
                cropH = Math.max(1, (int) ((long) width * ratioY / ratioX));
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
        if (request.cropWidth > 0 && request.cropHeight > 0) {
            cut = Bitmap.createScaledBitmap(cut, request.cropWidth, request.cropHeight, true);
        }
        return writeJpeg(cut, target, 90);
    }

    private static boolean writeJpeg(Bitmap bitmap, File target, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + target, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that is already finished
            }
        }
    }
}
