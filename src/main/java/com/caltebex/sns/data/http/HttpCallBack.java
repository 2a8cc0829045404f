package com.caltebex.sns.data.http;

import android.text.TextUtils;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Receives the unwrapped result of SnsRepository.execute on the main thread: onSuccess with the
 * envelope's data, or onError with the server's code and message (or a network failure).
 */
public interface HttpCallBack<T> {
    void onSuccess(T data);

    default void onError(int errCode, String message) {
        KLog.w("SNS---HttpCallBack", "errCode=" + errCode + ",message=" + message);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }
}
