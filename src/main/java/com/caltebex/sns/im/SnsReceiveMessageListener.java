package com.caltebex.sns.im;

import android.content.Context;

import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.event.IMMessageEvent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import me.goldze.mvvmhabit.utils.KLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到IM消息：转成 IMMessageEvent 发给订阅的页面（主页未读数、通话页）
 */
public class SnsReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    private final Context context;

    public SnsReceiveMessageListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean onReceived(Message message, int left) {
        KLog.i(LogTag.IM, "onReceived:" + message.getObjectName() + ",from=" + message.getSenderUserId() + ",left=" + left);
        //通话信令（状态消息）由通话SDK处理，不显示、不提醒
        if ("RC:VCSignal".equals(message.getObjectName())) {
            return false;
        }
        EventBus.getDefault().post(new IMMessageEvent(message));
        return false;
    }
}
