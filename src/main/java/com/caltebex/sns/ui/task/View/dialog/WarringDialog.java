/*
 * Warning dialog that closes itself after a ten-second countdown shown on its close text; tapping
 * close earlier cancels the timer and dismisses. Its width is the screen width minus 240 pixels,
 * and it can also be closed by an outside tap.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

public class WarringDialog extends Dialog {

    private TextView tv_close;
    private Context context;
    private CheckBox cb_not_warring;
    private CountDownTimer countDownTimer;

    public WarringDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warring);// 加载布局文件
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen gives an 840-pixel-wide window.
        int width = m.widthPixels - 240;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置dialog弹出动画
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;
        setCanceledOnTouchOutside(true);
        initView();
        // Runs after initView because onTick writes to tv_close.
        startTimer();
    }

    private void initView() {
        tv_close = findViewById(R.id.tv_close);
        cb_not_warring = findViewById(R.id.cb_not_warring);

        tv_close.setOnClickListener(v->{
            Tracker.onClick(v);
            // Cancelling first stops the timer from later updating the text and calling dismiss
            // again on a closed dialog.
            countDownTimer.cancel();
            dismiss();
        });
    }

    private void startTimer() {
        // Runs 10000 ms with a tick every 1000 ms; integer division floors the remaining time, so
        // 9950 ms shows 9.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_close.setText("关闭 （" + millisUntilFinished / 1000 + ")秒");
            }

            @Override
            public void onFinish() {
                // At the end the label loses its count before the dialog closes.
                tv_close.setText("关闭");
                dismiss();
            }
        }.start();
    }
}
