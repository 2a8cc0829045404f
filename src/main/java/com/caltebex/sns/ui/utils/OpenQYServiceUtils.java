package com.caltebex.sns.ui.utils;

import android.content.Context;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 打开七鱼客服，sourceTitle 为进入客服的来源页
 */
public class OpenQYServiceUtils {
    private static final String TAG = "SNS--OpenQYServiceUtils";

    private static class Holder {
        private static final OpenQYServiceUtils INSTANCE = new OpenQYServiceUtils();
    }

    public static OpenQYServiceUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void OpenQY(String sourceTitle, Context context) {
        if (context == null) return;
        KLog.i(TAG, "OpenQY -> source:" + sourceTitle);
        ConsultSource source = new ConsultSource("", sourceTitle, null);
        Unicorn.openServiceActivity(context, "客服", source);
    }
}
