// Stand-in for com.qiniu.android.storage.UploadManager (Qiniu storage SDK, see ResponseInfo): sends the file with its
// upload token to the backend stand-in's upload storage (POST <BuildConfig.SERVER_URL_LIST[0]>upload, multipart
// fields token, key, file), which checks the token, stores the file and answers {"key", "hash", ...}; a refused token
// comes back as statusCode 401 with the storage's error. Callbacks run on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.caltebex.sns.BuildConfig;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public final class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The configuration's resumable-upload settings do not apply: each file goes in one request. */
    public UploadManager(Configuration config) {
    }

    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        EXECUTOR.execute(() -> upload(file, key, token, completionHandler, options));
    }

    private void upload(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        UpCancellationSignal cancel = options != null ? options.cancellationSignal : null;
        if (file == null || !file.isFile()) {
            finish(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, null, "file not found: " + file), null);
            return;
        }
        if (cancel != null && cancel.isCancelled()) {
            finish(handler, key, new ResponseInfo(ResponseInfo.CANCELLED, null, "cancelled by user"), null);
            return;
        }
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token != null ? token : "");
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> param : options.params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        body.addFormDataPart("file", file.getName(), new FileBody(file, MediaType.parse(mime), key, options));
        Request request = new Request.Builder().url(BuildConfig.SERVER_URL_LIST[0] + "upload").post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                // not JSON: reported through the status below
            }
            String reqId = response.header("X-Reqid");
            if (response.code() == 200 && json != null) {
                finish(handler, json.optString("key", key), new ResponseInfo(200, reqId, null), json);
            } else {
                String error = json != null ? json.optString("error", text) : text;
                finish(handler, key, new ResponseInfo(response.code(), reqId, error), json);
            }
        } catch (IOException e) {
            boolean cancelled = cancel != null && cancel.isCancelled();
            finish(handler, key, new ResponseInfo(cancelled ? ResponseInfo.CANCELLED : ResponseInfo.NETWORK_ERROR,
                    null, cancelled ? "cancelled by user" : e.toString()), null);
        }
    }

    private void finish(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject response) {
        if (handler != null) {
            mainHandler.post(() -> handler.complete(key, info, response));
        }
    }

    /** The file as a request body that reports progress and stops when the upload is cancelled. */
    private final class FileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final String key;
        private final UploadOptions options;

        FileBody(File file, MediaType type, String key, UploadOptions options) {
            this.file = file;
            this.type = type;
            this.key = key;
            this.options = options;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            UpProgressHandler progress = options != null ? options.progressHandler : null;
            UpCancellationSignal cancel = options != null ? options.cancellationSignal : null;
            long total = Math.max(1, file.length());
            long sent = 0;
            double reported = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancel != null && cancel.isCancelled()) {
                        throw new IOException("cancelled by user");
                    }
                    sink.write(buffer, 0, n);
                    sent += n;
                    double percent = (double) sent / total;
                    if (progress != null && (percent - reported >= 0.05 || sent == total)) {
                        reported = percent;
                        mainHandler.post(() -> progress.progress(key, percent));
                    }
                }
            }
        }
    }
}
