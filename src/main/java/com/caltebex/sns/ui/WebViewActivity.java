package com.caltebex.sns.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.WxPayInfo;
import com.caltebex.sns.ui.me.FeedBackActivity;
import com.caltebex.sns.ui.me.MeAccountSecurityActivity;
import com.caltebex.sns.ui.me.MeEditActivity;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;
import com.caltebex.sns.ui.webview.QDWebView;
import com.caltebex.sns.utils.WXPayUtils;
import com.caltebex.sns.utils.alipay.Pay;
import com.caltebex.sns.data.http.model.ApiBean;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUILangHelper;
import com.qmuiteam.qmui.widget.webview.QMUIBridgeWebViewClient;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewBridgeHandler;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Expects EXTRA_URL in the intent extras; with no extras at all it finishes at once and builds
 * nothing.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.webview_container)
    QMUIWebViewContainer mWebViewContainer;
    /**
     * Intent extra keys read in onCreate; EXTRA_NEED_DECODE chooses whether EXTRA_URL is
     * URL-decoded before loading.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_NEED_DECODE = "EXTRA_NEED_DECODE";
    private ProgressHandler mProgressHandler;
    private String mUrl;
    private String mTitle;
    QDWebView mWebView;
    /**
     * Message codes for ProgressHandler: PROCESS animates toward a target in arg1 over arg2
     * milliseconds, GONE resets and hides the bar.
     */
    private final static int PROGRESS_PROCESS = 0;
    private final static int PROGRESS_GONE = 1;
    /**
     * Set false while a progress animation starts and true once the bar has been reset and hidden.
     */
    private boolean mIsPageFinished = false;
    private boolean mNeedDecodeUrl = false;
    private final String TAG = "WebViewActivity";
    /**
     * Both fields are filled asynchronously by the OpenInstall install callback, so they stay null
     * until it fires.
     */
    private String channelCode;//渠道信息
    private String bindData;//其他数据信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // If the URL extra is null or empty, handleUrl is skipped and mUrl keeps its default of
        // null.
        if (extras != null) {
            String url = extras.getString(EXTRA_URL);
            mTitle = extras.getString(EXTRA_TITLE);
            mNeedDecodeUrl = extras.getBoolean(EXTRA_NEED_DECODE, false);
            if (url != null && url.length() > 0) {
                handleUrl(url);
            }
        } else {
            ToastUtils.showShort("参数错误");
            finish();
            return;
        }
        // The handler must exist before initWebView starts loading, since the page callbacks read
        // its mDstProgressIndex.
        mProgressHandler = new ProgressHandler();
        initTitle(mTitle);
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                //获取渠道数据
                channelCode = appData.getChannel();
                //获取自定义数据
                bindData = appData.getData();

            }
        });
        // Runs last so mUrl is already set by handleUrl when loadUrl is called.
        initWebView();
    }

    /**
     * Stores the URL in mUrl, decoding it as UTF-8 only when mNeedDecodeUrl is set; a decode
     * failure keeps the URL as received.
     */
    private void handleUrl(String url) {
        if (mNeedDecodeUrl) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            mUrl = url;
        } else {
            mUrl = url;
        }
    }


    /**
     * The web view is created in code and handed to the container, so both clients have to be
     * attached before loadUrl.
     */
    protected void initWebView() {
        mWebView = new QDWebView(WebViewActivity.this);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        mWebView.setWebViewClient(getWebViewClient());
        //载入URL
        mWebView.loadUrl(mUrl);
        // Any value set by the second setWebChromeClient call replaces the first, leaving
        // ExplorerWebViewChromeClient in charge of progress and titles.
        mWebViewContainer.addWebView(mWebView, false);
    }

    /**
     * Compares only scheme and host against the launch URL; port and path are ignored, so https on
     * host A matches any https page on host A, while http on host A does not match.
     */
    private boolean isSameOrigin(String url) {
        if (mUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(mUrl);
        Uri current = Uri.parse(url);
        return TextUtils.equals(base.getScheme(), current.getScheme())
                && TextUtils.equals(base.getHost(), current.getHost());
    }

    /**
     * Empty or null titles are ignored, so the bar keeps its last title instead of going blank.
     */
    private void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            initTitle(title);
        }
    }

    protected WebChromeClient getWebChromeClient() {
        return new ExplorerWebViewChromeClient(this);
    }

    /**
     * Builds the bridge client that both answers JavaScript messages and intercepts navigation for
     * the web view.
     */
    protected QMUIWebViewClient getWebViewClient() {
        QMUIWebViewBridgeHandler mBridgeHandler = new QMUIWebViewBridgeHandler(mWebView) {
            @Override
            protected JSONObject handleMessage(String message) {
                // Reply sent back to the page; code 0 means accepted and 100 means refused, while
                // the pay commands return it with no fields at all.
                JSONObject result = new JSONObject();
                try {
                    JSONObject json = new JSONObject(message);
                    // A missing "cmd" or "id" throws JSONException, which is caught below, so the
                    // page then gets an empty object.
                    final String cmd = json.getString("cmd");
                    final int id = json.getInt("id");
                    String wxPayParam = null;
                    String aliPayParam = null;
                    // The pay parameters are optional; when a key is absent its variable stays
                    // null.
                    try {
                        wxPayParam = json.getString("wxPayParam");
                    } catch (Exception e) {
                    }
                    try {
                        aliPayParam = json.getString("AliPayParam");
                    } catch (Exception e) {
                    }

                    // tempToken answers twice: at once with code 0, then later with the token
                    // through a JavaScript callback.
                    if ("tempToken".equals(cmd)) {
                        // The token is handed out only while the current page has the launch URL's
                        // scheme and host; otherwise the page gets code 100.
                        if (!isSameOrigin(mWebView.getUrl())) {
                            result.put("code", 100);
                            result.put("message", "未知指令");
                            return result;
                        }
                        result.put("code", 0);
                        result.put("message", "SUCCESS");
                        // The current time in milliseconds is passed as the request argument to
                        // the token service.
                        Call<ApiBean<String>> tempToken = SnsRepository.getInstance().getUserService().getTempToken(System.currentTimeMillis());
                        SnsRepository.getInstance().execute(tempToken, new HttpCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Calls the page's global callback function with the command, the
                                // message id and the token, so the page can match the reply to its
                                // request.
                                String javaScript = "callback('" + cmd + "'," + id + ",'" + data + "')";
                                ValueCallback<String> callback = new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        KLog.i(LogTag.COMMON, value);
                                    }
                                };
                                evaluateBridgeScript(javaScript, callback);
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                KLog.i(LogTag.COMMON, errCode + "," + msg);
                            }
                        });
                    } else if ("open_url".equals(cmd)) {
                        // getString throws if "url" is absent, which ends in the empty reply from
                        // the outer catch rather than code 100.
                        String url = json.getString("url");
                        if (StringUtils.isEmpty(url)) {
                            result.put("code", 100);
                            result.put("message", "url为空");
                            return result;
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // No app able to view the URI raises ActivityNotFoundException, reported
                        // to the page as code 100.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            result.put("code", 100);
                            result.put("message", "无法打开");
                            return result;
                        }
                        result.put("code", 0);
                        result.put("message", "SUCCESS");
                    } else if (("wx_pay").equals(cmd)) {
                        KLog.i(TAG, "微信参数：" + wxPayParam);
                        //微信调起支付
                        WXPay(wxPayParam);
                    } else if (("ali_pay").equals(cmd)) {
                        KLog.i(TAG, "支付宝参数：" + aliPayParam);
                        AliPay(aliPayParam);
                    } else {
                        // Any other command value, including an unknown spelling, gets code 100.
                        result.put("code", 100);
                        result.put("message", "未知指令");
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the reply stays whatever had been put into
                    // result before the throw.
                    e.printStackTrace();
                }
                return result;
            }
        };
        // Every branch below returns true, so the web view never follows a link by itself and each
        // navigation is handled here.
        return new QMUIBridgeWebViewClient(false, false, mBridgeHandler) {
            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                // For this scheme the host names the native screen or action, such as "recharge"
                // opening the top-up screen; the path and query are not read.
                if (url.startsWith("xinpan://")) {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    if ("recharge".equals(host)) {
                        //充值
                        Intent rechargeIntent = new Intent();
                        rechargeIntent.setClass(WebViewActivity.this, RechargeNewActivity.class);
                        startActivity(rechargeIntent);
                    } else if ("suggestion".equals(host)) {
                        //意见反馈
                        Intent feedBackIntent = new Intent();
                        feedBackIntent.setClass(WebViewActivity.this, FeedBackActivity.class);
                        startActivity(feedBackIntent);
                    } else if ("invite".equals(host)) {
                        //邀请：不做处理
                    } else if ("authpic".equals(host)) {
                        //实名认证
                        Intent authpic = new Intent();
                        authpic.setClass(WebViewActivity.this, MeAccountSecurityActivity.class);
                        startActivity(authpic);
                    } else if ("useredit".equals(host)) {
                        //编辑用户信息
                        Intent useredit = new Intent();
                        useredit.setClass(WebViewActivity.this, MeEditActivity.class);
                        startActivity(useredit);
                    } else if ("kefu".equals(host)) {
                        //客服
                        OpenQYServiceUtils.getInstance().OpenQY("WebView页面", WebViewActivity.this);
                    } else {
                        // An unrecognised host is shown to the user in a toast rather than
                        // ignored.
                        ToastUtils.showShort("你想干嘛？" + host);
                    }
                    return true;
                } else if (url.startsWith("https://")) {
                    // Https links load again in this same view, which also triggers the page-start
                    // and progress callbacks.
                    view.loadUrl(url);
                    KLog.i(LogTag.COMMON, "url=" + url);
                    return true;
                } else {
                    // Http and every other scheme are swallowed with no feedback.
                    return true;
                }

            }
        };
    }

    /**
     * Starts Alipay with the order string from the page, but only when some app resolves the
     * alipays scheme.
     */
    private void AliPay(String aliPayParam) {
        if (isAliPayInstalled(this)) {
            // Reports an effect point to OpenInstall before payment and another on success,
            // letting order and success counts be compared.
            OpenInstall.reportEffectPoint("AliOrder", 1L);
            Pay.getIntance(this).toAliPay(aliPayParam, new Pay.AliPayListener() {
                @Override
                public void onPaySuccess() {
                    OpenInstall.reportEffectPoint("AliPaySuccess", 1L);
                    ToastUtils.showLong("支付成功");
                }

                @Override
                public void onPayError(int error_code, String message) {
                    KLog.i(TAG, "支付宝支付异常：" + message + ":" + error_code);
                    ToastUtils.showLong(message);
                }

                @Override
                public void onPayCancel() {
                    ToastUtils.showLong("取消支付");
                }
            });
        } else {
            // Closes any loading indicator from BaseActivity, since no payment flow will follow.
            dismissLoading();
            ToastUtils.showLong("暂未安装支付宝");
        }
    }

    /**
     * Parses the page's WeChat Pay JSON into WxPayInfo and hands its fields to WXPayUtils to open
     * the payment screen.
     */
    private void WXPay(String wxPayParam) {
        if (isWeixinAvilible(WebViewActivity.this)) {
            OpenInstall.reportEffectPoint("WxOrder", 1L);
            WxPayInfo wxPayInfo = new Gson().fromJson(wxPayParam, WxPayInfo.class);
            // The timestamp is turned into a string by concatenating it with an empty string, as
            // the builder takes text.
            new WXPayUtils.WXPayBuilder()
                    .setAppId(wxPayInfo.getAppid())
                    .setPartnerId(wxPayInfo.getPartnerid())
                    .setPrepayId(wxPayInfo.getPrepayid())
                    .setNonceStr(wxPayInfo.getNoncestr())
                    .setTimeStamp(wxPayInfo.getTimestamp() + "")
                    .setSign(wxPayInfo.getSign())
                    .build()
                    .toWXPayNotSign(WebViewActivity.this);
        } else {
            dismissLoading();
            ToastUtils.showLong("暂未安装微信");
        }
    }

    /**
     * Packs the target percent into arg1 and the animation length into arg2 and posts them to
     * ProgressHandler on the main thread.
     */
    private void sendProgressMessage(int progressType, int progress, int duration) {
        Message message = new Message();
        message.what = progressType;
        message.arg1 = progress;
        message.arg2 = duration;
        mProgressHandler.sendMessage(message);
    }

    //判断微信是否安装
    public static boolean isWeixinAvilible(Context context) {
        // 此处需要自己指定一个appid
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        return api.isWXAppInstalled();
    }

    /**
     * Asks the package manager whether any activity handles a VIEW intent for the alipays scheme;
     * a null component means none does.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Runs on the thread that created it, the main thread in onCreate, so it may touch the
     * progress bar directly.
     */
    private class ProgressHandler extends Handler {
        private int mDstProgressIndex;
        private int mDuration;
        private ObjectAnimator mAnimator;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each new target cancels a running animation first, so the bar moves only toward
                // the latest value.
                case PROGRESS_PROCESS:
                    mIsPageFinished = false;
                    mDstProgressIndex = msg.arg1;
                    mDuration = msg.arg2;
                    mProgressBar.setVisibility(View.VISIBLE);
                    if (mAnimator != null && mAnimator.isRunning()) {
                        mAnimator.cancel();
                    }
                    // Animates from the bar's current progress to the target; for example 30 over
                    // 500 ms at page start, then 50 over 100 ms when the engine reports 50.
                    mAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", mDstProgressIndex);
                    mAnimator.setDuration(mDuration);
                    mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The bar is hidden only after an animation ends exactly at 100, and
                            // then half a second later so the full bar is briefly seen.
                            if (mProgressBar.getProgress() == 100) {
                                sendEmptyMessageDelayed(PROGRESS_GONE, 500);
                            }
                        }
                    });
                    mAnimator.start();
                    break;
                // Resetting mDstProgressIndex to 0 lets the next page start show its initial 30
                // percent again.
                case PROGRESS_GONE:
                    mDstProgressIndex = 0;
                    mDuration = 0;
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                    if (mAnimator != null && mAnimator.isRunning()) {
                        mAnimator.cancel();
                    }
                    // A zero-length animator with no listeners replaces the old one, so a stale
                    // end callback cannot post another GONE.
                    mAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", 0);
                    mAnimator.setDuration(0);
                    mAnimator.removeAllListeners();
                    mIsPageFinished = true;
                    break;
            }
        }
    }

    /**
     * Loads http and https links in place, swallows other schemes, and drives the progress bar and
     * title from page start and finish.
     */
    protected class ExplorerWebViewClient extends QMUIWebViewClient {

        public ExplorerWebViewClient(boolean needDispatchSafeAreaInset) {
            super(needDispatchSafeAreaInset, true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Schemes that do not begin with "http" are blocked with no further action.
            if (!url.startsWith("http")) {
                return true;
            }
            view.loadUrl(url);
            KLog.i(LogTag.COMMON, "url=" + url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (QMUILangHelper.isNullOrEmpty(mTitle)) {
                updateTitle(view.getTitle());
            }
            // The 30 percent start step is sent only when no earlier target is pending, so a
            // redirect during loading does not pull the bar back.
            if (mProgressHandler.mDstProgressIndex == 0) {
                sendProgressMessage(PROGRESS_PROCESS, 30, 500);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sends GONE directly, so the bar is reset and hidden without waiting for an animation
            // to reach 100.
            sendProgressMessage(PROGRESS_GONE, 100, 0);
            if (QMUILangHelper.isNullOrEmpty(mTitle)) {
                updateTitle(view.getTitle());
            }
        }
    }

    /**
     * Static and given the activity explicitly, so it reaches the handler and title helpers
     * through that reference.
     */
    public static class ExplorerWebViewChromeClient extends WebChromeClient {

        private WebViewActivity activity;

        public ExplorerWebViewChromeClient(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only values above the current target are animated; equal or smaller reports, for
            // example 20 after 30, are ignored so the bar never moves backwards.
            if (newProgress > activity.mProgressHandler.mDstProgressIndex) {
                // 如果是正常加载进度的递增，就按照默认时间匀速增长
                activity.sendProgressMessage(PROGRESS_PROCESS, newProgress, 100);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Reads the title from the view rather than the callback argument; empty titles are
            // skipped by updateTitle.
            activity.updateTitle(view.getTitle());
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Telling the callback the view is already hidden dismisses any fullscreen request at
            // once, so the page stays in place.
            callback.onCustomViewHidden();
        }

        @Override
        public void onHideCustomView() {
        }
    }

}
