/*
 * Handles the push SDK's token and pass-through message callbacks by logging them only. The token
 * is logged as given. Each message is serialized to JSON with Gson, or replaced by a placeholder
 * when it is null.
 */
package com.caltebex.sns.service;

import android.util.Log;

import com.google.gson.Gson;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

//继承荣耀推送sdk服务类
public class MyHonorMsgService extends HonorMessageService {
    static String TAG = "MyHonorMsgService";

    /**
     * 获取荣耀推送token
     *
     * @param pushToken 推送token
     */
    @Override
    public void onNewToken(String pushToken) {
        Log.d(TAG, "onNewToken: pushToken:" + pushToken);
    }

    /**
     * 透传消息下发，获取消息内容
     *
     * @param msg 消息
     */
    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        Log.d(TAG, "onNewToken: msg:" + (msg != null ? new Gson().toJson(msg) : "--null--"));
    }
}
