/*
 * Shows a payment dialog for a single product and starts an Alipay or WeChat Pay order for it. The
 * constructor stores the title, the parsed product id and two flags that decide which pay buttons
 * stay visible. onCreate sizes the window and asks OpenInstall for channel and custom data, which
 * is kept in fields and sent with every order request. A click creates a server order through
 * SnsRepository and hands the result to the matching payment SDK. The dialog registers with
 * EventBus in show and unregisters in dismiss, so a PaySuccessEvent closes it while it is showing.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.WxPayInfo;
import com.caltebex.sns.event.PaySuccessEvent;
import com.caltebex.sns.utils.WXPayUtils;
import com.caltebex.sns.utils.alipay.Pay;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class RechargeDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity when Alipay is used, because the Alipay success path casts it to
     * Activity.
     */
    private Context context;
    private String title;
    private TextView tv_product_name;
    private ImageView iv_close;
    private ImageView iv_alipay;
    private ImageView iv_wxpay;
    private int productId = 1;
    /**
     * channelCode and bindData stay null until the OpenInstall callback in onCreate fires, and are
     * sent to the order request as they are.
     */
    private String channelCode;
    private String bindData;
    /**
     * A flag of 0 hides its pay button; any other value leaves it visible.
     */
    private int isWxPay;
    private int isAliPay;

    public RechargeDialog(Context context, String title, String productId, int isWxPay, int isAliPay) {
        super(context);
        this.context = context;
        this.title = title;
        // Integer.parseInt turns "3" into 3 but throws NumberFormatException for null or
        // non-numeric text such as "abc", so construction fails for those.
        this.productId = Integer.parseInt(productId);
        this.isWxPay = isWxPay;
        this.isAliPay = isAliPay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);

        int width = context.getResources().getDisplayMetrics().widthPixels;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去掉默认背景

        getWindow().setGravity(Gravity.CENTER); // 居中显示

        // Full screen width and only as tall as the layout's content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 点击外部不关闭dialog
        setCanceledOnTouchOutside(false);

        // The callback is asynchronous, so a pay click made before it returns sends null channel
        // and bind data.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                //获取渠道数据
                channelCode = appData.getChannel();
                //获取自定义数据
                bindData = appData.getData();
            }
        });

        iv_close = findViewById(R.id.iv_close);
        tv_product_name = findViewById(R.id.tv_product_name);
        iv_alipay = findViewById(R.id.iv_alipay);
        iv_wxpay = findViewById(R.id.iv_wxpay);
        // An empty or null title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tv_product_name.setText(title);
        }
        if (isWxPay == 0) {
            iv_wxpay.setVisibility(View.GONE);
        }
        if (isAliPay == 0) {
            iv_alipay.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        iv_wxpay.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // A sticky subscriber is delivered the last posted PaySuccessEvent as soon as it
        // registers, so an event posted before show still closes the dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss is reached from the close button, from Alipay success and from the
        // PaySuccessEvent handler.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Records the click for analytics before the click is handled.
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_alipay:
                // Checked first so no server order is created when the Alipay app is missing.
                if (isAliPayInstalled(context)) {
                    // The server answers with an order string that is passed straight to the
                    // Alipay SDK.
                    retrofit2.Call call = SnsRepository.getInstance().getPayService().alipay2(productId, channelCode, bindData);
                    SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {

                        @Override
                        public void onSuccess(String data) {
                            //上报下单事件
                            OpenInstall.reportEffectPoint("AliOrder", 1);

                            Pay.getIntance((Activity) context).toAliPay(data, new Pay.AliPayListener() {
                                @Override
                                public void onPaySuccess() {
                                    //上报支付成功事件
                                    OpenInstall.reportEffectPoint("AliPaySuccess", 1);
                                    ToastUtils.showLong("支付成功");
                                    // RechargeDialog.this is needed because this code runs inside
                                    // the anonymous listener.
                                    RechargeDialog.this.dismiss();
                                }

                                @Override
                                public void onPayError(int error_code, String message) {
                                    // Errors and cancellation leave the dialog open so the user
                                    // can try again or pick the other method.
                                    ToastUtils.showLong(message);
                                }

                                @Override
                                public void onPayCancel() {
                                    ToastUtils.showLong("取消支付");
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            ToastUtils.showLong(message);
                        }
                    });
                } else {
                    ToastUtils.showLong("暂未安装支付宝");
                }
                break;
            case R.id.iv_wxpay:
                if (isWeixinAvilible(context)) {
                    // Unlike the Alipay branch, this one has no success handler, so the dialog
                    // closes only through the close button or the PaySuccessEvent subscriber.
                    SnsRepository.getInstance().execute(SnsRepository.getInstance().getPayService().wxpay3(productId, channelCode, bindData),
                            new HttpCallBack<WxPayInfo>() {
                                @Override
                                public void onSuccess(WxPayInfo data) {
                                    //上报下单事件
                                    OpenInstall.reportEffectPoint("WxOrder", 1);

                                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                    builder.setAppId(data.getAppid())
                                            .setPartnerId(data.getPartnerid())
                                            .setPrepayId(data.getPrepayid())
                                            .setNonceStr(data.getNoncestr())
                                            .setTimeStamp(data.getTimestamp() + "").setSign(data.getSign())
                                            .build().toWXPayNotSign(context);
                                }

                                @Override
                                public void onError(int errCode, String message) {
                                    Log.i("微信支付", message);
                                    ToastUtils.showLong(message);
                                }
                            });
                } else {
                    ToastUtils.showLong("暂未安装微信");
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        // Builds a WeChat API object for the given app id and asks the SDK whether WeChat is
        // installed.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        return api.isWXAppInstalled();
    }

    public static boolean isAliPayInstalled(Context context) {
        // Tests whether any installed activity can open an alipays scheme link; a null component
        // means none can.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * applyDimension multiplies by the screen density and the cast truncates, so 10dp at density
     * 2.75 gives 27.5 and returns 27.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpVal,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Runs on the main thread, so dismissing the dialog from here is done on the UI thread
     * whichever thread posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        KLog.i(LogTag.COMMON, "ConversationActivity,PaySuccessEvent=" + event);
        dismiss();
    }

}
