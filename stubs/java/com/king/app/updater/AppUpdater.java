// Stand-in for com.king.app.updater.AppUpdater (AppUpdater library, older API than the served one): downloads the APK over OkHttp to the app's download folder with progress callbacks; it does not install it.
package com.king.app.updater;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppUpdater {
    private static final String TAG = "AppUpdater";
    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final UpdateConfig config;
    private OkHttpManager httpManager = OkHttpManager.getInstance();
    private UpdateCallback callback;

    public AppUpdater(Context context, UpdateConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    public AppUpdater setHttpManager(OkHttpManager httpManager) {
        this.httpManager = httpManager;
        return this;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Starts the download on a worker thread; callbacks run on the main thread. */
    public void start() {
        final String url = config.getUrl();
        boolean already = url != null && !RUNNING.add(url);
        post(c -> c.onDownloading(already));
        if (already) {
            return;
        }
        if (url == null || url.isEmpty()) {
            post(c -> c.onError(new IllegalArgumentException("url is empty")));
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        post(c -> c.onStart(url));
        new Thread(() -> {
            final int[] lastPercent = {-1};
            try {
                httpManager.download(url, file, (progress, total) -> {
                    if (total > 0) {
                        int percent = (int) (progress * 100 / total);
                        if (percent != lastPercent[0]) {
                            lastPercent[0] = percent;
                            post(c -> c.onProgress(progress, total, true));
                        }
                    }
                });
                Log.i(TAG, "downloaded " + url + " to " + file);
                post(c -> c.onFinish(file));
            } catch (Exception e) {
                Log.w(TAG, "download failed: " + url, e);
                post(c -> c.onError(e));
            } finally {
                RUNNING.remove(url);
            }
        }, "AppUpdater").start();
    }

    private void post(Step step) {
        final UpdateCallback c = callback;
        if (c != null) {
            mainHandler.post(() -> step.run(c));
        }
    }

    private interface Step {
        void run(UpdateCallback callback);
    }

    public static class Builder {
        private final UpdateConfig config = new UpdateConfig();

        public Builder serUrl(String url) {
            config.setUrl(url);
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, config);
        }
    }
}
