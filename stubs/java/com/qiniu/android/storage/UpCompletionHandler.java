// Stand-in for com.qiniu.android.storage.UpCompletionHandler (Qiniu storage SDK, see ResponseInfo).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** Called on the main thread; response is the storage's JSON answer ({"key", "hash", ...}) or null. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
