// Stand-in for com.qmuiteam.qmui.widget.webview.QMUIBridgeWebViewClient (QMUI Android, the older API the app uses; the served 2.0.1 copy is left out of the build): loads the QMUIBridge script into each page and hands its messages to the bridge handler.
package com.qmuiteam.qmui.widget.webview;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QMUIBridgeWebViewClient extends QMUIWebViewClient {
    private static final String TAG = "QMUIBridgeWebViewClient";
    private static final String QUEUE_HAS_MESSAGE = "qmui://__QUEUE_MESSAGE__";
    private static final String BRIDGE_JS = "QMUIWebviewBridge.js";
    private final QMUIWebViewBridgeHandler mWebViewBridgeHandler;

    public QMUIBridgeWebViewClient(boolean needDispatchSafeAreaInset, boolean disableVideoFullscreenBtnAlways,
                                   QMUIWebViewBridgeHandler webViewBridgeHandler) {
        super(needDispatchSafeAreaInset, disableVideoFullscreenBtnAlways);
        mWebViewBridgeHandler = webViewBridgeHandler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(QUEUE_HAS_MESSAGE)) {
            mWebViewBridgeHandler.fetchAndMessageFromJs();
            return true;
        }
        return onShouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try (InputStream in = view.getContext().getAssets().open(BRIDGE_JS)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            view.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            Log.w(TAG, "no " + BRIDGE_JS + " in the assets", e);
        }
    }
}
