/*
 * Reads a media file's duration through MediaMetadataRetriever. It returns the string that the
 * retriever reports, in milliseconds, or null when the path is not a String naming an existing
 * file.
 */
package com.qiniu.droid.rtc.util;

import android.media.MediaMetadataRetriever;

import java.io.File;

public final class MediaUtils {

    public static String extractDuration(Object path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any non-String value logs its class and returns null. A null path fails at getClass,
            // and the catch turns that into the "path not exist" log and a null result.
            if (path instanceof String) {
                File file = new File((String) path);
                if (!file.exists())
                    throw new IllegalArgumentException("Illegal path: file does not exist!");
                retriever.setDataSource((String) path);
            } else {
                Logger.error("class of path is invalid: " + path.getClass().getName() + ", only accept String or AssetFileDescriptor");
                try { retriever.release(); } catch (java.io.IOException ignored) { }
                return null;
            }
        } catch (Exception e) {
            Logger.error("path not exist: " + path);
            try { retriever.release(); } catch (java.io.IOException ignored) { }
            return null;
        }
        // extractMetadata can return null when the file has no duration entry.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { retriever.release(); } catch (java.io.IOException ignored) { }
        return duration;
    }
}
