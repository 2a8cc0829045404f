// Stand-in for com.king.app.updater.callback.UpdateCallback (AppUpdater library, older API than the served one).
package com.king.app.updater.callback;

import java.io.File;

public interface UpdateCallback {
    /** @param isDownloading true when the same URL is already being downloaded (nothing new starts) */
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    void onProgress(long progress, long total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
