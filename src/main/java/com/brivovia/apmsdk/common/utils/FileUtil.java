/*
 * Reads a whole file into a String by copying it in 4096-byte chunks into memory and decoding the
 * bytes once at the end.
 */
package com.brivovia.apmsdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Returns the whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String readFileToString(String path) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                content.write(buffer, 0, n);
            }
            // Decoding happens only after every chunk is in, so a multibyte UTF-8 character split
            // across two reads still comes out whole.
            return content.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure, including a missing file, prints the trace and gives null.
            e.printStackTrace();
            return null;
        }
    }
}
