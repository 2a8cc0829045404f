/*
 * Runs a random voice-chat match and the call that follows, on a real-time audio engine. With no
 * room id in the intent, the activity is the caller: it makes its own room id, re-announces it to
 * the server every 8 seconds and times the match out after 55 seconds. With a room id, it is the
 * callee: it accepts on the server and then joins. Both paths end in joinRoom, which publishes
 * local audio and subscribes to the other user. The flags isRemotUserIn and isCallOut, together
 * with the time counter, are shared by the timers, room callbacks and bus events, and they decide
 * when polling stops and how the call record is written.
 */
package com.caltebex.sns.ui.SnsCallKit;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RTCErrorCode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.SuiLiaoOnlineImgModel;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.event.PaySuccessEvent;
import com.caltebex.sns.event.RechargeCallInEvent;
import com.caltebex.sns.event.RechargeEvent;
import com.caltebex.sns.event.RtcHangUpEvent;
import com.caltebex.sns.event.SuiLiaoJoinRoomEvent;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.recharge.ShowNoSuchMoneyFragment;

import io.rong.callkit.util.GlideUtils;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.MD5;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RtcCallActivity extends BaseActivity {

    public static String TAG = "SNS---RtcCallActivity";

    /**
     * Set only after the engine reports a successful join; the room listener and the
     * publish/subscribe steps go through it, so it stays null until then.
     */
    RCRTCRoom rcrtcRoom;
    String mRoomId;
    private TextView tvInfo;
    private ImageView iv_animation;
    private RecyclerView rv_user_list;

    private List<String> headList;
    private RtcCallAdapter adapter;

    private boolean isAnim = false;
    private AnimationDrawable animationDrawable;
    private Timer timer;
    private Timer anmiTimer;
    private Runnable publishTask;
    private Thread publishThread;
    private TextView tvNum;
    private int number = 0;
    /**
     * Seconds since the match timer started; it drives the fake waiting counter and the 55-second
     * timeout.
     */
    private int intCallTime = 0;
    /**
     * While false, the caller's publish loop keeps re-announcing the room and the timeout can
     * cancel the call; onUserJoined, the join event and onPause set it true.
     */
    private boolean isRemotUserIn = false;
    private boolean isJoinRoom = false;
    /**
     * Picks the direction of the call record that inserMessage writes: outgoing when true,
     * incoming when false.
     */
    private boolean isCallOut = true;
    private String nickName;
    /**
     * Counts callCheck failures in a row; any 200 response resets it to zero.
     */
    private int serverError = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNotTitle(true);
        setContentView(R.layout.activity_call_rtc);

        tvInfo = findViewById(R.id.tvInfo);
        tvInfo.setText("10钻/分钟");
        iv_animation = findViewById(R.id.iv_animation);
        rv_user_list = findViewById(R.id.rv_user_list);
        tvNum = findViewById(R.id.tv_num);

        animationDrawable = (AnimationDrawable) iv_animation.getBackground();
        animationDrawable.start();

        rechargeDialogHidden();

        initUserList();

        // An empty room_id is what makes this launch an outgoing match instead of accepting an
        // invitation.
        mRoomId = getIntent().getStringExtra("room_id");
        nickName = getIntent().getStringExtra("nickName");
        if (StringUtils.isEmpty(mRoomId)) {
            isCallOut = true;
            //发起随聊
            changeStateCalling();
            // The id is unique per launch because it hashes the current millisecond with TAG, and
            // the fixed prefix marks it as a random-chat room.
            mRoomId = "SUILIAO-" + MD5.encrypt(System.currentTimeMillis() + TAG);
            KLog.i("---RtcCallActivity随聊房间ID", mRoomId + "");
            // Runs on a plain thread so the 8-second sleep does not block the UI; the loop ends
            // only once isRemotUserIn turns true.
            publishTask = new Runnable() {
                @Override
                public void run() {
                    while (isRemotUserIn == false) {
                        Call call = SnsRepository.getInstance().getCallService().suiliao_publish(mRoomId);
                        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                            @Override
                            public void onError(int errCode, String msg) {
                                KLog.i(LogTag.COMMON, errCode + "," + msg);
                                // Error code 1000 means not enough balance, so a recharge prompt
                                // is posted on the bus before closing; any other code just shows
                                // the server message.
                                if (errCode == 1000) {
                                    ToastUtils.showLong("钻石不足，请充值");
                                    EventBus.getDefault().post(new RechargeCallInEvent());
                                } else {
                                    ToastUtils.showShort("操作失败：" + msg);
                                }
                                // Any failure of a publish attempt closes the activity, even after
                                // earlier attempts succeeded.
                                finish();
                            }

                            @Override
                            public void onSuccess(Boolean data) {
                            }
                        });
                        try {
                            Thread.sleep(8000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            publishThread = new Thread(publishTask);
            publishThread.start();
            // Starts the per-second match timer that the handler turns into the counter and the
            // timeout.
            callTime();
        } else {
            isCallOut = false;
            //接听随聊邀请
            changeStateJoin();
            // The callee joins the RTC room only after the server accepts the invitation, so a
            // refused accept never reaches the engine.
            Call call = SnsRepository.getInstance().getCallService().suiliao_accept(mRoomId);
            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    joinRoom(mRoomId);
                }

                @Override
                public void onError(int errCode, String msg) {
                    KLog.i(LogTag.COMMON, errCode + "," + msg);
                    if (errCode == 1000) {
                        ToastUtils.showLong("钻石不足，请充值");
                        EventBus.getDefault().post(new RechargeCallInEvent());
                    } else {
                        ToastUtils.showShort("接听失败：" + msg);
                    }
                    finish();
                }
            });
        }
        KLog.i(TAG, "mRoomId=" + mRoomId);
        // Keeps the screen awake from the start, for both caller and callee; onDestroy releases
        // it.
        wakeLockCreate();

    }

    /**
     * 发起计时
     */
    private void callTime() {
        // Stored in the field so that onUserJoined, the join event and cancelCall can cancel it;
        // the TimerTask runs off the main thread and only posts a message to the handler.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MESSAGE_TIMEOUT);
            }
        };
        //延迟1000毫秒后，每隔1000毫秒执行一次
        timer.schedule(timerTask, 1000, 1000);
    }

    public static final int MESSAGE_TIMEOUT = 10;
    public static final int MESSAGE_ANMI = 20;
    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates the
     * activity, the main thread; that lets both timers touch views safely through messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIMEOUT:
                    intCallTime++;
                    // The on-screen number only grows during the first 44 ticks, each by a random
                    // 0 to 4, so it stops climbing ten seconds before the timeout.
                    if (intCallTime < 45) {
                        number += new Random().nextInt(5);
                        tvNum.setText("" + number);
                    }
                    //对方一直未进入则匹配超时
                    if (!isRemotUserIn && intCallTime >= 55) {
                        cancelCall("匹配超时，请稍后重试");
                    }
                    break;
                case MESSAGE_ANMI:
                    // Each 600 ms tick scrolls one item further, starting at index 4, which makes
                    // the avatar strip move on its own.
                    rv_user_list.smoothScrollToPosition(anmiPosition);
                    anmiPosition++;
                    break;
                default:
                    break;
            }
            return false;//true，不会再执行该handler
        }
    });

    /**
     * @Description: 初始化 player 列表
     */
    private void initUserList() {
        // The list is created before the request so the adapter always gets a non-null list, even
        // when the server returns nothing.
        headList = new ArrayList<>();
        // The current time is passed as the request argument on every call.
        Call call = SnsRepository.getInstance().getCallService().suliao_online_img(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<SuiLiaoOnlineImgModel>>() {
            @Override
            public void onSuccess(List<SuiLiaoOnlineImgModel> data) {
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        headList.add(data.get(i).getImgUrl());
                    }
                }
                // The adapter and the scroll timer are set up only after the response arrives,
                // even when no images came back.
                initRecyclerView();
            }
        });

    }

    private void initRecyclerView() {
        adapter = new RtcCallAdapter(this, headList);
        MyLinearLayoutManager mLayoutManger = new MyLinearLayoutManager(this);
        mLayoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_user_list.setLayoutManager(mLayoutManger);
        rv_user_list.setAdapter(adapter);
        // A local timer, separate from the timeout timer field, so cancelling a match does not
        // stop the scrolling.
        Timer timer = new Timer();
        anmiTimer = timer;
        TimerTask timerTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MESSAGE_ANMI);
            }
        };
        //延迟600毫秒后，每隔600毫秒滚动一次
        timer.schedule(timerTask, 600, 600);
    }

    /**
     * Starting index for the auto-scroll; the handler increments it on every tick with no upper
     * limit.
     */
    private int anmiPosition = 4;

    /**
     * @Description: 底部按钮静音
     */
    public void onButtonMuteClick(View view) {
        // The view is toggled first, so its selected state is the new mute state that is passed to
        // the engine below.
        view.setSelected(!view.isSelected());

        if (RCRTCEngine.getInstance() == null) {
            ToastUtils.showShort("状态异常");
            return;
        }
        RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(view.isSelected());
    }

    /**
     * @Description: 底部按钮取消（匹配中）
     */
    public void onButtonCancelClick(View view) {
        cancelCall("已挂断");
    }

    /**
     * Shared by the cancel button and the match timeout. It stops the timer, asks the engine to
     * leave the room even if none was joined, and tells the server to cancel this room. The
     * activity finishes when the server call returns, whether it succeeds or fails; the toast
     * appears only if leaving succeeds.
     */
    public void cancelCall(final String strWarring) {
        if (timer != null) {
            timer.cancel();
        }
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                isAnim = false;
                ToastUtils.showShort(strWarring);
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                KLog.i(TAG, "挂断失败：" + errorCode.getReason() + "," + errorCode.getValue());
            }
        });
        Call call = SnsRepository.getInstance().getCallService().suiliao_cancel(mRoomId);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onError(int errCode, String msg) {
                KLog.i(LogTag.COMMON, "suiliao_cancel," + errCode + "," + msg);
                finish();
            }

            @Override
            public void onSuccess(Boolean data) {
                KLog.i(TAG, "suiliao_cancel,success");
                finish();
            }
        });
    }

    /**
     * @Description: 底部按钮免提
     */
    public void onButtonHandFreeClick(View view) {
        view.setSelected(!view.isSelected());

        // Selected means loudspeaker; joinRoom starts every call on the earpiece.
        RCRTCEngine.getInstance().enableSpeaker(view.isSelected());
    }

    /**
     * @Description: 充值
     */
    public void onButtonRechargeClick(View view) {
        ShowNoSuchMoneyFragment showNoSuchMoneyFragment = new ShowNoSuchMoneyFragment();
        showNoSuchMoneyFragment.BottomDialog(this, this);
    }

    /**
     * @Description: 挂断
     */
    public void onButtonHandUpClick(View view) {
        // The room callbacks call this with a null view, which works because the view is never
        // read. The call record is written only when leaving succeeds; on failure the activity
        // just finishes.
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort("已挂断");
                isAnim = false;
                inserMessage();
                finish();
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                KLog.i(TAG, "挂断失败：" + errorCode.getReason() + "," + errorCode.getValue());
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting this to false on every resume lets the caller's publish loop and timeout act
        // again after the screen comes back.
        isAnim = true;
        isRemotUserIn = false;
        if (isCallOut && !isJoinRoom && publishThread != null && !publishThread.isAlive()) {
            publishThread = new Thread(publishTask);
            publishThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAnim = false;
        // Setting this to true while paused stops the caller's publish loop and keeps the timeout
        // from cancelling in the background.
        isRemotUserIn = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock taken in onCreate; the non-reference-counted lock is freed by one
        // release.
        releaseWakeLock();
        if (timer != null) {
            timer.cancel();
        }
        if (anmiTimer != null) {
            anmiTimer.cancel();
        }
    }

    /**
     * @Description: 申请加入房间
     */
    private void joinRoom(final String mRoomId) {
        // Overwrites the room id, because the join event can bring a room id that differs from the
        // one this side generated.
        this.mRoomId = mRoomId;
        tvInfo.setText("10钻/分钟");
        // The engine is set up again before every join, with hardware codecs and 32 kHz stereo
        // audio.
        RCRTCConfig.Builder builder = RCRTCConfig.Builder.create();
        builder.enableHardwareDecoder(true);
        builder.enableHardwareEncoder(true);
        builder.setAudioSampleRate(32000);
        builder.enableStereo(true);
        RCRTCEngine.getInstance().init(getApplicationContext(), builder.build());

        //音频回声消除与降噪设置
        RCRTCAudioStreamConfig config =
                RCRTCAudioStreamConfig.Builder.create()
                        .setEchoCancel(RCRTCParamsType.AECMode.AEC_MODE2)
                        .setNoiseSuppression(RCRTCParamsType.NSMode.NS_MODE3)
                        .setNoiseSuppressionLevel(RCRTCParamsType.NSLevel.NS_HIGH)
                        .build();
        // Echo cancellation and strong noise suppression are applied to the default audio stream
        // before joining, so the stream that gets published already has them.
        RCRTCEngine.getInstance().getDefaultAudioStream().setAudioConfig(config);

        RCRTCEngine.getInstance()
                .joinRoom(mRoomId, new IRCRTCResultDataCallback<RCRTCRoom>() {
                    @Override
                    public void onSuccess(final RCRTCRoom rtcRoom) {
                        // The success callback may arrive off the main thread, so everything that
                        // touches views or the room is moved onto the UI thread below.
                        isJoinRoom = true;
                        // 注册房间事件监听，处理房间内事件，例如：人员变化、资源变化。
                        //主线程
                        RtcCallActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //主线程执行内容
                                SnsRepository.getInstance().postLog(TAG + ",加入房间成功,roomId=" + mRoomId);
                                KLog.i(TAG, "加入房间成功" + mRoomId);
                                RCRTCEngine.getInstance().enableSpeaker(false);//默认使用听筒

                                //  房间创建/加入成功
                                RtcCallActivity.this.rcrtcRoom = rtcRoom;
                                // The listener is registered before publishing and subscribing, so
                                // users who join or publish after this point are still caught.
                                rcrtcRoom.registerRoomListener(roomEventsListener);
                                publishStream(rcrtcRoom);
                                // Picks up streams from users who were already in the room; later
                                // publishers are handled by onRemoteUserPublishResource.
                                subscribeStream(rcrtcRoom);
                            }
                        });
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        SnsRepository.getInstance().postLog(TAG + ",加入房间失败：" + errorCode.getReason() + ",roomId=" + mRoomId);
                        KLog.i(TAG, "加入房间失败：" + errorCode.getReason());
                        ToastUtils.showShort("操作失败");
                        //  房间创建/加入失败
                        finish();
                    }
                });
    }

    /**
     * @Description: 切换到匹配中界面
     */
    public void changeStateCalling() {
        ConstraintLayout cl_call_ok = (ConstraintLayout) findViewById(R.id.cl_call_ok);
        cl_call_ok.setVisibility(View.GONE);
        ConstraintLayout cl_calling = (ConstraintLayout) findViewById(R.id.cl_calling);
        cl_calling.setVisibility(View.VISIBLE);
    }

    /**
     * @Description: 切换到通话界面，开始计时并定期检查通话状态
     */
    public void changeStateJoin() {
        ConstraintLayout cl_call_ok = (ConstraintLayout) findViewById(R.id.cl_call_ok);
        cl_call_ok.setVisibility(View.VISIBLE);

        // Each call re-bases the chronometer to now and replaces its tick listener; the shared
        // time counter is not reset.
        Chronometer c_timer = (Chronometer) findViewById(R.id.c_timer);
        c_timer.setBase(SystemClock.elapsedRealtime());//设置起始时间
        c_timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Counts chronometer ticks, roughly one per second; inserMessage and
                // onRechargeEvent read it as the call length in seconds.
                time++;

                // Fires on ticks 1, 6, 11 and so on, so the server is checked about every five
                // seconds, starting with the first second.
                if (time % 5 == 1) {
                    if (!TextUtils.isEmpty(mRoomId)) {
                        SnsRepository.getInstance().getCallService().callCheck(mRoomId).enqueue(new Callback<ApiBean<Object>>() {
                            @Override
                            public void onResponse(Call<ApiBean<Object>> call, Response<ApiBean<Object>> response) {
                                if (response.code() == 200) {
                                    serverError = 0;
                                    KLog.i(RtcCallActivity.TAG, "mRoomId=" + mRoomId + " callCheck ,onResponse");
                                } else {
                                    serverError++;
                                    KLog.i(RtcCallActivity.TAG, "mRoomId=" + mRoomId + " callCheck ,onFailure");
                                    // The toast appears from the fourth failure in a row; a single
                                    // success resets the count.
                                    if (serverError > 3) {
                                        ToastUtils.showShort("服务器连接异常");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiBean<Object>> call, Throwable t) {
                                // Network failures count toward the same limit as responses that
                                // are not 200.
                                serverError++;
                                KLog.i(RtcCallActivity.TAG, "mRoomId=" + mRoomId + " callCheck ,onFailure");
                                if (serverError > 3) {
                                    ToastUtils.showShort("服务器连接异常");
                                }
                            }
                        });
                    } else {
                        KLog.e(TAG, "mRoomId is null");
                    }
                }
            }
        });
        c_timer.start();//开始计时
        ConstraintLayout cl_calling = (ConstraintLayout) findViewById(R.id.cl_calling);
        cl_calling.setVisibility(View.GONE);
    }

    /**
     * Call length in seconds, counted by the chronometer and used for the call record and the
     * recharge dialog delay.
     */
    private int time;

    /**
     * 将输入音频流发布到房间
     */
    private void publishStream(RCRTCRoom rtcRoom) {
        // Only the default microphone stream is published, since this is an audio-only call.
        List<RCRTCInputStream> inputStreams = new ArrayList<>();
        inputStreams.add(RCRTCEngine.getInstance().getDefaultAudioStream()); // 添加默认音频流
        rtcRoom.getLocalUser().publishStreams(inputStreams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SnsRepository.getInstance().postLog(TAG + ",发布资源成功,roomId=" + mRoomId);
                KLog.i(TAG, "发布资源成功");
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                SnsRepository.getInstance().postLog(TAG + ",发布资源失败,roomId=" + mRoomId);
                KLog.i(TAG, "发布资源失败：" + errorCode.getReason());
                ToastUtils.showShort("发布资源失败：" + errorCode.getReason());
            }
        });
    }

    /**
     * Reacts to the other party. A join stops the match timer and the publish loop, new streams
     * are subscribed, and a leave or a drop ends the call through onButtonHandUpClick.
     */
    private IRCRTCRoomEventsListener roomEventsListener = new IRCRTCRoomEventsListener() {

        @Override
        public void onRemoteUserPublishResource(final RCRTCRemoteUser remoteUser, final List<RCRTCInputStream> list) {
            KLog.i(TAG, "onRemoteUserPublishResource 用户发布资源 ， " + remoteUser.getUserId());
            //  收到远端用户的资源列表后，订阅该远端用户音频/视频流
            RtcCallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //主线程执行内容
                    String targetId = remoteUser.getUserId();

                    if (!TextUtils.isEmpty(targetId)) {
                        initRemoteUserinfo(targetId);
                    }

                    // Subscribes to exactly the streams named in this event and not to the user's
                    // full stream set.
                    rcrtcRoom.getLocalUser().subscribeStreams(list, new IRCRTCResultCallback() {
                        @Override
                        public void onSuccess() {
                            SnsRepository.getInstance().postLog(TAG + ",订阅成功22" + ",roomId=" + mRoomId);
                            KLog.i(TAG, "订阅成功22");
                        }

                        @Override
                        public void onFailed(RTCErrorCode errorCode) {
                            SnsRepository.getInstance().postLog(TAG + ",订阅失败22" + ",roomId=" + mRoomId + ",reason=" + errorCode.getReason());
                            KLog.e(TAG, "订阅失败22：" + errorCode);
                            ToastUtils.showShort("订阅失败：" + errorCode.getReason());
                        }
                    });
                }
            });

        }

        @Override
        public void onUserJoined(final RCRTCRemoteUser remoteUser) {
            SnsRepository.getInstance().postLog(TAG + ",用户：" + remoteUser.getUserId() + " 加入房间,roomId=" + mRoomId);
            KLog.i(TAG, "-------------用户：" + remoteUser.getUserId() + " 加入房间");
            // Stopping the timer ends both the counter and the 55-second timeout once someone is
            // in the room.
            if (timer != null) {
                timer.cancel();
            }
            // Setting this flag ends the caller's background publish loop after its current sleep.
            isRemotUserIn = true;
            //主线程
            RtcCallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //主线程执行内容
                    initRemoteUserinfo(remoteUser.getUserId());
                }
            });

        }

        @Override
        public void onUserLeft(RCRTCRemoteUser remoteUser) {
            SnsRepository.getInstance().postLog(TAG + ",用户：" + remoteUser.getUserId() + " 退出房间,roomId=" + mRoomId);
            KLog.i(TAG, "用户：" + remoteUser.getUserId() + " 退出房间");
            // The other side leaving ends the call here too, including the call record.
            onButtonHandUpClick(null);
        }

        @Override
        public void onUserOffline(RCRTCRemoteUser remoteUser) {

            SnsRepository.getInstance().postLog(TAG + ",用户：" + remoteUser.getUserId() + " 用户掉线了,roomId=" + mRoomId);
            KLog.i(TAG, "用户：" + remoteUser.getUserId() + " 用户掉线了");
            onButtonHandUpClick(null);
        }

        @Override
        public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> list) {

        }

        @Override
        public void onRemoteUserMuteAudio(RCRTCRemoteUser remoteUser, RCRTCInputStream rcrtcInputStream, boolean isMute) {

        }

        @Override
        public void onRemoteUserMuteVideo(RCRTCRemoteUser remoteUser, RCRTCInputStream rcrtcInputStream, boolean isMute) {

        }

        @Override
        public void onLeaveRoom(int i) {
            KLog.i(TAG, "我退出了房间，status=" + i);
        }
    };

    /**
     * @Description: 订阅用户音频
     */
    private void subscribeStream(final RCRTCRoom rtcRoom) {
        // Bails out when there is no room or no remote-user list, which can happen when this side
        // is the first to join.
        if (rtcRoom == null || rtcRoom.getRemoteUsers() == null) {
            KLog.e(TAG, "rtcRoom.getRemoteUsers() is null.....");
            return;
        }

        // 遍历当前已在房间内的其他用户，获取他们已发布的资源并订阅
        List<RCRTCInputStream> inputStreams = new ArrayList<>();
        RCRTCRemoteUser remoteUser;
        String targetId = "";
        // Gathers the streams of every remote user that has published something; targetId ends up
        // as the last such user.
        for (RCRTCRemoteUser r : rtcRoom.getRemoteUsers()) {
            remoteUser = r;
            if (remoteUser.getStreams().size() == 0) {
                continue;
            }
            targetId = remoteUser.getUserId();

            inputStreams.addAll(remoteUser.getStreams());
        }
        KLog.i(TAG, "inputStreams.size()=" + inputStreams.size() + ",targetId=" + targetId);
        // If nobody has published yet, nothing is subscribed here and the other side is not looked
        // up; both wait for onRemoteUserPublishResource.
        if (inputStreams.size() == 0) {
            return;
        }
        if (!TextUtils.isEmpty(targetId)) {
            initRemoteUserinfo(targetId);
        }

        rtcRoom.getLocalUser().subscribeStreams(inputStreams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SnsRepository.getInstance().postLog(TAG + ",订阅成功,roomId=" + mRoomId);
                KLog.i(TAG, "订阅成功");
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                SnsRepository.getInstance().postLog(TAG + ",订阅失败,roomId=" + mRoomId + ",reason=" + errorCode.getReason());
                KLog.e(TAG, "订阅失败：" + errorCode.getReason());
                ToastUtils.showShort("订阅失败：" + errorCode.getReason());
            }
        });
    }

    /**
     * @Description: 添加通话记录
     */
    private void inserMessage() {
        // An empty string is stored when the chronometer never ticked.
        String callTime = "";
        if (time > 0) {
            String hh, mm, ss;
            int max = 60;
            // Example: time 3725 gives hour 1, minute 2 and second 5, shown as 1:02:05; time 125
            // gives minute 2 and second 5, shown as 02:05 with no hour part.
            int hour = time / (max * max);
            int minute = (time - hour * max * max) / max;
            int second = time - hour * max * max - minute * max;
            if (time >= max * max) {
                hh = String.format("%d", hour);
                mm = String.format("%02d", minute);
                ss = String.format("%02d", second);
                callTime = hh + ":" + mm + ":" + ss;
            } else {
                mm = String.format("%02d", minute);
                ss = String.format("%02d", second);
                callTime = mm + ":" + ss;
            }
        }

        CallSTerminateMessage message = new CallSTerminateMessage();
        message.setReason(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP);
        message.setMediaType(RongCallCommon.CallMediaType.AUDIO);
        message.setExtra(callTime);
        long dataTime;
        // Subtracting the client's delta time places the record on the server's clock instead of
        // the device clock.
        dataTime = System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime();
        // A caller records a sent message toward the other user; a callee records a received
        // message with the other user as the sender.
        if (isCallOut) {
            message.setDirection("MO");
            io.rong.imlib.model.Message.SentStatus sentStatus = io.rong.imlib.model.Message.SentStatus.SENT;
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, remotUserId, sentStatus, message, dataTime, null);
            KLog.i(TAG, "消息插入，去电：ConversationType:" + Conversation.ConversationType.PRIVATE + ",targetId:" + remotUserId + ",SENT:" + io.rong.imlib.model.Message.SentStatus.SENT + ",message:" + message + ",serverTime:" + dataTime);
        } else {
            message.setDirection("MT");
            // A received status built from 0 is passed for the incoming record.
            io.rong.imlib.model.Message.ReceivedStatus receivedStatus = new io.rong.imlib.model.Message.ReceivedStatus(0);
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, remotUserId, remotUserId, receivedStatus, message, dataTime, null);
            KLog.i(TAG, "消息插入，来电：ConversationType:" + Conversation.ConversationType.PRIVATE + ",targetId" + SnsRepository.getInstance().getUserId() + ",senderUserId:" + remotUserId + ",receivedStatus:" + receivedStatus + ",message:" + message + ",serverTime:" + dataTime);
        }
    }

    /**
     * 设置屏幕常亮
     */
    PowerManager.WakeLock wakeLock;

    public void wakeLockCreate() {
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // A dim screen lock that also wakes the screen when it is taken.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            // Turning off reference counting means the one release in onDestroy frees the lock no
            // matter how it was acquired.
            wakeLock.setReferenceCounted(false);

            wakeLock.acquire();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    public void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    private String remotUserId;

    /**
     * @Description: 获取通话对方的信息
     */
    private void initRemoteUserinfo(String targetId) {
        // Saved for inserMessage, which addresses the call record to this user.
        remotUserId = targetId;
        // Switching to the call layout happens before the profile loads, so the call screen
        // appears even if the lookup is slow.
        changeStateJoin();
        SnsRepository.getInstance().getUserInfoSimple(targetId, new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                KLog.i(TAG, "getUserInfoSimple=" + userInfoSimple.getUserId() + "," + userInfoSimple.getNickName());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.bottomMargin = 0;
                ImageView ivBackground = findViewById(R.id.iv_backgroud);
                ivBackground.setVisibility(View.VISIBLE);
                ivBackground.setLayoutParams(layoutParams);
                // The same avatar URL is used with two different suffixes: one for the blurred
                // background and one for the round head image.
                Uri uri = Uri.parse(userInfoSimple.getHeadImgUrl() + Constants.URL_PHOTO);
                GlideUtils.showBlurTransformation(RtcCallActivity.this, ivBackground, uri);
                ImageView iv_user_head2 = findViewById(R.id.iv_user_head2);
                Glide.with(RtcCallActivity.this).load(userInfoSimple.getHeadImgUrl() + Constants.URL_IM_HEADER).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_user_head2);
                TextView tv_user_nickname2 = findViewById(R.id.tv_user_nickname2);
                tv_user_nickname2.setText(userInfoSimple.getNickName());
            }
        });
    }

    /**
     * @Description: 充值窗口隐藏
     */
    public void rechargeDialogHidden() {
        LinearLayout ll_recharge_box = findViewById(R.id.ll_recharge_box);
        ll_recharge_box.setVisibility(View.GONE);
    }

    public void rechargeDialogShow(int surplusTime) {
        LinearLayout ll_recharge_box = findViewById(R.id.ll_recharge_box);
        ll_recharge_box.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(final RechargeEvent event) {
        if (!TextUtils.isEmpty(event.getMessage())) {
            ToastUtils.showLong(event.getMessage());
        }
        long delay = 0;
        // Example: a recharge event at time 2 shows the dialog after (8 − 2) × 1000 = 6000 ms; at
        // time 6 or later the delay is a fixed 3000 ms.
        if (time < 6) {
            delay = (8 - time) * 1000;
        } else {
            delay = 1000 * 3;
        }
        // Uses the main-thread handler, so the dialog appears on the UI thread even after the
        // delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rechargeDialogShow(event.getLeftMinute());
            }

        }, delay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        ToastUtils.showShort("支付成功，当前钻石：" + event.getDiamonds());
        rechargeDialogHidden();
    }

    /**
     * Back is ignored, so a call ends only through the buttons, a timeout or a bus event.
     */
    @Override
    public void onBackPressed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuiLiaoJoinRoomEvent event) {
        KLog.i(TAG, "SuiLiaoJoinRoomEvent,roomId=" + mRoomId);
        try {
            if (timer != null) {
                timer.cancel();
            }
            isRemotUserIn = true;
            initRemoteUserinfo(event.getTargetUserId());
            // Joins the room id from the event, and joinRoom saves it as the current room id.
            joinRoom(event.getRoomId());
        } catch (Exception e) {
            KLog.e(TAG, e);
            ToastUtils.showShort("连接出错");
            finish();

        }
    }

    /**
     * Because the subscription is sticky, a hang-up event posted before this subscriber registers
     * is still delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RtcHangUpEvent event) {
        // It leaves the room the same way as the hang-up button, writes the call record, and shows
        // the event message twice.
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort(event.getMessage());
                isAnim = false;
                inserMessage();
                ToastUtils.showShort("已断开：" + event.getMessage());
                finish();
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                KLog.i(TAG, "挂断失败：" + errorCode.getReason() + "," + errorCode.getValue());
                finish();
            }
        });
    }
}
