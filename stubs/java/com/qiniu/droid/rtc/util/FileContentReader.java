// Stand-in for com.qiniu.droid.rtc.util (Qiniu RTC engine internals, vendor SDK, not served): reads a small text file whole.
package com.qiniu.droid.rtc.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileContentReader {
    /**
     * Returns the file's text, or null when it is missing or unreadable.
     */
    public static String read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.warn("read " + file + ": " + e.getMessage());
            return null;
        }
    }
}
