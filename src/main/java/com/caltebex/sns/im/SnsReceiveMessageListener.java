package com.caltebex.sns.im;

import android.content.Context;

import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.event.Balance2NoticeEvent;
import com.caltebex.sns.event.BalanceNoticeEvent;
import com.caltebex.sns.event.IMMessageEvent;
import com.caltebex.sns.event.PaySuccessEvent;
import com.caltebex.sns.event.RtcHangUpEvent;
import com.google.gson.Gson;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import me.goldze.mvvmhabit.utils.KLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到IM消息：转成 IMMessageEvent 发给订阅的页面（主页未读数、通话页）；
 * 服务端命令消息（RC:CmdMsg）按 name 转成同名事件（data 为事件字段）发给订阅的页面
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
        if (message.getContent() instanceof CommandMessage) {
            postCommand((CommandMessage) message.getContent());
            return true;
        }
        EventBus.getDefault().post(new IMMessageEvent(message));
        return false;
    }

    /**
     * 命令消息：name 为 event 包（或 data.http.model）中的事件类名，data 为事件的 JSON；
     * 余额通知走融云的 EventBus（会话页按方法名订阅），页面粘性订阅的事件用 postSticky
     */
    private void postCommand(CommandMessage command) {
        Object event = null;
        for (String pkg : new String[]{"com.caltebex.sns.event.", "com.caltebex.sns.data.http.model."}) {
            try {
                Class<?> type = Class.forName(pkg + command.getName());
                event = new Gson().fromJson(command.getData() == null ? "{}" : command.getData(), type);
                break;
            } catch (ClassNotFoundException e) {
                // 换下一个包
            } catch (RuntimeException e) {
                KLog.e(LogTag.IM, "bad command " + command + ": " + e);
                return;
            }
        }
        if (event == null) {
            KLog.e(LogTag.IM, "unknown command " + command.getName());
        } else if (event instanceof BalanceNoticeEvent || event instanceof Balance2NoticeEvent) {
            io.rong.eventbus.EventBus.getDefault().post(event);
        } else if (event instanceof RtcHangUpEvent || event instanceof PaySuccessEvent) {
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }
}
