/*
 * Prompts the user about a questionnaire. One link opens the questionnaire screen and closes the
 * prompt. The confirm button either just closes it or, when the checkbox is ticked, first tells
 * the server and stores locally that the user should not be asked again.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.ui.home.QsnActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;

import retrofit2.Call;

/**
 * 问题调查问卷弹窗
 */
public class QsnTipDialog extends DialogQueue {
    private static final String TAG = QsnTipDialog.class.getSimpleName();

    private TextView tv_dialog_confirm;

    private CheckBox cb_agree;
    private TextView tv_qsn;

    public QsnTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qsn_tip);
        // Back presses and outside touches cannot close it; only the two buttons can.
        setCancelable(false);

        tv_qsn = findViewById(R.id.tv_qsn);
        tv_dialog_confirm = findViewById(R.id.tv_dialog_confirm);
        cb_agree = findViewById(R.id.cb_agree);

        // 跳转去调查问卷
        tv_qsn.setOnClickListener(v->{
            Tracker.onClick(v);
            Intent intent = new Intent(getContext(), QsnActivity.class);
            intent.putExtra("type", QsnActivity.TYPE_SET_PSW);
            getContext().startActivity(intent);

            dismiss();
        });

        tv_dialog_confirm.setOnClickListener(v->{
            Tracker.onClick(v);
            Log.d(TAG, "know: " + cb_agree.isChecked());
            if (cb_agree.isChecked()) {
                Call call = SnsRepository.getInstance().getQsnSettingsService().notAskQsn();
                // The dialog stays open until the request's callback runs, and only then
                // dismisses, after saving the preference as 1.
                SnsRepository.getInstance().execute(call, (bean) -> {
                    // 记录用户的设置偏好
                    SnsRepository.getInstance().setNotAskQsn(1);
                    dismiss();
                });
            } else {
                dismiss();
            }
        });

    }

}
