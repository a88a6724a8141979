package com.prinetra.kindergarten.parents.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File reading helpers.
 */
public class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * The whole file as bytes, or null when the path is empty, the file is missing or can't be
     * read.
     */
    public static byte[] readFile2BytesByStream(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int len;
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
