// Stand-in for com.opensource.svgaplayer.SVGAParser (SVGAPlayer animation SDK, not served): fetches the file over OkHttp and hands an entity; the animation is not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SVGAParser {
    private static final String TAG = "SVGAParser";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /** Downloads the file; the callback runs on the main thread. */
    public void parse(URL url, final ParseCompletion callback) {
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "parse failed: " + url, e);
                mainHandler.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    byte[] data = body == null ? new byte[0] : body.bytes();
                    if (!response.isSuccessful() || data.length == 0) {
                        Log.w(TAG, "parse failed: HTTP " + response.code() + " " + url);
                        mainHandler.post(callback::onError);
                        return;
                    }
                    SVGAVideoEntity entity = new SVGAVideoEntity(data);
                    mainHandler.post(() -> callback.onComplete(entity));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
