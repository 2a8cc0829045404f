/*
 * Holds no state, and its only behaviour is writing one log line each time an instance is
 * constructed.
 */
package com.caltebex.sns.service;

import me.goldze.mvvmhabit.utils.KLog;

public class CustomJCommonService {
    private static String TAG = "CustomJCommonService";

    public CustomJCommonService() {
        KLog.i(TAG, "CustomJCommonService..");
    }
}
