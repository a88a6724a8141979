/*
 * Stand-in for PictureSelector's (com.luck.picture.lib) PictureMimeType, written from the app's
 * callers: the media kind asked of the picker, the kind of a picked item (1 image, 2 video,
 * 3 audio) and the image MIME type of a file name or type.
 */
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    /** Media kind for openGallery/openCamera: pictures. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** 1 for an image (also when the type is unknown), 2 for a video, 3 for audio. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return TYPE_AUDIO;
            }
        }
        return TYPE_IMAGE;
    }

    /**
     * "image/..." for a MIME type or a file path: an "image/" type is returned as it is, a path
     * gives its extension ("a/b.png" gives "image/png", ".jpg" gives "image/jpeg"), and anything
     * else "image/jpeg".
     */
    public static String createImageType(String pathOrType) {
        if (pathOrType == null) {
            return "image/jpeg";
        }
        if (pathOrType.startsWith("image/")) {
            return pathOrType;
        }
        int dot = pathOrType.lastIndexOf('.');
        if (dot < 0 || dot < pathOrType.lastIndexOf('/') || dot == pathOrType.length() - 1) {
            return "image/jpeg";
        }
        String ext = pathOrType.substring(dot + 1).toLowerCase(Locale.ROOT);
        return "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
    }
}
