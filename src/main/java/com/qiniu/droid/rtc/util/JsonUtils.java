/*
 * Wraps JSONObject.put so that a rejected key or value is logged and skipped instead of throwing.
 */
package com.qiniu.droid.rtc.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static void put(JSONObject jsonObject, String key, Object value) {
        putJson(jsonObject, key, value);
    }

    public static void putJson(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Logger.error("jsonPut error: " + e.getMessage());
        }
    }
}
