// Stand-in for com.alipay.mobile.android.verify.sdk.interfaces.ICallback (Alipay face verification SDK, not served).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
