/*
 * Receives WeChat callbacks and turns a successful authorization into a WeChatLoginEvent on the
 * default EventBus. onCreate and onNewIntent hand each incoming intent to an IWXAPI, which calls
 * back onReq or onResp. onResp shows a toast for a denial or a cancel, posts the code on success,
 * and then closes the activity. The IWXAPI is shared through Constants.wx_api, which loginWeixin
 * also uses to start the authorization request.
 */
package com.caltebex.sns.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.event.WeChatLoginEvent;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录后的事件处理,是通过接口回调方式交给WXEntryActivity 去实现的
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private String code;
    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    public static String TAG = "SNS---WXEntryActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Reuses the app-wide IWXAPI if one exists; otherwise it creates and registers one and
            // stores it in Constants.wx_api, so loginWeixin and later launches share it.
            api = Constants.wx_api;
            if (api==null){
                api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
                api.registerApp("WECHAT_APP_ID");
                Constants.wx_api = api;
            }
            Intent intent = getIntent();
            // The SDK parses the launching intent and invokes onReq or onResp on this activity.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Relies on api having been set in onCreate; setIntent keeps getIntent in step with the
        // newest launch.
        api.handleIntent(intent, this);
    }

    //登录
    public static void loginWeixin(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        // Constants.wx_api must already be non-null, since this static method cannot create an
        // instance itself.
        Constants.wx_api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e(TAG, "wechat,onReq=" + req.openId);
        int type = req.getType();
    }


    // 第三方app发送到微信的请求处理后的响应结果，会回调到这里
    @Override
    public void onResp(BaseResp resp) {

        Log.e(TAG, "wechat,onResp=" + resp.errCode+",resp:"+new Gson().toJson(resp));
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://-4用户拒绝授权微信
                ToastUtils.showLong("已拒绝授权微信");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://-2用户取消微信
                ToastUtils.showLong("已取消授权微信");
                break;
            case BaseResp.ErrCode.ERR_OK://0成功
                try {
                    // The cast throws for responses that are not authorization responses; the
                    // catch then logs only when the response came from sending a message.
                    code = ((SendAuth.Resp) resp).code;
                    EventBus.getDefault().post(new WeChatLoginEvent(code));
                } catch (Exception e) {
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        Log.i("WXEntryActivity", ">>>errCode = " + resp.errCode);
                    }
                }
                break;
        }
        // Closes the activity after every response, including error codes that have no case above.
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
