/*
 * Stand-in for PictureSelector's (com.luck.picture.lib) Luban compression grades, written from the
 * app's callers (compressGrade(Luban.THIRD_GEAR)).
 */
package com.luck.picture.lib.compress;

public final class Luban {
    public static final int THIRD_GEAR = 3;

    private Luban() {
    }
}
