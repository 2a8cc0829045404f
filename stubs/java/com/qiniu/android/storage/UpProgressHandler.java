// Stand-in for com.qiniu.android.storage.UpProgressHandler (Qiniu storage SDK, see ResponseInfo).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    /** Called on the main thread with the share of the file sent, 0 to 1. */
    void progress(String key, double percent);
}
