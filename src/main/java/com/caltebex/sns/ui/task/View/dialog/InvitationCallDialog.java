/*
 * Pops up an invitation from another user, built from the JSON carried by an InvitationCallEvent,
 * and offers a video call on a 15-second countdown. onCreate fixes the order: views are bound, the
 * JSON is parsed into fields, the timer starts, and only then are the fields shown and the click
 * handlers set. Tapping the avatar opens that user's profile. Tapping the call button either sends
 * the current user to face detection or starts a video call through RongCallKit. The dialog closes
 * itself when the countdown ends.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.event.InvitationCallEvent;
import com.caltebex.sns.ui.BaseFaceDetectionActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.callkit.RongCallKit;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCallDialog extends DialogQueue {

    private ImageView iv_close;
    private ImageView iv_head_img;
    private TextView tv_user_name;
    private ImageView iv_sex;
    private TextView tv_user_age;
    private TextView tv_online_statue;
    private TextView tv_content;
    private TextView tv_commit;
    private int userSex;
    private int userAge;
    private String userHead;
    private String userNickName;
    private int userStatus;
    private String content;
    private String userID;
    private Context context;
    /**
     * Created in startDownTime; its ticks rewrite the call button label and its finish closes the
     * dialog.
     */
    private CountDownTimer countDownTimer;
    private InvitationCallEvent event;
    private String strDesc;
    private Drawable drawableLeft;
    private int diamonds;



    public InvitationCallDialog(Context context,InvitationCallEvent event) {
        super(context);
        this.context=context;
        this.event=event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invitation_call);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;//设置窗口弹出动画
        setCanceledOnTouchOutside(false);
        initView();
        // Must run before setData, which reads the parsed fields; startDownTime in turn needs
        // initView first because its ticks write to tv_commit.
        AnalysisJson();
        startDownTime();
        setData();
    }

    private void initView() {
        iv_close=findViewById(R.id.iv_close);
        iv_head_img=findViewById(R.id.iv_head_img);
        tv_user_name=findViewById(R.id.tv_user_name);
        iv_sex=findViewById(R.id.iv_sex);
        tv_user_age=findViewById(R.id.tv_user_age);
        tv_online_statue=findViewById(R.id.tv_online_statue);
        tv_content=findViewById(R.id.tv_content);
        tv_commit=findViewById(R.id.tv_commit);

    }

    /**
     * Reads all seven values with the strict getters, so a missing or mistyped key throws and
     * stops parsing there. Later fields keep their defaults, 0 for the ints and null for the
     * strings, and the dialog still shows.
     */
    private void AnalysisJson() {
        try {
            JSONObject jsonObject=new JSONObject(event.getJson());
            userHead=jsonObject.getString("userHead");
            userNickName=jsonObject.getString("userNickName");
            userSex=jsonObject.getInt("userSex");
            userAge=jsonObject.getInt("userAge");
            userStatus=jsonObject.getInt("userStatus");
            content=jsonObject.getString("content");
            userID=jsonObject.getString("userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void startDownTime() {
        countDownTimer=new CountDownTimer(15000,1000) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds are truncated to whole seconds, so a tick at 14998 ms
                // shows 14.
                String se = String.valueOf((int) (l / 1000));
                tv_commit.setText("和TA视频聊天("+se+")");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }

    private void setData() {
        GlideUtils.loadRounded(context,userHead,iv_head_img);
        tv_user_name.setText(userNickName);
        // Only a sex of 1 swaps in the male icon; any other value keeps whatever image the layout
        // declares.
        if (userSex==1){
            iv_sex.setImageResource(R.drawable.ic_sex_man);
        }
        tv_user_age.setText(userAge+"");
        // Likewise only status 1 writes the online label; other values leave the layout's text.
        if (userStatus==1){
            tv_online_statue.setText("在线");
        }
        tv_content.setText(content);
        iv_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent=new Intent();
                // The activity is started from the application context, which is not an activity,
                // so the new-task flag is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", userID);
                intent.setClass(context, UserInfoActivity.class);
                SnsApplication.getContext().startActivity(intent);
                dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                long timeStamp = SnsRepository.getInstance().getFaceDetectTime();
                // A current user of sex 2 whose last face-detection time is not today is sent to
                // face detection instead, with the invited user's id, and the dialog stays open.
                // Every other case goes straight to the call.
                if(!SnsRepository.isSameDay(System.currentTimeMillis(),timeStamp) && SnsRepository.getInstance().getUserSex() == 2){
                    //弹出面签窗口
                    Intent intent = new Intent(context, BaseFaceDetectionActivity.class);
                    intent.putExtra("userId", userID);
                    context.startActivity(intent);
                    return;
                }

                // 发起视频通话
                RongCallKit.startSingleCall(context,userID, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                dismiss();
            }
        });

    }
}
