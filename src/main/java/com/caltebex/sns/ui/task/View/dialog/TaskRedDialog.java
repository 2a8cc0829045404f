/*
 * Shows a reward dialog filled from the RedBean carried by a TaskRedDialogEvent. onCreate inflates
 * the layout, binds the views through initView, starts a looping pulse on the closed container,
 * then fills in the texts and picks an icon and label by value type. Tapping the open view spins
 * it once. Only when that spin ends is the closed container hidden and the open container shown.
 * The pulse animators are kept in fields so onStart and onStop can restart and cancel them as the
 * dialog is shown and hidden; the close view dismisses.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.model.RedBean;
import com.caltebex.sns.event.TaskRedDialogEvent;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;

public class TaskRedDialog extends DialogQueue {

    private Context context;
    private LinearLayout rootContainer;
    private LinearLayout awardOpenContainer;
    private LinearLayout awardClosedContainer;
    private ImageView openAwardView;
    private TextView taskDescView;
    private TextView awardDescView;
    private ImageView closeAwardView;
    private TextView awardCountView;
    private RotateAnimation rotateAnimation;
    private String strDesc;
    private int diamonds;
    private ScaleAnimation scaleAnimation;
    private ImageView awardImageView;
    private TextView awardNameView;
    /**
     * Source of the RedBean read in onCreate; both the event and its bean must be non-null or
     * onCreate fails on first access.
     */
    private TaskRedDialogEvent event;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    public TaskRedDialog(Context context, TaskRedDialogEvent event) {
        super(context);
        this.context = context;
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, since findViewById only finds views once
        // the layout is inflated.
        setContentView(R.layout.dialog_common_biz_activity_task_award);// 加载布局文件
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int width = m.widthPixels;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // Sized to its content and centred; the transparent background lets the layout's own shape
        // show instead of the default dialog frame.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置dialog弹出动画
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;
        setCanceledOnTouchOutside(true);//点击外围可关闭弹窗
        // Must run before startAnima and the setText calls below, since both use the view fields
        // it assigns.
        initView();
        RedBean redBean=event.getRedBean();
        startAnima();
        taskDescView.setText(redBean.getMessage());
        awardDescView.setText(redBean.getMessage2());
        // Concatenation turns the value into a string; passing a bare int to setText would be read
        // as a string resource id.
        awardCountView.setText(redBean.getValue()+"");
        // Value types 1 to 4 pick the icon and label; any other value leaves the image and label
        // as the layout defines them.
        switch (redBean.getValueType()){
            case 1:
                awardImageView.setImageResource(R.mipmap.huangzhuan);
                awardNameView.setText("钻石");
                break;
            case 2:
                awardImageView.setImageResource(R.mipmap.fenzhuang);
                awardNameView.setText("粉钻");
                break;
            case 3:
                awardImageView.setImageResource(R.mipmap.icon_hongbao);
                awardNameView.setText("现金");
                break;
            case 4:
                awardImageView.setImageResource(R.mipmap.icon_crystal);
                awardNameView.setText("水晶");
                break;
        }
        openAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Pivots at 0.5f of the view's own size so it turns about its centre, one full
                // turn in 1000 ms.
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                openAwardView.startAnimation(rotateAnimation);
                // Attached in the same click handler, before the next frame runs the animation, so
                // onAnimationEnd is still delivered.
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The swap waits for the end of the spin so the full turn is seen before
                        // the opened reward replaces it.
                        awardClosedContainer.clearAnimation();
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
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });
    }

    private void initView() {
        rootContainer = findViewById(R.id.awardOpenContainer);
        awardOpenContainer = findViewById(R.id.awardOpenContainer);
        awardClosedContainer = findViewById(R.id.awardClosedContainer);
        openAwardView = findViewById(R.id.openAwardView);
        taskDescView = findViewById(R.id.taskDescView);
        awardDescView = findViewById(R.id.awardDescView);
        awardCountView = findViewById(R.id.awardCountView);
        closeAwardView = findViewById(R.id.closeAwardView);
        awardImageView=findViewById(R.id.awardImageView);
        awardNameView=findViewById(R.id.awardNameView);
    }

    private void startAnima() {
        // Each axis goes 1.0 to 0.95 and back to 1.0 over 1000 ms and repeats forever, so the
        // container shrinks by 5% and recovers once a second; X and Y are separate animators
        // started together so they stay in step.
        scaleXAnimator = ObjectAnimator.ofFloat(awardClosedContainer, "scaleX", 1.0f,0.95f,1.0f);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.start();
        scaleYAnimator = ObjectAnimator.ofFloat(awardClosedContainer, "scaleY", 1.0f,0.95f,1.0f);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isStarted check skips animators still running from startAnima on first show, and
        // restarts them when the dialog is shown again after onStop cancelled them.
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
        // Cancelling stops the infinite repeat so the pulse does not keep running while the dialog
        // is not visible.
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
    }

}
