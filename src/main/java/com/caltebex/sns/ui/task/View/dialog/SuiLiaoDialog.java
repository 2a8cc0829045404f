/*
 * Shows an incoming chat invitation from a SuiLiaoInviEvent. onCreate sets a full-width window,
 * binds the views, plays a one-shot sound on the alarm stream, starts a 16-second countdown on the
 * accept button and fills the inviter's avatar, nickname and age. Accept opens RtcCallActivity
 * with the room id and nickname, refuse sends the room id and the checkbox's today-reject flag to
 * the server, and close dismisses. When the countdown finishes the dialog dismisses itself if
 * still showing.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.event.SuiLiaoInviEvent;
import com.caltebex.sns.ui.SnsCallKit.RtcCallActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class SuiLiaoDialog extends DialogQueue {

    private String TAG = "---SuiLiaoDialog";
    private Context context;
    private ImageView iv_close;
    private ImageView iv_head_img;
    private TextView tv_user_name;
    private ImageView iv_sex;
    private TextView tv_age;
    private TextView tv_content;
    private TextView tv_commit;
    private TextView tv_online_statue;
    private TextView tv_refuse;
    private CheckBox cb_reject_invitation;
    private CountDownTimer countDownTimer;
    private SuiLiaoInviEvent event;
    //今日拒绝 0不拒绝 1 拒绝今日不在提醒

    private int isDayReject = 0;

    public SuiLiaoDialog(Context context, SuiLiaoInviEvent inviEvent) {
        super(context);
        this.context = context;
        this.event = inviEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_suiliao_call);

        int with = context.getResources().getDisplayMetrics().widthPixels;//获取屏幕的宽

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));      //设置window背景
        getWindow().setGravity(Gravity.CENTER);     //设置对话框位置
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  //宽度铺满屏幕
        getWindow().getAttributes().windowAnimations = R.style.emp_dialog_Animation;  // 添加动画

        setCanceledOnTouchOutside(false);    //触摸屏幕时不消失

        // initView must come first, since startDownTime and setData write to tv_commit and the
        // other bound views.
        initView();
        PlayBgm();
        startDownTime();
        setData();
    }

    /**
     * Saves the alarm volume, drops it to 1 and plays the asset on the alarm stream. The saved
     * volume is restored and the player released either when playback completes or when loading
     * fails.
     */
    private void PlayBgm() {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final int oldAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        MediaPlayer player = new MediaPlayer();
        player.reset();
        try {

            // openFd works only on an asset stored uncompressed; otherwise it throws an
            // IOException, handled below.
            AssetFileDescriptor afd = context.getAssets().openFd("SuiLiaoBgm.mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.prepare();

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, oldAlarmVolume, 0);
                }
            });
            player.start();
            player.setLooping(false);
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, oldAlarmVolume, 0);
        }
    }

    private void setData() {
        GlideUtils.loadRounded(context, event.getHeadImgUrl(), iv_head_img);
        tv_user_name.setText(event.getNickName());
        // The age gets the 岁 suffix, for example 23 shows as 23岁.
        tv_age.setText(event.getAge() + "岁");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(TAG + "随聊房间ID", event.getRoomId() + "");
                Intent launchIntent = new Intent(context, RtcCallActivity.class);
                // The call screen gets the room id under room_id and the inviter's nickname under
                // nickName.
                launchIntent.putExtra("room_id", event.getRoomId());
                KLog.i(TAG, "邀请人昵称" + event.getNickName());
                launchIntent.putExtra("nickName", event.getNickName());
                context.startActivity(launchIntent);
                dismiss();
            }
        });

        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(TAG, "今日拒绝" + isDayReject);
                // Sends the room id with isDayReject (0 or 1). The dialog dismisses only in
                // onSuccess, so on failure it stays until closed or the countdown ends.
                Call refuseCall = SnsRepository.getInstance().getCallService().suiliao_refuse(event.getRoomId(), isDayReject);
                SnsRepository.getInstance().execute(refuseCall, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isChu) {
                        dismiss();
                    }

                });
            }
        });

        cb_reject_invitation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tracker.onCheckedChanged(buttonView, isChecked);
                // Resetting to 0 first means unchecking the box turns the today-reject flag off
                // again.
                isDayReject = 0;
                if (isChecked) {
                    isDayReject = 1;
                }
            }
        });
    }


    private void startDownTime() {
        // Counts 16000 ms in 1000 ms ticks; onTick gets the remaining milliseconds and integer
        // division truncates, so 15999 remaining shows 接收邀请(15).
        countDownTimer = new CountDownTimer(16000, 1000) {
            @Override
            public void onTick(long mFuture) {
                String mTime = String.valueOf((int) (mFuture / 1000));
                tv_commit.setText("接收邀请(" + mTime + ")");
            }

            @Override
            public void onFinish() {
                // The buttons may already have dismissed the dialog while the timer kept running,
                // so dismiss is called only while it is still showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        }.start();
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_head_img = findViewById(R.id.iv_head_img);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_age = findViewById(R.id.tv_age);
        tv_content = findViewById(R.id.tv_content);
        tv_commit = findViewById(R.id.tv_commit);
        tv_refuse = findViewById(R.id.tv_refuse);
        cb_reject_invitation = findViewById(R.id.cb_reject_invitation);
    }


}
