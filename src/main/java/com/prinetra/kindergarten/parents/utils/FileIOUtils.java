package com.prinetra.kindergarten.parents.utils;

/**
 * File reading helpers (the baselibrary's FileIOUtils does the work).
 */
public class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * The whole file as bytes, or null when the path is empty, the file is missing or can't be
     * read.
     */
    public static byte[] readFile2BytesByStream(String filePath) {
        return com.prinetra.baselibrary.utils.FileIOUtils.readFile2BytesByStream(filePath);
    }
}
