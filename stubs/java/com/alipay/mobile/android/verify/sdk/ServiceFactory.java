// Stand-in for com.alipay.mobile.android.verify.sdk.ServiceFactory (Alipay face verification SDK, not served): there is
// no verification service here, so every request answers not verified: the response's resultStatus is never "9001"
// (the status the callers treat as "verification started, wait for the result").
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;

public class ServiceFactory {
    private static final String TAG = "ServiceFactory";
    private static final String NOT_VERIFIED = "-1";

    private ServiceFactory() {
    }

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    /** The verification kind this stand-in names when the caller asks the server to set one up. */
    public String getBizCode(Context context) {
        return "FACE";
    }

    public void startService(Activity activity, JSONObject request, ICallback callback) {
        KLog.i(TAG, "face verification not available: " + request);
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", NOT_VERIFIED);
        callback.onResponse(response);
    }
}
