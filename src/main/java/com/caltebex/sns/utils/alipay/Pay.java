package com.caltebex.sns.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 支付宝支付：把服务端返回的订单串交给支付宝 SDK，在子线程等待结果，回到主线程通知监听。
 */
public class Pay {

    private static final String TAG = "AliPay";
    /** 支付成功 */
    private static final String SUCCESS = "9000";
    /** 用户取消 */
    private static final String CANCEL = "6001";

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface AliPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    private Pay(Activity activity) {
        this.activity = activity;
    }

    public static Pay getIntance(Activity activity) {
        return new Pay(activity);
    }

    public void toAliPay(final String orderInfo, final AliPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                KLog.i(TAG, "支付结果：" + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, listener);
                    }
                });
            }
        }).start();
    }

    private static void deliver(Map<String, String> result, AliPayListener listener) {
        if (listener == null) {
            return;
        }
        String status = result.get("resultStatus");
        if (SUCCESS.equals(status)) {
            listener.onPaySuccess();
        } else if (CANCEL.equals(status)) {
            listener.onPayCancel();
        } else {
            int code;
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                code = -1;
            }
            String memo = result.get("memo");
            listener.onPayError(code, TextUtils.isEmpty(memo) ? "支付失败" : memo);
        }
    }
}
