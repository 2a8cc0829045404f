package com.caltebex.sns.data.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caltebex.sns.BuildConfig;
import com.caltebex.sns.data.SnsRepository;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the current server. Every request carries the stored session
 * token in the "token" header, and callbacks run on the main thread.
 */
public class RetrofitClient {
    public static final String HEADER_TOKEN = "token";

    public static String baseUrl = BuildConfig.SERVER_URL_LIST[0];

    private static Retrofit retrofit;
    private static Handler mainHandler;

    private RetrofitClient() {
    }

    /** Switches to another server; services made afterwards use it. */
    public static synchronized void setBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = SnsRepository.getInstance().getUserToken();
                        if (!TextUtils.isEmpty(token) && request.header(HEADER_TOKEN) == null) {
                            request = request.newBuilder().header(HEADER_TOKEN, token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
