// Stand-in for com.qmuiteam.qmui.widget.webview.QMUIWebViewBridgeHandler (QMUI Android, the older API the app overrides; the served 2.0.1 copy is left out of the build): answers each message of the page's QMUIBridge script with handleMessage(String).
package com.qmuiteam.qmui.widget.webview;

import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class QMUIWebViewBridgeHandler {
    private static final String TAG = "QMUIWebViewBridge";
    private final WebView mWebView;

    public QMUIWebViewBridgeHandler(WebView webView) {
        mWebView = webView;
    }

    public final void evaluateBridgeScript(String script, ValueCallback<String> callback) {
        mWebView.evaluateJavascript(script, callback);
    }

    /** Takes the page's queued messages; each answer goes back to the message's callbackId. */
    void fetchAndMessageFromJs() {
        evaluateBridgeScript("QMUIBridge._fetchQueueFromNative()", value -> {
            try {
                // The script returns a JSON text, which evaluateJavascript hands back quoted.
                JSONArray messages = new JSONArray(String.valueOf(new JSONTokener(value).nextValue()));
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    Object data = message.opt("data");
                    Object answer;
                    if (data instanceof JSONObject && ((JSONObject) data).has("__cmd__")) {
                        answer = new JSONArray();
                    } else {
                        answer = handleMessage(String.valueOf(data));
                    }
                    String callbackId = message.optString("callbackId");
                    if (!callbackId.isEmpty()) {
                        JSONObject response = new JSONObject();
                        response.put("callbackId", callbackId);
                        response.put("data", answer == null ? JSONObject.NULL : answer);
                        evaluateBridgeScript("QMUIBridge._handleResponseFromNative(" + response + ")", null);
                    }
                }
            } catch (JSONException e) {
                Log.w(TAG, "bad message queue: " + value, e);
            }
        });
    }

    protected abstract JSONObject handleMessage(String message);
}
