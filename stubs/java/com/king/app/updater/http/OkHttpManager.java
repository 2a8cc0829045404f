// Stand-in for com.king.app.updater.http.OkHttpManager (AppUpdater library, older API than the served one): downloads a URL to a file over OkHttp.
package com.king.app.updater.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpManager {
    private static OkHttpManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /** Blocking: writes the body to a temporary file, then renames it to file. */
    public void download(String url, File file, ProgressListener listener) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            long total = body.contentLength();
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(done, total);
                }
            }
            if ((file.exists() && !file.delete()) || !tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp + " to " + file);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long progress, long total);
    }
}
