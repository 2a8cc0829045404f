package com.caltebex.sns.brocast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.Gson;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class CallBroadcastReceiver extends BroadcastReceiver {
    private final String TAG="SNS--CallBroadcastReceiver";

    public static final String ACTION_QN_CALL="action.push.qn.call";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        String roomToken=intent.getStringExtra("roomToken");
        String targetUserId=intent.getStringExtra("targetUserId");
        KLog.i(TAG,"CallBroadcastReceiver -> onReceive -> action："+action+",roomToken:"+roomToken+",targetUserId:"+targetUserId);

        //获取当前用户信息
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, data -> {
            KLog.i(TAG,"CallBroadcastReceiver -> onReceive -> execute -> data："+ new Gson().toJson(data));
            data.getUserId().equals(targetUserId);
        });

    }
}
