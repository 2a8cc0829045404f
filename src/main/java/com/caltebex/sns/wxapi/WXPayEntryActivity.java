/*
 * Receives WeChat payment results and reports them to the user with a toast before closing.
 * onCreate passes the launching intent to the IWXAPI from WXPayUtils, which calls back onResp.
 * Only payment-type responses produce a message.
 */
package com.caltebex.sns.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.utils.WXPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private final static String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK parses this intent and invokes onReq or onResp on this activity.
        WXPayUtils.getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {


    }

    /**
     * 微信支付结果回调这里
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.w(TAG, "onPayFinish, errCode = " + resp.errCode+","+resp.errStr);
        // 微信支付
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Success, general error and user cancel each get a toast, and the failure toast
            // includes errStr; any other code shows nothing.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showLong("支付成功");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showLong("支付失败，请重试("+resp.errStr+")");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLong("已取消支付");
                    break;
            }
        }
        finish();
    }
}
