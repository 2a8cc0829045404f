/*
 * Shows a reward dialog built from a RedDialogEvent's JSON data. onCreate configures the window,
 * binds the views, reads the description and diamond count, starts an endless pulse on the
 * closed-award container and fills the award texts. Tapping the open button spins it once, and
 * when the spin ends the closed container is hidden and the open container shown. onStart and
 * onStop start and cancel the two pulse animators around each time the dialog is shown.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.event.RedDialogEvent;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONObject;

public class RedDialog extends DialogQueue {

    private final String TAG = "SNS--RedDialog";
    private Context context;
    private RedDialogEvent event;
    private LinearLayout rootContainer;

    public RedDialog(Context context, RedDialogEvent redDialogEvent) {
        super(context);
        this.context = context;
        this.event = redDialogEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_biz_activity_task_award);
        int with = context.getResources().getDisplayMetrics().widthPixels;//获取屏幕的宽

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));      //设置window背景
        getWindow().setGravity(Gravity.CENTER);     //设置对话框位置
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;  // 添加动画

        setCanceledOnTouchOutside(true);    //触摸屏幕时消失

        // initView must run before the next two calls and the text setting below, because
        // startAnima animates awardClosedContainer and the texts go into the views bound there.
        initView();
        // If the event data is empty or unparsable, strDesc stays null and diamonds stays 0, so
        // the award lines read 获得0粉钻 and 0.
        AnalysisJson();
        startAnima();

        taskDescView.setText(strDesc);
        awardDescView.setText("获得" + diamonds + "粉钻");
        awardCountView.setText(diamonds + "");

        openAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Pivots of 0.5 relative to itself make the button turn one full circle about its
                // own centre in 1000 ms; each tap builds a fresh animation into the field.
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                openAwardView.startAnimation(rotateAnimation);

                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        awardClosedContainer.clearAnimation();
                        // Only after the spin ends does the dialog swap the closed state for the
                        // opened award, so the reveal always follows a full turn.
                        awardClosedContainer.setVisibility(View.GONE);
                        awardOpenContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        closeAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Dismissing also runs onStop, which cancels both pulse animators.
                dismiss();
            }
        });
    }

    private LinearLayout awardOpenContainer;
    private LinearLayout awardClosedContainer;
    private ImageView openAwardView;
    private TextView taskDescView;
    private TextView awardDescView;
    private TextView awardCountView;
    private ImageView closeAwardView;
    private RotateAnimation rotateAnimation;    //旋转式动画
    private ScaleAnimation scaleAnimation;      //缩放式动画
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private String strDesc;
    /**
     * Stays 0 unless AnalysisJson reads diamonds2.
     */
    private int diamonds;

    private void initView() {
        rootContainer = findViewById(R.id.awardOpenContainer);
        awardOpenContainer = findViewById(R.id.awardOpenContainer);
        awardClosedContainer = findViewById(R.id.awardClosedContainer);
        openAwardView = findViewById(R.id.openAwardView);
        taskDescView = findViewById(R.id.taskDescView);
        awardDescView = findViewById(R.id.awardDescView);
        awardCountView = findViewById(R.id.awardCountView);
        closeAwardView = findViewById(R.id.closeAwardView);
    }

    /**
     * Reads the event's JSON: "message" fills strDesc, then "diamonds2" fills diamonds. A missing
     * key or bad JSON throws, which is logged and swallowed; if "message" is read but "diamonds2"
     * is missing, strDesc is set and diamonds keeps 0.
     */
    private void AnalysisJson() {
        final String json = event.getData();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject inviteJson = new JSONObject(json);

                strDesc = inviteJson.getString("message");
                diamonds = inviteJson.getInt("diamonds2");
            } catch (Exception e) {
                KLog.e(TAG,e);
            }
        }
    }

    /**
     * Two animators scale X and Y from 1 to 0.95 and back over the same 1000 ms and repeat
     * forever, so they stay in step; halfway through each second the container is at 95% size.
     */
    private void startAnima(){
        //缩放
        scaleXAnimator = ObjectAnimator.ofFloat(awardClosedContainer, "scaleX", 1f,0.95f, 1f);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.start();
        scaleYAnimator = ObjectAnimator.ofFloat(awardClosedContainer, "scaleY", 1f,0.95f, 1f);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show onCreate has already started the animators, so isStarted skips a
        // restart; after onStop cancelled them, a later show starts them again.
        if (scaleXAnimator != null && !scaleXAnimator.isStarted()) {
            scaleXAnimator.start();
        }
        if (scaleYAnimator != null && !scaleYAnimator.isStarted()) {
            scaleYAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
    }


}
