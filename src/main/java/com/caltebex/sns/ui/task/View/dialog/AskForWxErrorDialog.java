/*
 * Shows the caller's call-minute progress from an AskForWXResultBean as "minute/needMinute", with
 * a button to call the given user and a collapsible rules section. The call button first rejects
 * an empty userId. It then either starts a RongCallKit video call directly or routes through
 * BaseFaceDetectionActivity, choosing by the stored face-detection time and user sex from
 * SnsRepository. The rules toggle flips the visibility of the rules panel and swaps the arrow
 * drawable to match.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.AskForWXResultBean;
import com.caltebex.sns.ui.BaseFaceDetectionActivity;

import io.rong.callkit.RongCallKit;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class AskForWxErrorDialog extends Dialog {

    private static String TAG = "SNS--AskForWxErrorDialog";

    /**
     * Kept as its own field because the click handlers use it to start the call, start the
     * activity and load the arrow drawables.
     */
    private Context context;
    private String userId;
    private AskForWXResultBean bean;

    public AskForWxErrorDialog(Context context, String userId, AskForWXResultBean bean) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.bean = bean;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_for_wx_error);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        TextView tvProgress = findViewById(R.id.tv_progress);
        TextView tvCallTo = findViewById(R.id.tv_call_to);
        // The leading "" makes + concatenate strings, so minute 3 and needMinute 10 show "3/10".
        tvProgress.setText("" + bean.getMinute() + "/" + bean.getNeedMinute());
        tvCallTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // TextUtils.isEmpty covers both null and "", so neither reaches RongCallKit.
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showLong("对方信息获取失败，请重试");
                    KLog.i(TAG, "对方UserID为空，请重试");
                    dismiss();
                    return;
                }

                long faceDetectLastTime = SnsRepository.getInstance().getFaceDetectTime();
                long currentTime = System.currentTimeMillis();
                int userSex = SnsRepository.getInstance().getUserSex();
                boolean sameDay = SnsRepository.isSameDay(currentTime, faceDetectLastTime);
                // The call starts at once if the last face detection was on the same day as now,
                // or if the stored sex value is anything other than 2. Only sex 2 without a
                // same-day detection goes to the detection screen.
                if (sameDay || userSex != 2) {
                    RongCallKit.startSingleCall(context, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    dismiss();
                } else {
                    // In this branch the dialog stays open, and userId is passed on as the
                    // "userId" extra.
                    Intent intent = new Intent(context, BaseFaceDetectionActivity.class);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
            }
        });
        TextView tvRule = findViewById(R.id.tv_rule);
        LinearLayout llRule = findViewById(R.id.ll_rule);
        tvRule.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The panel's own visibility is the only toggle state: GONE opens it with an up arrow,
            // while VISIBLE or INVISIBLE closes it with a down arrow.
            if (llRule.getVisibility() == View.GONE) {
                llRule.setVisibility(View.VISIBLE);
                tvRule.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        context.getDrawable(R.drawable.arrow_up), null);
            } else {
                llRule.setVisibility(View.GONE);
                tvRule.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        context.getDrawable(R.drawable.arrow_down), null);
            }
        });
    }


}
