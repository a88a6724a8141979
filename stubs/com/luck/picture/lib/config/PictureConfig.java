/*
 * Stand-in for PictureSelector's (com.luck.picture.lib) PictureConfig constants, written from the
 * app's callers.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code of the picker's result. */
    public static final int CHOOSE_REQUEST = 188;
    /** selectionMode: one picture only. */
    public static final int SINGLE = 1;
    /** selectionMode: several pictures. */
    public static final int MULTIPLE = 2;
    /** compressMode: compress on the phone. */
    public static final int SYSTEM_COMPRESS_MODE = 1;

    private PictureConfig() {
    }
}
