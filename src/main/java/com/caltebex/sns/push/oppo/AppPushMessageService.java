/*
 * Receives data messages from the push SDK's compatible callback service. Each message goes to the
 * base class first, and its content is logged afterwards.
 */
package com.caltebex.sns.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * OppoSDK提供了{@link CompatibleDataMessageCallbackService}类，开发者可以继承此类完成操作
 */
public class AppPushMessageService extends CompatibleDataMessageCallbackService {
    private static String TAG = "SNS--PushMessageService";

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        // String concatenation turns a null content into the text null in the log line.
        KLog.i(TAG, "内容:" + dataMessage.getContent());
    }
}
