// Stand-in for com.alipay.sdk.app.PayTask (Alipay payment SDK, not served): there is no Alipay client or
// cashier here, so no order is ever paid: payV2 answers resultStatus "4000" (payment not completed) for a
// well-formed order string and "4001" (bad parameters) for an empty one, without charging anything.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK does, so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean empty = TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", empty ? "4001" : "4000");
        result.put("memo", empty ? "订单参数错误" : "支付未完成");
        result.put("result", "");
        return result;
    }
}
