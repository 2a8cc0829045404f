/*
 * Shows one family red pack as a centered, transparent-background dialog with the sender's avatar,
 * nickname and remark taken from the RedPacksEntity passed in. onCreate styles the window, then
 * binds the views, fills them from the entity and wires the buttons, in that order. Tapping the
 * open image spins it one full turn and, when the spin ends, hands control to the
 * OnOpenRedListener set by the caller. The close image simply dismisses the dialog.
 */
package com.caltebex.sns.ui.Family.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.FamilyEnterInfoBean;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;

public class FamilyRobRedDialog extends DialogQueue {
    /**
     * The view fields are null until initView runs inside onCreate, so nothing may touch them from
     * the constructor.
     */
    private LinearLayout llAlreadyOpenLayout, llNotOpenLayout;
    private ImageView ivHead, ivOpenRed, ivClose;
    private TextView tvNickName, tvRedDesc;
    private FamilyEnterInfoBean.RedPacksEntity familyRedListBean;
    private Context context;
    /**
     * rid is copied from the entity in initData.
     */
    private int rid, fid;
    /**
     * Called from onAnimationEnd without a null check, so setOnOpenRedListener must be called
     * before the first open tap's spin finishes.
     */
    private OnOpenRedListener listener;
    private RotateAnimation rotateAnimation;
    /**
     * Only stores the context and entity; the layout is not inflated until onCreate, so views are
     * filled there.
     */
    public FamilyRobRedDialog(Context context, FamilyEnterInfoBean.RedPacksEntity familyRedListBean) {
        super(context);
        this.context = context;
        this.familyRedListBean = familyRedListBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_rob_red);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        //设置窗口背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        //设置窗口大小
        getWindow().setGravity(Gravity.CENTER);
        // Wrap-content in both directions lets the layout's own size decide the dialog size
        // instead of the default dialog width.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗口动画
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;
        // A tap outside the window does not close it; the close image is the on-screen way out.
        setCanceledOnTouchOutside(false);
        // initView must come first because initData and addListener dereference the view fields it
        // assigns.
        initView();
        initData();
        addListener();
    }

    private void addListener() {
        ivOpenRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the applog tracker before handling it.
                Tracker.onClick(view);
                // Pivots at 0.5 of the view's own width and height, so the image turns about its
                // centre from 0 to 360 degrees.
                rotateAnimation = new RotateAnimation(0f, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // One full turn in 1000 ms.
                rotateAnimation.setDuration(1000);
                ivOpenRed.startAnimation(rotateAnimation);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The open result is delivered only after the whole one-second spin, so
                        // whatever the caller does on opening starts once the animation is over.
                        listener.openResult();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Same tracker report as the open image, then the dialog closes without notifying
                // the listener.
                dismiss();
            }
        });
    }

    private void initData() {
        rid = familyRedListBean.getRid();
        // Loads the sender's avatar URL into ivHead through the app's Glide helper.
        GlideUtils.load(context, familyRedListBean.getHeadImgUrl(), ivHead);
        tvNickName.setText(familyRedListBean.getNickName());
        tvRedDesc.setText(familyRedListBean.getRemark());
    }

    private void initView() {
        llAlreadyOpenLayout = findViewById(R.id.ll_already_open_layout);
        llNotOpenLayout = findViewById(R.id.ll_not_open_layout);
        ivHead = findViewById(R.id.iv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvRedDesc = findViewById(R.id.tv_red_desc);
        ivOpenRed = findViewById(R.id.iv_open_red);
        ivClose = findViewById(R.id.iv_close);
    }

    public void setOnOpenRedListener(OnOpenRedListener listener){
        this.listener = listener;
    }
    /**
     * Callback with no arguments; the caller decides what opening means, for example requesting
     * the pack from the server.
     */
    public interface OnOpenRedListener{
        void openResult();
    }
}
