package com.caltebex.sns.utils;

import android.content.Context;
import android.text.TextUtils;

import com.caltebex.sns.app.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.utils.Utils;

/**
 * 微信支付：把服务端下单返回的参数（已签名）交给微信 SDK 调起支付，结果由 wxapi.WXPayEntryActivity 接收。
 */
public class WXPayUtils {

    private static final String TAG = "WXPayUtils";

    private static IWXAPI iwxapi;

    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /** 支付结果回调页用的 IWXAPI，未下过单时按默认 AppId 创建。 */
    public static IWXAPI getIwxapi() {
        if (iwxapi == null) {
            init(Utils.getContext(), Constants.WX_APP_ID);
        }
        return iwxapi;
    }

    private static void init(Context context, String appId) {
        iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        iwxapi.registerApp(appId);
    }

    /** 调起微信支付，使用服务端已签好的 sign。 */
    public void toWXPayNotSign(Context context) {
        String appId = TextUtils.isEmpty(builder.appId) ? Constants.WX_APP_ID : builder.appId;
        init(context, appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        boolean sent = iwxapi.sendReq(req);
        KLog.i(TAG, "sendReq prepayId=" + req.prepayId + " result=" + sent);
        if (!sent) {
            ToastUtils.showLong("调起微信支付失败");
        }
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
