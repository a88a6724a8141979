/*
 * Reads a whole file into memory, returning null instead of throwing when the path is blank or
 * reading fails.
 */
package com.prinetra.baselibrary.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * @return the file's bytes, or null when the path is empty or the file can't be read
     */
    public static byte[] readFile2BytesByStream(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Only the len bytes filled by each read are copied, since a read can return fewer
            // than 8192 bytes, most often at the end of the file.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed whether reading succeeded or failed; is stays null when the
            // file could not be opened.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
