// Stand-in for com.tencent.cos.xml.transfer.COSXMLUploadTask (Tencent COS SDK, not served): sends the file with the
// credentials' session token to the backend stand-in's upload storage (POST <BuildConfig.SERVER_URL_LIST[0]>upload,
// multipart fields token, key = the COS path, file) and reports progress, state and the result (key, SHA-1 hash as
// eTag, URL) or the failure (a refused token is a QCloudServiceException with status 401). Listeners are called on a
// background thread.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.caltebex.sns.BuildConfig;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.common.QCloudServiceException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class COSXMLUploadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final CosXmlService service;
    private final String cosPath;
    private final String srcPath;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;
    private volatile TransferStateListener stateListener;

    COSXMLUploadTask(CosXmlService service, String cosPath, String srcPath) {
        this.service = service;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    void start() {
        // posted, so that the caller sets the listeners before the upload begins
        new Handler(Looper.getMainLooper()).post(() -> EXECUTOR.execute(this::run));
    }

    private void run() {
        state(TransferState.WAITING);
        File file = new File(srcPath);
        try {
            if (!file.isFile()) {
                throw new QCloudClientException("file not found: " + srcPath);
            }
            QCloudLifecycleCredentials credentials = service.getCredentialProvider().getCredentials();
            String token = credentials instanceof SessionQCloudCredentials
                    ? ((SessionQCloudCredentials) credentials).getToken() : credentials.getSecretId();
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token != null ? token : "")
                    .addFormDataPart("key", cosPath != null ? cosPath : "")
                    .addFormDataPart("file", file.getName(), new FileBody(file))
                    .build();
            Request request = new Request.Builder().url(BuildConfig.SERVER_URL_LIST[0] + "upload").post(body).build();
            state(TransferState.IN_PROGRESS);
            try (Response response = CLIENT.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                JSONObject json = parse(text);
                if (response.code() != 200 || json == null) {
                    String error = json != null ? json.optString("error", text) : text;
                    fail(null, new QCloudServiceException(response.code(), error));
                    return;
                }
                state(TransferState.COMPLETED);
                CosXmlResultListener listener = resultListener;
                if (listener != null) {
                    listener.onSuccess(new CosXmlResult(200, json.optString("key", cosPath),
                            json.optString("hash", null), json.optString("url", null)));
                }
            }
        } catch (QCloudClientException e) {
            fail(e, null);
        } catch (IOException e) {
            fail(new QCloudClientException(e.toString(), e), null);
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private void fail(QCloudClientException clientException, QCloudServiceException serviceException) {
        state(TransferState.FAILED);
        CosXmlResultListener listener = resultListener;
        if (listener != null) {
            listener.onFail(clientException, serviceException);
        }
    }

    private void state(TransferState state) {
        TransferStateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /** The file as a request body that reports the bytes sent. */
    private final class FileBody extends RequestBody {
        private final File file;

        FileBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(sent, total);
                    }
                }
            }
        }
    }
}
