/*
 * Runs one side of a private audio or video call over Qiniu RTC, with the backend service deciding
 * whether the call may proceed and what it costs. setupIntent reads the intent, builds the RTC
 * client once and loads call info for an incoming or outgoing call. Both sides then fetch a room
 * token and join. Tracks are published through initTrack, which also starts a direct live stream,
 * while connection, subscribe and leave callbacks move the screen between the calling and
 * connected layouts. During the call, dice rolls and gifts arrive as RTC custom messages or
 * EventBus events. Billing and recharge notices also arrive as events, and teardown reports the
 * call end to the backend in onDestroy.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.rongcloud.rtc.api.RCRTCEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.CallInfo;
import com.caltebex.sns.data.http.model.GameDiceBean;
import com.caltebex.sns.data.http.model.OpenBeautyBean;
import com.caltebex.sns.event.CallMessageEvent;
import com.caltebex.sns.event.CloseVideoEvent;
import com.caltebex.sns.event.CutCameraEvent;
import com.caltebex.sns.event.DiceNumBean;
import com.caltebex.sns.event.IMMessageEvent;
import com.caltebex.sns.event.PaySuccessEvent;
import com.caltebex.sns.event.RechargeCallOutEvent;
import com.caltebex.sns.event.RechargeEvent;
import com.caltebex.sns.event.RtcHangUpEvent;
import com.caltebex.sns.im.message.QnRtcMessage;
import com.caltebex.sns.ui.gift.ShowGiftDialog;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.recharge.ShowNoSuchMoneyFragment;
import com.caltebex.sns.ui.task.View.WaterWaveView;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.HangUpDialog;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qiniu.droid.rtc.QNAudioQualityPreset;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraFacing;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientMode;
import com.qiniu.droid.rtc.QNClientRole;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNDirectLiveStreamingConfig;
import com.qiniu.droid.rtc.QNLiveStreamingErrorInfo;
import com.qiniu.droid.rtc.QNLiveStreamingListener;
import com.qiniu.droid.rtc.QNLogLevel;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNPublishResultCallback;
import com.qiniu.droid.rtc.QNRTC;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderMode;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingTrack;
import com.qiniu.droid.rtc.QNVideoCaptureConfig;
import com.qiniu.droid.rtc.QNVideoCaptureConfigPreset;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.QNVideoFrameType;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.callkit.util.BluetoothUtil;
import io.rong.callkit.util.CallKitUtils;
import io.rong.callkit.util.GlideUtils;
import io.rong.callkit.util.HeadsetInfo;
import io.rong.callkit.util.RingingMode;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.webrtc.Size;

import retrofit2.Call;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;

/**
 * Also receives live-streaming callbacks from the RTC client, because initQnRTC registers this
 * activity through setLiveStreamingListener.
 */
public class CallActivity extends BaseCallActivity implements QNLiveStreamingListener {
    static String TAG = "SNS---" + "QNCallActivity";
    /**
     * The two layout states that changeState accepts: CALLING shows the ringing and dialing bars,
     * and CONNECT shows the in-call bar and user card.
     */
    private static final int CALL_STATE_CALLING = 100;
    private static final int CALL_STATE_CONNECT = 110;
    /**
     * 动态权限申请请求码
     */
    public static final int CODE_REQUEST_PERMISSIONS = 10079;
    /**
     * The large and small video surfaces: onSubscribed renders the remote video into the large
     * one, initTrack renders the local camera into the small one, and onButtonSmallPreviewClick
     * swaps them.
     */
    private QNSurfaceView mLPreviewContainer;
    private QNSurfaceView mSPreviewContainer;
    private SurfaceView remoteVideo;
    private SurfaceView localVideo;
    private SVGAImageView svgaGift;
    private TextView tvInfo;
    private ListView lvGiftMsg;
    /**
     * Id of the last IM message seen by giftMessage(Message), used to drop a repeated delivery of
     * the same message.
     */
    private int giftMessageId = 0;
    /**
     * True while the local camera is rendered in the small surface; onButtonSmallPreviewClick
     * flips it on every swap.
     */
    private boolean isSmallLocal = true;
    /**
     * Only written and read through the float-box save and restore bundle; the mute and speaker
     * buttons do not update these flags.
     */
    private boolean muted = false;
    private boolean handFree = false;
    private ArrayAdapter<String> arrayAdapter;
    private LinearLayout llOpenBeauty, llRight;
    /**
     * Real screen size taken from getRealMetrics in onCreate, so it includes system bar areas.
     */
    private int widthPixels, heightPixels;
    /**
     * Starts as an empty CallInfo so changeState can read it before any response arrives, and is
     * replaced by each callInInfo or callOutInfo response.
     */
    CallInfo callInfo = new CallInfo();
    /**
     * Set only after a token request succeeds; initCall checks it so a second outgoing join is not
     * started.
     */
    String roomToken;
    /**
     * Filled asynchronously by checkBeauty; initTrack reads it when the camera track is built, so
     * a late response does not affect a track that already exists.
     */
    boolean isOpenBeauty;
    /**
     * Rule lines shown in turn by tvWarningInfoShowList once the call timer reaches 90.
     */
    List<String> warnList;
    private ImageView ivDice;
    /**
     * Face images in order, so a rolled value n is shown with entry n - 1; the list holds ten
     * images, so valid rolls are 1 to 10.
     */
    private List<Drawable> diceNumList;
    private AnimationDrawable diceAnim;
    /**
     * Cancelled and cleared in onSubscribed once the remote side is connected.
     */
    TimerTask mTimerTask;
    /**
     * Placeholder value; initTrack replaces it with a new setting whose enable flag comes from
     * isOpenBeauty.
     */
    QNBeautySetting mBeautySetting = new QNBeautySetting(0.5F, 0.5F, 0.5F);
    /**
     * Built in transcodingTracks once the stream URL arrives; onDestroy stops the stream only when
     * this is non-null.
     */
    QNDirectLiveStreamingConfig mDirectLiveStreamingConfig;
    /**
     * Tip text from the beauty status response, shown as the body of the purchase dialog in
     * isOpen.
     */
    String strOpenBeautyTip;
    AudioManager mAudioManager;

    /**
     * Screen metrics are read first, then setupIntent starts the call, and only then are the dice
     * views and beauty status prepared. The dice and beauty setup does not depend on the call
     * having started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        final WindowManager wm = win.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);

        widthPixels = outMetrics.widthPixels;
        heightPixels = outMetrics.heightPixels;

        setupIntent();
        ivDice = findViewById(R.id.iv_dice);
        llRight = findViewById(R.id.ll_right);
        // Holds the layout's initial dice background; playDicAnim replaces it with a fresh frame
        // animation on every roll.
        diceAnim = (AnimationDrawable)ivDice.getBackground();

        //骰子点数图片
        diceNumList = new ArrayList<>();
        diceNumList.add(getDrawable(R.drawable.icon_dice1));
        diceNumList.add(getDrawable(R.drawable.icon_dice2));
        diceNumList.add(getDrawable(R.drawable.icon_dice3));
        diceNumList.add(getDrawable(R.drawable.icon_dice4));
        diceNumList.add(getDrawable(R.drawable.icon_dice5));
        diceNumList.add(getDrawable(R.drawable.icon_dice6));
        diceNumList.add(getDrawable(R.drawable.icon_dice7));
        diceNumList.add(getDrawable(R.drawable.icon_dice8));
        diceNumList.add(getDrawable(R.drawable.icon_dice9));
        diceNumList.add(getDrawable(R.drawable.icon_dice10));

        // Its response is asynchronous, so the prompt's visibility and isOpenBeauty change
        // whenever the request returns.
        checkBeauty();
        warnList = new ArrayList<>();
        warnList.add("禁止色情、淫秽、暴力、政治等违反国家法规的内容");
        warnList.add("一经发现立即对账号进行封停处理");


    }

    /**
     * Asks the backend whether the beauty feature is enabled for this user. The open-beauty prompt
     * is hidden when it is enabled and shown when it is not; a null response leaves both the
     * prompt and the flag unchanged.
     */
    private void checkBeauty() {

        llOpenBeauty = findViewById(R.id.ll_open_beauty);

        Call<ApiBean<OpenBeautyBean>> call = SnsRepository.getInstance().getUserSettingsService().checkBeauty(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, data -> {
            KLog.i(TAG, "checkBeauty -> data:" + new Gson().toJson(data));
            if (data != null) {
                isOpenBeauty = data.isStatus();
                if (isOpenBeauty) {
                    llOpenBeauty.setVisibility(View.GONE);
                } else {
                    llOpenBeauty.setVisibility(View.VISIBLE);
                }

                // The stored tip is replaced only by a non-empty message, so an empty reply keeps
                // whatever tip was already held.
                if (!TextUtils.isEmpty(data.getMessage2())) {
                    strOpenBeautyTip = data.getMessage2();
                }

            }
        });

    }

    //开启美颜
    public void openBeauty(View view) {
        // Does not start the purchase itself; it opens the confirmation dialog, and the purchase
        // request is sent only from the dialog's confirm callback.
        isOpen();
    }

    //充值
    public void onTopUps(View view) {
        // Opens the same bottom recharge dialog as onButtonRechargeClick.
        new ShowNoSuchMoneyFragment().BottomDialog(this,this);
    }
    /**
     * Guards against overlapping rolls. It is cleared when a roll request is sent and set again
     * when the request fails, when the rolled value is invalid, or 1500 ms after the face image
     * has been shown.
     */
    private boolean isOnclickDice = true;

    //掷骰子
    public void onTouzi(View view) {
        // Asks the backend for a roll. On success it sends the value to the peer over the RTC
        // client and animates it locally, so both sides show the same number.
        KLog.i(TAG, "开始要骰子" + isOnclickDice);
        if (isOnclickDice) {
            isOnclickDice = false;
            KLog.i(TAG, "骰子roomName：" + roomName + "骰子roomToken：" + roomToken);
            String userId = SnsRepository.getInstance().getUserId();
            // The raw Call type means the execute callback gets no compile-time type check; the
            // HttpCallBack below fixes the payload type as GameDiceBean.
            Call call = SnsRepository.getInstance().getQnCallService().game_dice(roomToken, roomId, targetUserId);
            SnsRepository.getInstance().execute(call, new HttpCallBack<GameDiceBean>() {
                @Override
                public void onSuccess(GameDiceBean data) {
                    // Type 2 marks a dice message; onMessageReceived on the peer parses the
                    // content back to an int and plays it with isMe false.
                    QnMessage msg = new QnMessage(UUID.randomUUID().toString(), userId, targetUserId, 2, data.getNum() + "");
                    mClient.sendMessage(msg.getMessageId(), msg.toString());
                    playDicAnim(true,data.getNum());
                }

                @Override
                public void onError(int errCode, String message) {
                    isOnclickDice = true;
                    ToastUtils.showLong(message);
                }
            });
        }
    }

    //播放骰子动画
    private void playDicAnim(boolean isMe,int num) {
        // Rejects values outside 1 to the list size, which is 10. A roll of 0 or 11 would
        // otherwise index outside diceNumList.
        if (num < 1 || num > diceNumList.size()) {
            KLog.w(TAG, "骰子点数无效：" + num);
            if (isMe)
                isOnclickDice = true;
            return;
        }
        // A new drawable is loaded on every roll so the animation starts from its first frame.
        this.ivDice.setBackground(getDrawable(R.drawable.dice_list));
        diceAnim = (AnimationDrawable)ivDice.getBackground();
        if (diceAnim.isRunning()) {
            return;//动画正在播放
        }
        ivDice.setVisibility(View.VISIBLE);
        diceAnim.start();
//计算帧动画播放时长
        int duration = 0;
        // For example, ten frames of 100 ms each give a duration of 1000 ms, so the face appears
        // one second after start().
        for (int i=0; i<diceAnim.getNumberOfFrames(); i++) {
            duration += diceAnim.getDuration(i);//每一帧的时长相加即为总时长
        }
//取得总时长后，延时切换为点数图片
        new Handler().postDelayed(()-> {
            // The face replaces the animation as the view's background. For example, a roll of 3
            // shows diceNumList entry 2.
            ivDice.setBackground(diceNumList.get(num-1));//切换为点数图片
            if (isMe)
                arrayAdapter.add("我" + "扔出的点数是：" + num);
            else
                arrayAdapter.add("对方" + "扔出的点数是：" + num);
            arrayAdapter.notifyDataSetChanged();
            // The roll flag is released here, after the face has been visible for 1500 ms, for
            // both local and remote rolls.
            new Handler().postDelayed(() -> {

                ivDice.setVisibility(View.GONE);
                isOnclickDice = true;
            }, 1500);

        },duration);
        KLog.i(TAG, "骰子数字：" + num);
    }

    /**
     * Builds the purchase dialog. Confirming sends a pay request: a true result marks beauty as
     * enabled in the repository and hides the prompt, and the toast says the feature takes effect
     * on the next call.
     */
    private void isOpen() {
        CommitDialog dialog = new CommitDialog(this, "是否开通美颜功能", strOpenBeautyTip);
        dialog.show();
        dialog.setCommitText("确认开通");
        dialog.setCancelText("不开通");
        dialog.setOnClick(() -> {
            Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserSettingsService().payBeautyOrder(System.currentTimeMillis());
            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        SnsRepository.getInstance().setBeauty(1);
                        ToastUtils.showLong("开通成功(下次视频生效)");
                        llOpenBeauty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errCode, String message) {
                    ToastUtils.showLong(message);
                    // Error code 7005 sends the user to the recharge screen after the error
                    // message is shown; other errors only show the message.
                    if (errCode == 7005) {
                        startActivity(new Intent(CallActivity.this,RechargeNewActivity.class));
                    }
                }
            });
        });


        // The cancel button only closes the dialog; nothing is sent to the backend.
        dialog.setOnCancelClick(() -> {
            dialog.dismiss();
        });
    }

    /**
     * A reused instance re-runs the whole setup with the new intent. setIntent must come first
     * because setupIntent reads getIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        setupIntent();
        KLog.i(TAG, "onNewIntent....");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts capture for an existing camera track; before initTrack has run there is no
        // track and nothing happens.
        if (mCameraVideoTrack != null)
            mCameraVideoTrack.startCapture();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tears down in this order: the local tracks, the live stream if one started, the call timer,
     * both surfaces, and the RTC SDK. It then reports the call end to the backend with the caller
     * or callee label chosen by isIncoming.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraVideoTrack != null)
            mCameraVideoTrack.destroy();
        if (mMicrophoneAudioTrack != null)
            mMicrophoneAudioTrack.destroy();
        if (mDirectLiveStreamingConfig != null)
            mClient.stopLiveStreaming(mDirectLiveStreamingConfig);

        this.cancelTime();

        mLPreviewContainer.release();
        mSPreviewContainer.release();

        // Called after the tracks and surfaces are released so the SDK shuts down last; initQnRTC
        // also deinitialises before init, so a later call starts clean.
        QNRTC.deinit();

        Call<ApiBean<Object>> call;
        if (!isIncoming)
            call = SnsRepository.getInstance().getQnCallService().callFinish(roomName, "CALLInviter", mediaType.getValue());
        else
            call = SnsRepository.getInstance().getQnCallService().callFinish(roomName, "CALLInvitee", mediaType.getValue());

        SnsRepository.getInstance().execute(call);
    }

    /**
     * Reads the intent and starts either the incoming or the outgoing flow. Control bars and user
     * info stay invisible until a call-info response decides the layout through initView and
     * changeState.
     */
    private void setupIntent() {
        KLog.i(TAG, "setupIntent");
        // Must run before any branch below, because both flows call mClient once their network
        // response arrives.
        initQnRTC();

        mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

        Intent intent = getIntent();
        // valueOf throws if the callAction extra is missing or is not a RongCallAction name, so
        // every launcher must set it, as toCall does.
        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));
        KLog.i(TAG, "CallActivity -> setUpIntent -> callAction:" + callAction);
        // local preview container
        mLPreviewContainer = (QNSurfaceView) findViewById(R.id.rc_voip_call_large_preview);
        mSPreviewContainer = (QNSurfaceView) findViewById(R.id.rc_voip_call_small_preview);

        tvInfo = (TextView) findViewById(R.id.tvInfo);


        LinearLayout llBtnBar = (LinearLayout) findViewById(R.id.ll_btn_bar);

        LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_right);
        llBtnBar.setVisibility(View.INVISIBLE);
        llRight.setVisibility(View.INVISIBLE);
        LinearLayout llUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        llUserInfo.setVisibility(View.INVISIBLE);

        FrameLayout llUserInfo2 = (FrameLayout) findViewById(R.id.ll_user_info2);
        llUserInfo2.setVisibility(View.INVISIBLE);

        llRight.setVisibility(View.INVISIBLE);


        roomName = intent.getStringExtra("roomName");
        targetUserId = intent.getStringExtra("targetId");

        String action = intent.getAction();

        KLog.i(TAG, "CallActivity -> setUpIntent -> action:" + action);
        // Only this exact action selects audio; any other action, including a null one, starts a
        // video call.
        if ("io.rong.intent.action.voip.SINGLEAUDIO".equals(action)) {
            mediaType = RongCallCommon.CallMediaType.AUDIO;
        } else {
            mediaType = RongCallCommon.CallMediaType.VIDEO;
        }
        KLog.i(TAG, "CallActivity -> setUpIntent -> mediaType:" + mediaType);
        // Incoming flow: load caller info, show the ringing layout, record the call locally, then
        // join the room the caller named. The local tracks are not published until the user
        // accepts.
        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            isIncoming = true;
            Call<ApiBean<CallInfo>> call = SnsRepository.getInstance().getQnCallService().callInInfo(targetUserId, mediaType.getValue());
            SnsRepository.getInstance().execute(call, new HttpCallBack<CallInfo>() {
                @Override
                public void onSuccess(CallInfo data) {
                    KLog.i(TAG, "data：" + new Gson().toJson(data));
                    KLog.i(TAG, "callInInfo2=" + data.getTargetUserId() + "," + data.getTargetNickName());
                    llBtnBar.setVisibility(View.VISIBLE);
                    llRight.setVisibility(View.VISIBLE);
                    callInfo = data;
                    initView();
                    SnsRepository.getInstance().getDbCallLogService().newCallIn(roomName, targetUserId, mediaType.getValue());

                    // An empty room name skips the join, which leaves the callee on the ringing
                    // screen without a room.
                    if (!StringUtils.isTrimEmpty(roomName)) {
                        joinRoom();
                    }
                }

                @Override
                public void onError(int errCode, String message) {
                    KLog.i(LogTag.COMMON, errCode + "," + message);
                    ToastUtils.showShort("请求数据出错");
                    finish();
                }
            });
        } else if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            // Outgoing flow: the backend decides through callOutInfo whether the call may start.
            // Error code 0 continues to initCall; any other code shows the server message and
            // closes the screen.
            isIncoming = false;
            postStatusText("呼叫中...");
            Call<ApiBean<CallInfo>> call = SnsRepository.getInstance().getQnCallService().callOutInfo(targetUserId, mediaType.getValue());
            SnsRepository.getInstance().execute(call, new HttpCallBack<CallInfo>() {
                @Override
                public void onSuccess(CallInfo data) {
                    callInfo = data;
                    KLog.i(TAG, "CallActivity -> callOutInfo -> onSuccess -> callInfo:" + new Gson().toJson(callInfo));
                    // If the response includes free minutes, a toast shows them; for example, a
                    // free time of 3 shows free minutes 3.
                    if (data.getErrCode() == 0) {
                        initView();
                        runOnUiThread(() -> {
                            TextView textView3 = findViewById(R.id.textView3);
                            textView3.setText("视频长时间无人接听，可能对方不在手机前哦");
                        });
                        callInfo = data;
                        initCall();
                        if (data.getFreeTime() > 0)
                            ToastUtils.showShort("免费通话" + data.getFreeTime() + "分钟");
                    } else if (data.getErrCode() == CallInfo.ERR_CODE_LOCK_LONG) {
                        ToastUtils.showShort(data.getErrMessage());
                        finish();
                    } else if (data.getErrCode() == CallInfo.ERR_CODE_LOCK) {
                        ToastUtils.showShort(data.getErrMessage());
                        finish();
                    } else if (data.getErrCode() == CallInfo.ERR_CODE_NO_BALANCE) {
                        // Posts RechargeCallOutEvent before finishing so another screen can offer
                        // a recharge after this one closes.
                        ToastUtils.showShort(data.getErrMessage());
                        EventBus.getDefault().post(new RechargeCallOutEvent());
                        finish();
                    } else {
                        KLog.i(TAG, data.getErrCode() + "," + data.getErrMessage());
                        ToastUtils.showShort(data.getErrMessage());
                        finish();
                    }
                }

                @Override
                public void onError(int errCode, String message) {
                    KLog.i(TAG, errCode + "," + message);
                    ToastUtils.showShort("请求数据出错");
                    finish();
                }
            });

        }
        // initFURenderer is set up only for video calls.
        if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
            initFURenderer();
        }

        // For incoming calls only, the headset receiver is registered and, if a Bluetooth A2DP
        // device or a wired headset is already connected, a headset event is delivered straight
        // away so the audio route starts right.
        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            regisHeadsetPlugReceiver();

            if (BluetoothUtil.hasBluetoothA2dpConnected() || BluetoothUtil.isWiredHeadsetOn(CallActivity.this))
                this.onEventMainThread(new HeadsetInfo(true, HeadsetInfo.HeadsetType.BluetoothA2dp));
        }
    }

    /**
     * Creates the RTC client once per activity; later calls, such as those from onNewIntent, reuse
     * it. The client role depends on the stored user sex value: 1 creates an AUDIENCE client and
     * any other value creates a BROADCASTER.
     */
    private void initQnRTC() {
        if (mClient == null) {
            // Deinitialising first means the SDK is initialised fresh even if an earlier call left
            // it set up.
            QNRTC.deinit();
            QNRTCSetting setting = new QNRTCSetting();
            setting.setLogLevel(QNLogLevel.VERBOSE);
            QNRTC.init(this, setting, device -> {});

            int userSex = SnsRepository.getInstance().getUserSex();
            if (userSex == 1) {
                mClient = QNRTC.createClient(new QNRTCClientConfig(QNClientMode.RTC, QNClientRole.AUDIENCE), this);
            } else {
                mClient = QNRTC.createClient(new QNRTCClientConfig(QNClientMode.RTC, QNClientRole.BROADCASTER), this);
            }

            mClient.setLiveStreamingListener(this);
        }
    }

    /**
     * Creates the microphone track, plus the camera track for video, and publishes them. For
     * video, publishing happens only while the client is CONNECTED; the audio-only branch
     * publishes without that check. onPublished then records the connection, starts the live
     * stream and reports the call start.
     */
    private void initTrack() {
        KLog.i(TAG, "initTrack...");

        // Communication mode is switched on for the microphone track, and audio quality is set to
        // the HIGH_STEREO preset.
        mMicrophoneAudioTrack =
                QNRTC.createMicrophoneAudioTrack(new QNMicrophoneAudioTrackConfig("microphone").setAudioQuality(QNAudioQualityPreset.HIGH_STEREO).setCommunicationModeOn(true));

        if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
            QNVideoCaptureConfig qnVideoCaptureConfig = QNVideoCaptureConfigPreset.CAPTURE_1280x720;
            // Encoder settings match the 1280x720 capture preset, at 24 fps and a bitrate argument
            // of 1600.
            QNVideoEncoderConfig qnVideoEncoderConfig = new QNVideoEncoderConfig(1280, 720, 24, 1600);

            KLog.i(TAG, "initTrack --> qnVideoCaptureConfig:" + qnVideoCaptureConfig);
            mCameraVideoTrack = QNRTC
                    .createCameraVideoTrack(new QNCameraVideoTrackConfig("camera").setVideoCaptureConfig(qnVideoCaptureConfig).setVideoEncoderConfig(qnVideoEncoderConfig).setCameraFacing(QNCameraFacing.FRONT).setMultiProfileEnabled(false));

            // If the camera track cannot be created, the call is ended on the backend and in the
            // room and the screen closes, so the call never continues as video without video.
            if (mCameraVideoTrack == null) {
                ToastUtils.showShort("通话异常，请稍后重试");
                notifyHangUp();
                cancelTime();


                mClient.leave();
                finish();
                return;
            }

            mCameraVideoTrack.setCameraEventListener(new QNCameraEventListener() {
                @Override
                public int[] onCameraOpened(List<Size> sizes, List<Integer> fpsList) {
                    // Returns an empty array after logging the sizes and frame rates the camera
                    // offers.
                    KLog.i(TAG, "onCameraOpened --> list:" + new Gson().toJson(sizes) + ",list1:" + new Gson().toJson(fpsList));
                    return new int[0];
                }

                @Override
                public void onCaptureStarted() {
                    KLog.i(TAG, "onCaptureStarted ,,....");
                }

                @Override
                public void onCaptureStopped() {
                    KLog.i(TAG, "onCaptureStopped ,,....");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    KLog.i(TAG, "onError --> i:" + errorCode + ",s:" + errorMessage);
                }
            });
            // Local video goes to the small surface first; onButtonSmallPreviewClick can later
            // swap it into the large one.
            mCameraVideoTrack.startCapture();
            mCameraVideoTrack.play(mSPreviewContainer);


            //1、美颜参数
            mBeautySetting = new QNBeautySetting(0.5F, 0.5F, 0.5F);
            //2、美颜是否开启
            mBeautySetting.setEnable(isOpenBeauty);
            //3、设置美颜
            mCameraVideoTrack.setBeauty(mBeautySetting);
            /**
             * 4、开启美颜时设置视频帧回调
             */
            if (isOpenBeauty)
            mCameraVideoTrack.setVideoFrameListener(new QNVideoFrameListener() {
                @Override
                public void onYUVFrameAvailable(byte[] data, QNVideoFrameType frameType, int width, int height, int rotation, long timestampNs) {
                }

                @Override
                public int onTextureFrameAvailable(int textureId, QNVideoFrameType frameType, int width, int height, int rotation, long timestampNs, float[] transformMatrix) {
                    // Each texture frame is passed through unchanged.
                    return textureId;
                }
            });


            KLog.i(TAG, "before--> publish...state:" + mClient.getConnectionState() + ",roomName:" + this.roomName + "," + mCameraVideoTrack + "," + mMicrophoneAudioTrack);

            // Unpublishing first keeps a repeated initTrack from publishing the same tracks twice.
            if (QNConnectionState.CONNECTED == mClient.getConnectionState()) {
                mClient.unpublish(mCameraVideoTrack);
                mClient.unpublish(mMicrophoneAudioTrack);
                mClient.publish(new QNPublishResultCallback() {
                    @Override
                    public void onPublished() {
                        KLog.i(TAG, "onPublished....." + "vTrackID:" + mCameraVideoTrack.getTrackID() + ",aTrackId:" + mMicrophoneAudioTrack.getTrackID());

                        //记录通话已连接
                        SnsRepository.getInstance().getDbCallLogService().callConnected(roomName, "");
                        // The live stream starts only after publishing, because it needs the track
                        // ids of the tracks just published.
                        transcodingTracks();

                        // Both sides report callStart with the callee label here; the caller also
                        // sends its own report with the caller label through callStart.
                        Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().callStart(roomName, "CALLInvitee", mediaType.getValue());
                        SnsRepository.getInstance().execute(call);

                        if (!isIncoming) callStart();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        KLog.i(TAG, "onError  ==》 " + "i:" + errorCode + ",s:" + errorMessage);
                    }
                }, mCameraVideoTrack, mMicrophoneAudioTrack);
            }

        } else {
            // Audio-only call: the same unpublish-then-publish order, but only the microphone
            // track is published.
            mClient.unpublish(mMicrophoneAudioTrack);
            mClient.publish(new QNPublishResultCallback() {
                @Override
                public void onPublished() {
                    SnsRepository.getInstance().getDbCallLogService().callConnected(roomName, "");
                    transcodingTracks();

                    Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().callStart(roomName, "CALLInvitee", mediaType.getValue());
                    SnsRepository.getInstance().execute(call);

                    if (!isIncoming) callStart();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            }, mMicrophoneAudioTrack);

        }

    }

    /**
     * Reports the call start with the caller label. It runs from onPublished on the caller side,
     * and from onUserPublished on the callee side when the peer publishes.
     */
    private void callStart() {
        Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().callStart(roomName, "CALLInviter", mediaType.getValue());
        SnsRepository.getInstance().execute(call);
    }


    /**
     * 初始化UI结构。
     */

    public void initView() {
        // Raises the status text and button bar above the video surfaces, sets the answer button
        // icon for the media type, and creates the chat list adapter. The adapter must exist
        // before any dice or gift line is added. It ends in the calling state.
        KLog.i(TAG, "initView");
        tvInfo.bringToFront();

        LinearLayout llBtnBar = (LinearLayout) findViewById(R.id.ll_btn_bar);
        llBtnBar.bringToFront();

        Button acceptBtn = (Button) findViewById(R.id.btn_accept);

        if (acceptBtn != null) {
            if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
                acceptBtn.setBackgroundResource(R.drawable.rc_voip_video_answer_new);
            } else {
                acceptBtn.setBackgroundResource(R.drawable.rc_voip_audio_answer_selector_new);
            }
        }
        // A new empty adapter replaces any earlier one, so chat lines from before a second
        // initView are dropped.
        lvGiftMsg = (ListView) findViewById(R.id.lvMsg);
        arrayAdapter = new ArrayAdapter<String>(CallActivity.this, R.layout.item_callchat_msg, new ArrayList<String>());
        lvGiftMsg.setAdapter(arrayAdapter);
        changeState(CALL_STATE_CALLING);
    }

    /**
     * Requests a token with an empty room name and joins only while the client is DISCONNECTED, so
     * a second request made while a join is in progress does nothing.
     */
    protected void callOut(String targetId, RongCallCommon.CallMediaType mediaType) {
        KLog.i(TAG, "callOut --》 mediaType：" + mediaType);
        Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().create_room_token("com.banniliao", "", this.mediaType.getValue());
        SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(TAG, data);
                roomToken = data + "";
                targetUserId = targetId;
                if (mClient.getConnectionState() == QNConnectionState.DISCONNECTED) {
                    mClient.join(data + "");
                }
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "errCode:" + errCode + ",message:" + message);

            }
        });

    }

    /**
     * Caller's join. A fresh UUID becomes the room name, the backend issues a token for it, and
     * the client joins. The outgoing call is recorded locally only after the token arrives. A held
     * roomToken skips all of this.
     */
    private void initCall() {
        KLog.i(TAG, "callOut --》 mediaType：" + mediaType);
        if (StringUtils.isTrimEmpty(roomToken)) {
            // The room name is created on this side; the callee receives it later in the call_in
            // message that sendMessage sends.
            roomName = UUID.randomUUID().toString();
            Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().create_room_token("com.banniliao", roomName, mediaType.getValue());
            SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    KLog.i(TAG, data);
                    roomToken = data + "";
                    mClient.join(data + "");
                    KLog.i(TAG, "initCall -> join --> token" + data);
                    SnsRepository.getInstance().getDbCallLogService().newCallOut(roomName, targetUserId, mediaType.getValue());
                }

                @Override
                public void onError(int errCode, String message) {
                    KLog.i(TAG, "errCode:" + errCode + ",message:" + message);
                    ToastUtils.showShort("请求数据出错");
                    finish();
                }
            });
        }

    }

    /**
     * Callee's join: asks for a token for the room name from the intent and joins. Errors are only
     * logged, so the ringing screen stays up.
     */
    private void joinRoom() {
        Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().create_room_token("com.banniliao", roomName, mediaType.getValue());
        SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(TAG, data);
                roomToken = data + "";
                mClient.join(data + "");
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "errCode:" + errCode + ",message:" + message);
            }
        });
    }

    /**
     * Closing the screen needs the draw-overlay permission; without it a toast is shown and the
     * call screen stays open.
     */
    public void onButtonMinimizeClick(View view) {
        if (checkDrawOverlaysPermission(true)) {
            cancelTime();

            finish();
        } else {
            Toast.makeText(this, getString(R.string.rc_voip_float_window_not_allowed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 接听按钮
     *
     * @param view
     */
    public void onButtonAcceptClick(View view) {
        // Accepting re-checks call info first. Only error code 0 stops the ringing, notifies the
        // backend of the join, publishes the local tracks and switches to the connected layout; a
        // no-balance code opens the recharge dialog instead.
        tvInfo.setText("连接中...");
        Call<ApiBean<CallInfo>> call = SnsRepository.getInstance().getQnCallService().callInInfo(targetUserId, mediaType.getValue());
        SnsRepository.getInstance().execute(call, new HttpCallBack<CallInfo>() {
            @Override
            public void onSuccess(CallInfo data) {
                KLog.i(TAG, "接听视频 data=" + data.getErrCode());
                if (data.getErrCode() == 0) {
                    stopRing();
                    KLog.i(TAG, "CallActivity -> onButtonAcceptClick -> roomName:" + roomName);
                    // If this join report fails, the call is hung up on the backend, even though
                    // the tracks below may already have been published.
                    Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().userJoin(roomName, "CALLInvitee", mediaType.getValue());
                    SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            KLog.i(TAG, "userJoin -> onSuccess -> data:" + data);
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            KLog.i(TAG, "开始计费失败，挂断电话");
                            notifyHangUp();
                        }
                    });

                    // initTrack runs before changeState so the connected layout appears with the
                    // tracks already being published.
                    initTrack();
                    changeState(CALL_STATE_CONNECT);
                } else {
                    if (data.getErrCode() == CallInfo.ERR_CODE_NO_BALANCE)
                        new ShowNoSuchMoneyFragment().BottomDialog(CallActivity.this, CallActivity.this);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showShort("错误：" + message);
            }
        });

    }

    /**
     * 挂断按钮
     *
     * @param view
     */
    public void onButtonHandUpClick(View view) {
        // The dialog's cancel button performs the hang-up and its OK button only closes the
        // dialog. After a hang-up, leaving the room and finishing wait 500 ms.
        HangUpDialog dialog = new HangUpDialog(this);
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(TAG, "onButtonHandUpClick -> cancelClick....");
                notifyHangUp();
                ToastUtils.showShort("挂断");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelTime();

                        mClient.leave();
                        finish();

                    }
                }, 500);
            }
        });
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                KLog.i(TAG, "onButtonHandUpClick -> onClick....");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tells the backend the call was hung up (reason value 3). Only after that succeeds does it
     * send the exit report with this side's role, and only after the exit succeeds is the local
     * record marked as disconnected. Without a room name it does nothing.
     */
    @Override
    protected void notifyHangUp() {
        if (!TextUtils.isEmpty(roomName)) {

            Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().callHandUp(roomName, 3);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    KLog.i(TAG, "success --> callHandUp");
                    String name;
                    if (isIncoming)
                        name = "CALLInvitee";
                    else
                        name = "CALLInviter";
                    Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().userExit(roomName, name, mediaType.getValue());
                    SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            KLog.i(TAG, "success --> userExit");
                            SnsRepository.getInstance().getDbCallLogService().callDisConnected(roomName, 3);
                        }

                        @Override
                        public void onError(int errCode, String message) {

                        }
                    });
                }
            });

        }

    }

    /**
     * Swaps the local and remote videos between the small and large surfaces. Both tracks must
     * exist, so the swap works only once the call is connected on video.
     */
    public void onButtonSmallPreviewClick(View v) {


        if (mCameraVideoTrack != null && mQNRemoteVideoTrack != null) {
            if (isSmallLocal) {
                mCameraVideoTrack.play(mLPreviewContainer);
                mQNRemoteVideoTrack.play(mSPreviewContainer);
                isSmallLocal = false;
            } else {
                mCameraVideoTrack.play(mSPreviewContainer);
                mQNRemoteVideoTrack.play(mLPreviewContainer);

                isSmallLocal = true;
            }
        } else {
            ToastUtils.showShort("数据不正确，无法切换");
        }
    }

    /**
     * Toggles the detailed user card that initUserCard fills in; changeState collapses it when the
     * call connects.
     */
    public void onButtonUserCardClick(View v) {
        LinearLayout llUserCardChild = (LinearLayout) findViewById(R.id.ll_user_card_child);
        if (llUserCardChild.getVisibility() == View.VISIBLE)
            llUserCardChild.setVisibility(View.GONE);
        else
            llUserCardChild.setVisibility(View.VISIBLE);
    }

    public void onButtonRechargeClick(View v) {
        new ShowNoSuchMoneyFragment().BottomDialog(this, this);

    }

    public void onButtonGiftClick(View v) {
        new ShowGiftDialog(CallActivity.this, targetUserId, PRIVATE).show();
    }

    /**
     * 切换摄像头按钮
     *
     * @param view
     */
    public void onButtonSwitchCameraClick(View view) {

        ToastUtils.showShort("切换摄像头");

    }

    /**
     * 扬声器开关
     *
     * @param view
     */
    public void onButtonHandFreeClick(View view) {
        // The button's selected state holds the speaker setting: selected sets the normal mode
        // with the speaker on, unselected sets communication mode with the speaker off.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            mAudioManager.setSpeakerphoneOn(false);
        }
    }

    public void onCallLargeClick(View view) {
        if (mQNRemoteVideoTrack == null)
            return;

        View btnBar = findViewById(R.id.ll_btn_bar);
        View userInfo2 = findViewById(R.id.ll_user_info2);
        View ll_right = findViewById(R.id.ll_right);
        if (btnBar.getVisibility() == View.INVISIBLE) {
            btnBar.setVisibility(View.VISIBLE);
            mSPreviewContainer.setVisibility(View.VISIBLE);
            userInfo2.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);
        } else {
            btnBar.setVisibility(View.INVISIBLE);
            mSPreviewContainer.setVisibility(View.INVISIBLE);
            userInfo2.setVisibility(View.INVISIBLE);
            ll_right.setVisibility(View.INVISIBLE);
        }
    }

    public void onButtonMuteClick(View view) {
        // The new mute state is taken from the track rather than the button, so the track keeps
        // the real state and the button only mirrors the toggle.
        if (mMicrophoneAudioTrack != null) {
            view.setSelected(!view.isSelected());
            mMicrophoneAudioTrack.setMuted(!mMicrophoneAudioTrack.isMuted());
        }
    }

    /**
     * Sets the layout for a state. CALLING shows the incoming or outgoing bar, the background
     * media, the avatar, the wave animation and the per-minute price. CONNECT hides those, shows
     * the in-call bar and user info, stops the wave and fills the user card. Any other value only
     * makes the button bar and side panel visible.
     */
    public void changeState(int state) {
        LinearLayout llStateCallIn = (LinearLayout) findViewById(R.id.ll_btn_bar_call_in);
        LinearLayout llStateCallOut = (LinearLayout) findViewById(R.id.ll_btn_bar_call_out);
        LinearLayout llStateConnent = (LinearLayout) findViewById(R.id.ll_btn_bar_connent);
        LinearLayout llBtnBar = (LinearLayout) findViewById(R.id.ll_btn_bar);
        LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_right);
        llBtnBar.bringToFront();
        llBtnBar.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);

        LinearLayout llUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        FrameLayout llUserInfo2 = (FrameLayout) findViewById(R.id.ll_user_info2);
        lvGiftMsg = (ListView) findViewById(R.id.lvMsg);

        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        WaterWaveView waterWaveView = (WaterWaveView) findViewById(R.id.water_view);

        if (state == CALL_STATE_CALLING) {
            if (isIncoming) {
                llStateCallIn.setVisibility(View.VISIBLE);
                llStateCallOut.setVisibility(View.GONE);
                llStateConnent.setVisibility(View.GONE);
                // Only the callee gets an invite line, naming the caller and whether the call is
                // video or voice.
                tvInfo.setText(callInfo.getTargetNickName() + "邀请您进行" + (mediaType == RongCallCommon.CallMediaType.VIDEO ? "视频" : "语音") + "通话...");
            } else {
                llStateCallIn.setVisibility(View.GONE);
                llStateCallOut.setVisibility(View.VISIBLE);
                llStateConnent.setVisibility(View.GONE);
            }
            playVideo(callInfo.getBackgroundImgUrl(), callInfo.getBackgroundVideoUrl());

            llUserInfo.setVisibility(View.VISIBLE);
            llUserInfo2.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            ImageView usreHead = findViewById(R.id.iv_user_head);

            Glide.with(this).load(callInfo.getTargetHeadImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(usreHead);

            TextView tvNickName = findViewById(R.id.tv_user_nickname);
            tvNickName.setText(CallKitUtils.nickNameRestrict(callInfo.getTargetNickName()));

            waterWaveView.setDuration(2500);
            waterWaveView.setStyle(Paint.Style.FILL);
            waterWaveView.setColor(Color.parseColor("#FFFFFFFF"));
            waterWaveView.setInterpolator(new AccelerateDecelerateInterpolator());
            waterWaveView.start();

            // A price of 0 or less hides the price line; a price of 5 on video shows a line for
            // video at 5 diamonds per minute.
            if (callInfo.getPrice() > 0) {
                if (mediaType == RongCallCommon.CallMediaType.VIDEO)
                    tvPrice.setText("视频" + callInfo.getPrice() + "钻石/分钟");
                else
                    tvPrice.setText("语音" + callInfo.getPrice() + "钻石/分钟");
            } else {
                tvPrice.setVisibility(View.GONE);
            }

        } else if (state == CALL_STATE_CONNECT) {
            tvPrice.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            llUserInfo.setVisibility(View.GONE);
            llUserInfo2.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.VISIBLE);
            // Resets the small preview and user card margins to their no-recharge positions and
            // hides the recharge box when the call connects.
            rechargeDialogHidden();

            waterWaveView.stop();

            ImageView usreHead = findViewById(R.id.iv_user_head2);
            KLog.i(TAG, "changeState -> mediaType:" + mediaType + ",?" + (mediaType == RongCallCommon.CallMediaType.VIDEO));
            // On video the remote stream fills the screen, so the second avatar is hidden; on
            // audio it is loaded with Constants.URL_INDEX appended to the image URL.
            if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
                usreHead.setVisibility(View.GONE);
            } else {

                Glide.with(this).load(callInfo.getTargetHeadImgUrl() + Constants.URL_INDEX).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(usreHead);

                ImageView ivBlurBackground = new ImageView(CallActivity.this);
                ivBlurBackground.setAlpha(25);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                ivBlurBackground.setLayoutParams(params);

                Glide.with(this).load(callInfo.getTargetHeadImgUrl()).into(ivBlurBackground);
            }

            TextView tvNickName = findViewById(R.id.tv_user_nickname2);
            tvNickName.setText(CallKitUtils.nickNameRestrict(callInfo.getTargetNickName()));

            llStateCallIn.setVisibility(View.GONE);
            llStateCallOut.setVisibility(View.GONE);
            llStateConnent.setVisibility(View.VISIBLE);

            LinearLayout llUserCardChild = (LinearLayout) findViewById(R.id.ll_user_card_child);
            llUserCardChild.setVisibility(View.GONE);
            initUserCard(callInfo);
        }
    }


    /**
     * Fills each card field from the call info, showing the placeholder text for any empty value.
     * The address is the province and city joined with no separator, and an empty province hides
     * the city as well.
     */
    public void initUserCard(CallInfo callInfo) {
        LinearLayout llArress = findViewById(R.id.ll_user_address);

        TextView tvArress = findViewById(R.id.tv_user_address);
        if (TextUtils.isEmpty(callInfo.getProv())) {
            tvArress.setText("保密");
        } else {
            tvArress.setText(callInfo.getProv() + callInfo.getCity());
        }

        TextView tvHeight = findViewById(R.id.tv_user_height);
        if (TextUtils.isEmpty(callInfo.getTargetHeight())) {
            tvHeight.setText("保密");
        } else {
            tvHeight.setText(callInfo.getTargetHeight());
        }

        TextView tvWeight = findViewById(R.id.tv_user_weight);
        if (TextUtils.isEmpty(callInfo.getTargetWeight())) {
            tvWeight.setText("保密");
        } else {
            tvWeight.setText(callInfo.getTargetWeight());
        }

        TextView tvWork = findViewById(R.id.tv_user_work);
        if (TextUtils.isEmpty(callInfo.getTargetWork())) {
            tvWork.setText("保密");
        } else {
            tvWork.setText(callInfo.getTargetWork());
        }

        TextView tvSalary = findViewById(R.id.tv_user_salary);
        if (TextUtils.isEmpty(callInfo.getTargetIncome())) {
            tvSalary.setText("保密");
        } else {
            tvSalary.setText(callInfo.getTargetIncome());
        }

        TextView tvEdu = findViewById(R.id.tv_user_edu);
        if (TextUtils.isEmpty(callInfo.getTargetEducation())) {
            tvEdu.setText("保密");
        } else {
            tvEdu.setText(callInfo.getTargetEducation());
        }

        TextView tvMaritalStatus = findViewById(R.id.tv_user_marital_status);
        if (TextUtils.isEmpty(callInfo.getTargetMaritalStatus())) {
            tvMaritalStatus.setText("保密");
        } else {
            tvMaritalStatus.setText(callInfo.getTargetMaritalStatus());
        }

    }

    /**
     * ================MediaPlayer视频播放==========================
     **/
    public void playVideo(String backimg, String videoUrl) {

        // The video URL wins over the image URL; each branch returns once started. Exceptions from
        // URI parsing or view setup are logged and the background is skipped.
        try {
            if (!TextUtils.isEmpty(videoUrl)) {


                VideoView videoView = new VideoView(this);
                videoView.setBackgroundResource(R.drawable.demo_icon_fennen1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.bottomMargin = 0;


                videoView.setLayoutParams(params);
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.setAlpha((float) 0.15);
                // Restarting from position 0 on completion makes the background loop.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    }
                });
                // The placeholder picture and 0.15 alpha hold until the first frame is ready, then
                // are cleared and the view becomes fully opaque.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        videoView.setBackgroundResource(0);
                        videoView.setBackground(null);
                        videoView.setAlpha((float) 1.0);
                    }
                });

                mLPreviewContainer.setVisibility(View.VISIBLE);
                videoView.start();
                return;
            }

            // Used only when there is no video URL: the image is loaded with the blur transform at
            // 0.2 alpha.
            if (!TextUtils.isEmpty(backimg)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.bottomMargin = 0;
                ImageView ivBlurBackground = new ImageView(CallActivity.this);
                ivBlurBackground.setAlpha((float) 0.2);
                ivBlurBackground.setLayoutParams(params);

                mLPreviewContainer.setVisibility(View.VISIBLE);
                KLog.i(TAG, "loadimg=" + backimg);
                //高斯模糊
                GlideUtils.showBlurTransformation(this, ivBlurBackground, Uri.parse(backimg));

                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts through the handler so SDK and network callbacks on other threads can update the
     * status text safely; a null tvInfo is skipped.
     */
    public void postStatusText(String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tvInfo != null) {
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText(info);
                }
            }
        });
    }

    /**
     * Shows the text now and hides it after delayMillis. onSubscribed uses 1500, so the connected
     * notice stays up for 1.5 seconds.
     */
    public void postStatusText(String info, long delayMillis) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tvInfo != null) {
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText(info);
                }
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvInfo != null)
                    tvInfo.setVisibility(View.GONE);
            }
        }, delayMillis);

    }

    /**
     * Returns true as soon as one output device is a wired headset or headphones, a Bluetooth A2DP
     * or SCO device, or a USB device or headset. On API 23 and above it returns false when no
     * output device matches; on older APIs it falls back to the AudioManager wired and Bluetooth
     * flags.
     */
    private boolean checkIsWired() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isWired = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            String type = "";
            for (AudioDeviceInfo info : deviceInfos) {
                int i = info.getType();
                type += "," + i;

                if (i == AudioDeviceInfo.TYPE_WIRED_HEADSET || i == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || i == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || i == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || i == AudioDeviceInfo.TYPE_USB_DEVICE || i == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    isWired = true;
                    return isWired;
                }
            }
            isWired = false;
        } else {
            isWired = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        }
        return isWired;
    }

    /**
     * Plays a gift animation from a URL. It loads the view once, does nothing if the view or chat
     * list is missing, and hides the view when the animation finishes. Parse errors are ignored,
     * so a bad URL shows nothing.
     */
    private void playSVGA(final String svgaUrl) {
        try {
            if (svgaGift == null)
                svgaGift = (SVGAImageView) findViewById(R.id.svga_gift);
            if (svgaGift == null) {
                KLog.w(TAG, "ERROR=====找不到svgaGift");
                return;
            }
            ListView lvMsg = (ListView) findViewById(R.id.lvMsg);
            if (lvMsg == null)
                return;

            SVGAParser parser = new SVGAParser(this);
            // Parsing from a URL is asynchronous; the animation starts only in onComplete, after
            // the callback below is set.
            parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaGift != null) {
                        svgaGift.setVisibility(View.VISIBLE);
                        svgaGift.stepToFrame(1, true);
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaGift.setImageDrawable(drawable);
                        svgaGift.startAnimation();
                    } else {
                        KLog.e(TAG, "svgaGift is null");
                    }
                }

                @Override
                public void onError() {

                }
            });

            svgaGift.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    svgaGift.setVisibility(View.GONE);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        } catch (Exception ex) {
            KLog.e(TAG, ex);
        }
    }

    /**
     * Shows one line every 3 seconds, then hides the banner. For example, two lines appear at 0
     * and 3000 ms and the banner hides at 6000 ms; an empty list hides at once.
     */
    public void tvWarningInfoShowList(List<String> warn) {
        for (int i = 0; i < warn.size(); i++) {
            String s = warn.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvWarningInfoShow(s);
                }
            }, i * 3000);

        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvWarningInfoHidden();
            }
        }, warn.size() * 3000);
    }

    /**
     * While a warning is shown, the small preview's top margin grows from 10 dp to 30 dp so the
     * banner does not cover it.
     */
    public void tvWarningInfoShow(String info) {
        TextView tvWarningInfo = (TextView) findViewById(R.id.tv_warning_info);
        if (tvWarningInfo == null) return;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        layoutParams.setMargins(0, dp2px(this, 30), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(layoutParams);

        tvWarningInfo.setVisibility(View.VISIBLE);
        tvWarningInfo.bringToFront();
        tvWarningInfo.setText(info);
    }

    /**
     * Puts the small preview back at a 10 dp top margin, the same margin rechargeDialogHidden
     * uses.
     */
    public void tvWarningInfoHidden() {
        TextView tvWarningInfo = (TextView) findViewById(R.id.tv_warning_info);
        if (tvWarningInfo == null) return;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        layoutParams.setMargins(0, dp2px(this, 10), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(layoutParams);

        tvWarningInfo.setVisibility(View.GONE);
    }

    /**
     * Shared by the connect and pay-success paths: the small preview and user card return to a 10
     * dp top margin and the recharge box is hidden.
     */
    public void rechargeDialogHidden() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        layoutParams.setMargins(0, dp2px(this, 10), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(layoutParams);

        LinearLayout llRechargeBox = (LinearLayout) findViewById(R.id.ll_recharge_box);
        llRechargeBox.setVisibility(View.GONE);

        LinearLayout llUserCard = (LinearLayout) findViewById(R.id.ll_user_card);

        layoutParams = (FrameLayout.LayoutParams) llUserCard.getLayoutParams();
        layoutParams.setMargins(dp2px(this, 8), dp2px(this, 10), 0, 0);
        llUserCard.setLayoutParams(layoutParams);
    }

    /**
     * Makes room for the recharge box by moving the small preview and user card down to an 85 dp
     * top margin, then shows the minutes left; for example, 2 shows 2 minutes.
     */
    public void rechargeDialogShow(int minute) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        layoutParams.setMargins(0, dp2px(this, 85), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(layoutParams);

        LinearLayout llUserCard = (LinearLayout) findViewById(R.id.ll_user_card);

        layoutParams = (FrameLayout.LayoutParams) llUserCard.getLayoutParams();
        layoutParams.setMargins(dp2px(this, 8), dp2px(this, 85), 0, 0);
        llUserCard.setLayoutParams(layoutParams);

        LinearLayout llRechargeBox = (LinearLayout) findViewById(R.id.ll_recharge_box);
        llRechargeBox.setVisibility(View.VISIBLE);

        TextView tvLeftMinute = (TextView) findViewById(R.id.tv_left_minute);
        tvLeftMinute.setText(minute + "分钟");
    }

    /**
     * Saves the float-box state only while RongCallClient holds a call session; otherwise it
     * returns null. The intent action is returned so the restore can launch the same kind of call
     * screen.
     */
    @Override
    public String onSaveFloatBoxState(Bundle bundle) {
        super.onSaveFloatBoxState(bundle);
        callSession = RongCallClient.getInstance().getCallSession();
        if (callSession == null) {
            return null;
        }
        bundle.putBoolean("muted", muted);
        bundle.putBoolean("handFree", handFree);
        bundle.putInt("mediaType", callSession.getMediaType().getValue());
        return getIntent().getAction();
    }

    /**
     * Rebuilds the screen from the RongCallClient session. With no session the float box is turned
     * off and the screen closes. Otherwise the speaker and mute buttons are set from the client's
     * state and the call info is reloaded for the session's target.
     */
    @Override
    public void onRestoreFloatBox(Bundle bundle) {
        super.onRestoreFloatBox(bundle);
        KLog.i(TAG, "onRestoreFloatBox," + (bundle == null));
        if (bundle == null) return;

        muted = bundle.getBoolean("muted");
        handFree = bundle.getBoolean("handFree");
        setShouldShowFloat(true);

        callSession = RongCallClient.getInstance().getCallSession();
        if (callSession == null) {
            setShouldShowFloat(false);
            finish();
            return;
        }

        if (RongCallClient.getInstance().isSpeakerphoneEnabled()) {
            Button handFreeBtn = (Button) findViewById(R.id.btn_hand_free);
            handFreeBtn.setSelected(true);
        }

        if (!RongCallClient.getInstance().isLocalAudioEnabled()) {
            Button muteBtn = (Button) findViewById(R.id.btn_mute);
            muteBtn.setSelected(true);
        }

        targetId = callSession.getTargetId();
        Call<ApiBean<CallInfo>> call = SnsRepository.getInstance().getQnCallService().callInInfo(targetId, mediaType.getValue());

        KLog.i(TAG, "通话对方id：" + targetId + "通话我方id：" + callSession.getCallerUserId());

        SnsRepository.getInstance().execute(call, new HttpCallBack<CallInfo>() {
            @Override
            public void onSuccess(CallInfo data) {
                KLog.i(TAG, "callInInfo33=" + data.getTargetUserId() + "," + data.getTargetNickName());
                callInfo = data;
                initView();
                // Only participant views that already have a parent are detached from it; they are
                // not added anywhere else.
                mediaType = callSession.getMediaType();
                SurfaceView localView = null;
                SurfaceView remoteView = null;
                for (CallUserProfile profile : callSession.getParticipantProfileList()) {
                    KLog.i(TAG, "profile=" + profile.getUserId());
                    if (profile.getUserId().equals(RongIMClient.getInstance().getCurrentUserId()))
                        localView = profile.getVideoView();
                    else {
                        remoteView = profile.getVideoView();
                        profile.getUserId();
                    }
                }
                if (localView != null && localView.getParent() != null)
                    ((ViewGroup) localView.getParent()).removeView(localView);
                if (remoteView != null && remoteView.getParent() != null)
                    ((ViewGroup) remoteView.getParent()).removeView(remoteView);
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(LogTag.COMMON, errCode + "," + message);
                ToastUtils.showShort("请求数据出错");
                finish();
            }
        });
    }

    ///////////////////////////////////////////事件处理///////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMMessageEvent messageEvent) {
        // IM messages from the bus go through giftMessage, which keeps only gift messages from
        // this user or the call peer.
        Message message = messageEvent.getMessage();
        KLog.i(TAG, "==Event message : " + message.getMessageId() + ", " + message.getObjectName() + ", " + message.getSentStatus() + "," + message.getSenderUserId());
        giftMessage(message);
    }

    /**
     * Dice rolls from the bus are always played as the peer's roll, so isOnclickDice is released
     * when they finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiceNumBean bean) {
        playDicAnim(false,bean.getNum());
    }

    public void onEventMainThread(Message message) {
        KLog.i(TAG, "==Event message222: " + message.getMessageId() + ", " + message.getObjectName() + ", " + message.getSentStatus() + "," + message.getSenderUserId());
        giftMessage(message);
    }

    /**
     * Turns a gift IM message into a chat line and plays its animation. Messages from anyone but
     * the peer or this user are ignored, as are repeats of the last message id and any type other
     * than the gift type.
     */
    private void giftMessage(Message message) {
        if (!message.getSenderUserId().equals(targetUserId) && !message.getSenderUserId().equals(SnsRepository.getInstance().getUserId())) {
            return;
        }

        String objType = message.getObjectName();
        if (giftMessageId == message.getMessageId()) {
            return;
        }
        // The id is stored before the type check, so any message from these two users, gift or
        // not, updates the repeat guard.
        giftMessageId = message.getMessageId();
        if (!"TT:GiftMsg".equals(objType))
            return;

        String content = message.getContent().toString();
        try {
            KLog.i(TAG, "content:" + content);

            // Gson reads untyped JSON numbers as Double, so giftId, count and price are cast to
            // Double and then truncated to int. A missing field throws and is caught below.
            Map<String, Object> gift = new Gson().fromJson(content, Map.class);

            KLog.i(TAG, "gift:" + gift);
            int giftId = ((Double) gift.get("giftId")).intValue();
            int count = ((Double) gift.get("count")).intValue();
            String giftName = "" + gift.get("giftName");
            int price = ((Double) gift.get("price")).intValue();
            // A missing svgUrl becomes the four-letter text null rather than an empty string, so
            // playSVGA is still called and its parse fails quietly.
            String svgaUrl = "" + gift.get("svgUrl");
            KLog.i(TAG, "svgUrl=" + svgaUrl);

            if (!TextUtils.isEmpty(svgaUrl)) {
                playSVGA(svgaUrl);
            }

            String showMsg;
            // A sender equal to the conversation target means the gift came from the peer and is
            // shown as received; otherwise it is shown as sent.
            if (message.getSenderUserId().equals(message.getTargetId())) {
                showMsg = "收到了" + giftName + "*" + count + "个价值钻石" + price;
            } else {
                showMsg = "送出了" + giftName + "*" + count + "个价值钻石" + price;
            }
            KLog.d(TAG, "showStr=" + showMsg);
            arrayAdapter.add(showMsg);
            arrayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * The RTC-message version of gift handling. The content is JSON and JSONObject getters throw
     * on a missing field, which is logged. A gift addressed to the current user is shown as
     * received.
     */
    private void giftMessage(QnMessage message) {
        String content = message.getContent();
        try {
            JSONObject gift = new JSONObject(content);

            int giftId = gift.getInt("giftId");
            int count = gift.getInt("count");
            String giftName = gift.getString("giftName");
            int price = gift.getInt("price");
            String svgaUrl = gift.getString("svgUrl");
            KLog.i(TAG, "svgUrl=" + svgaUrl);

            if (!TextUtils.isEmpty(svgaUrl)) {
                playSVGA(svgaUrl);
            }

            String myUserId = SnsRepository.getInstance().getUserId();

            String showMsg;
            if (message.getTargetUserId().equals(myUserId)) {
                showMsg = "收到了" + giftName + "*" + count + "个价值钻石" + price;
            } else {
                showMsg = "送出了" + giftName + "*" + count + "个价值钻石" + price;
            }
            KLog.d(TAG, "showStr=" + showMsg);
            arrayAdapter.add(showMsg);
            arrayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * Each newline-separated line of the event message becomes one warning line, shown in turn at
     * 3-second steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessageEvent(CallMessageEvent callMessageEvent) {
        KLog.i(TAG, "CallMessageEvent...");
        try {
            List<String> warn = new ArrayList<>();
            String[] arr = callMessageEvent.getMessage().split("\n");
            for (String s : arr) {
                warn.add(s);
            }
            tvWarningInfoShowList(warn);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * Stops and destroys the local camera track; any exception, including one from a null track,
     * is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseVideoEvent(CloseVideoEvent closeVideoEvent) {
        KLog.i(TAG, "CloseVideoEvent...");
        try {
            mCameraVideoTrack.stopCapture();
            mCameraVideoTrack.destroy();
            mCameraVideoTrack = null;
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * Works on the RCRTCEngine room rather than the Qiniu client. The default video stream is
     * unpublished only when the engine, room and local user all exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCutCameraEvent(CutCameraEvent cutCameraEvent) {
        KLog.i(TAG, "onCutCameraEvent...");
        if (RCRTCEngine.getInstance() != null && RCRTCEngine.getInstance().getRoom() != null && RCRTCEngine.getInstance().getRoom().getLocalUser() != null) {
            RCRTCEngine.getInstance().getRoom().getLocalUser().unpublishStream(RCRTCEngine.getInstance().getDefaultVideoStream(), null);
        }
    }

    /**
     * Shows the recharge box after a delay of (8 - time) seconds while time is under 6, else 3
     * seconds. For example, at time 2 it waits 6000 ms, and at time 10 it waits 3000 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent rechargeEvent) {
        if (!TextUtils.isEmpty(rechargeEvent.getMessage())) {
            ToastUtils.showShort(rechargeEvent.getMessage());
        }
        long delayMillis;
        if (time < 6) {
            delayMillis = (8 - time) * 1000;
        } else {
            delayMillis = 3000;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rechargeDialogShow(rechargeEvent.getLeftMinute());
            }
        }, delayMillis);

    }

    /**
     * After payment the new diamond balance is shown and the recharge box is hidden, restoring the
     * normal margins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent paySuccessEvent) {
        ToastUtils.showShort("支付成功，当前钻石：" + paySuccessEvent.getDiamonds());
        rechargeDialogHidden();
    }


    /**
     * Loading is asynchronous, so the sound plays from the load-complete listener at 0.13 volume
     * on both channels, once, at normal rate.
     */
    private void playSound() {
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        soundPool.load(this, R.raw.voip_network_error_sound, 0);
        soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> {
            soundPool1.play(sampleId, 0.13f, 0.13f, 0, 0, 1);
        });

    }

    private void playSoundOutgoing() {
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        soundPool.load(this, R.raw.voip_outgoing_ring, 0);
        soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> {
            soundPool1.play(sampleId, 0.13f, 0.13f, 0, 0, 1);
        });

    }

    /**
     * Reacts only to CONNECTED. The caller reports room creation, sends the call_in IM message
     * that invites the callee and starts the outgoing ring; the callee only shows a waiting
     * status. Other states are only logged here.
     */
    @Override
    public void onConnectionStateChanged(QNConnectionState qnConnectionState, QNConnectionDisconnectedInfo qnConnectionDisconnectedInfo) {
        super.onConnectionStateChanged(qnConnectionState, qnConnectionDisconnectedInfo);
        KLog.i(TAG, "onConnectionStateChanged..." + qnConnectionState + "--" + new Gson().toJson(qnConnectionDisconnectedInfo));
        if (qnConnectionState == QNConnectionState.CONNECTED) {

            KLog.i(TAG, "onConnectionStateChanged...isIncoming：" + isIncoming);
            if (!isIncoming) {
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().roomCreate(roomName, "CALLInviter", mediaType.getValue());
                SnsRepository.getInstance().execute(call);

                KLog.i(TAG, "roomCreate  -->  this.mMicrophoneAudioTrack：" + mMicrophoneAudioTrack);
                postStatusText("正在拔号...");

                sendMessage(targetUserId, roomName, mediaType.getValue(), "call_in", 0);
                callRinging(RingingMode.Outgoing);

            } else {
                postStatusText("等待接听...");
            }
        }
    }

    /**
     * Sends the call signal as a private IM message from the current user to the target, carrying
     * the room name, media type, signal type and hang-up flag. Send results are only logged.
     */
    private void sendMessage(String targetUserId, String roomName, int mediaType, String type, int isHangup) {

        String userId = SnsRepository.getInstance().getUserId();
        KLog.i(TAG, "userId:" + userId + ",targetUserId:" + targetUserId);

        QnRtcMessage qnRtcMessage = QnRtcMessage.obtain(userId, targetUserId, roomName, mediaType, type, isHangup);

        Message message = Message.obtain(targetUserId, PRIVATE, qnRtcMessage);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                KLog.i(TAG, "call message sent : " + isIncoming + ". auth : " + roomName + ", " + mediaType);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                KLog.i(TAG, "call message sent : " + errorCode);
            }
        });

    }

    @Override
    public void onUserJoined(String remoteUserId, String userData) {
        super.onUserJoined(remoteUserId, userData);
        KLog.i(TAG, "onUserJoined ->" + "remote_user_id:" + remoteUserId + ",user_data:" + userData);

    }

    @Override
    public void onUserReconnecting(String remoteUserId) {
        super.onUserReconnecting(remoteUserId);
        KLog.i(TAG, "onUserReconnecting..." + remoteUserId);
    }

    @Override
    public void onUserReconnected(String remoteUserId) {
        super.onUserReconnected(remoteUserId);
        KLog.i(TAG, "onUserReconnected..." + remoteUserId);
    }

    /**
     * The call ends when the peer leaves. The backend is told the call was disconnected, the
     * client leaves the room, the hang-up chain and timer are stopped, and the screen closes after
     * 500 ms so the status text can be seen.
     */
    @Override
    public void onUserLeft(String remoteUserId) {
        super.onUserLeft(remoteUserId);

        KLog.i(TAG, "onUserLeft..." + remoteUserId);
        postStatusText("对方已退出...");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
        Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().callDisconnected(roomName, roomToken, 3);
        SnsRepository.getInstance().execute(call);

        mClient.leave();
        notifyHangUp();
        cancelTime();
    }

    /**
     * The callee reports the call start when the peer publishes; the caller subscribes to the
     * peer's tracks, which leads to onSubscribed.
     */
    @Override
    public void onUserPublished(String remoteUserId, List<QNRemoteTrack> trackList) {
        super.onUserPublished(remoteUserId, trackList);
        KLog.i(TAG, "onUserPublished..." + remoteUserId + ",list:" + new Gson().toJson(trackList));

        if (isIncoming) {
            callStart();
        } else {
            //主叫方订阅对方发布的轨道
            mClient.subscribe(trackList);
        }

    }

    @Override
    public void onUserUnpublished(String remoteUserId, List<QNRemoteTrack> trackList) {
        super.onUserUnpublished(remoteUserId, trackList);

        KLog.i(TAG, "onUserUnpublished..." + remoteUserId);
    }


    /**
     * Adds transcoding layout entries: one video entry at (0,0), 200x300, z-order 100, aspect
     * fill, preferring the local camera id over the remote one, and one audio entry chosen the
     * same way. Entries are appended to the shared list each call, which is pushed to the SDK only
     * when a transcoding config exists.
     */
    public void addTracks(QNCameraVideoTrack mCameraVideoTrack, QNMicrophoneAudioTrack mMicrophoneAudioTrack, QNRemoteTrack mQNRemoteVideoTrack, QNRemoteTrack mQNRemoteAudioTrack) {
        KLog.i(TAG, "addTracks --> videoTrack:" + mCameraVideoTrack + ",rVideoTrack:" + mQNRemoteVideoTrack + ",qnTranscodingLiveStreamingConfig:" + qnTranscodingLiveStreamingConfig);
        if (mCameraVideoTrack != null || mQNRemoteVideoTrack != null) {
            QNTranscodingLiveStreamingTrack cTrack = new QNTranscodingLiveStreamingTrack();
            cTrack.setTrackID(mCameraVideoTrack != null ? mCameraVideoTrack.getTrackID() : mQNRemoteVideoTrack.getTrackID());
            cTrack.setX(0);
            cTrack.setY(0);
            cTrack.setWidth(200);
            cTrack.setHeight(300);
            cTrack.setZOrder(100);
            cTrack.setRenderMode(QNRenderMode.ASPECT_FILL);

            transcodingTracks.add(cTrack);
        }

        if (mMicrophoneAudioTrack != null || mQNRemoteAudioTrack != null) {
            QNTranscodingLiveStreamingTrack aTrack = new QNTranscodingLiveStreamingTrack();
            aTrack.setTrackID(mMicrophoneAudioTrack != null ? mMicrophoneAudioTrack.getTrackID() : mQNRemoteAudioTrack.getTrackID());
            transcodingTracks.add(aTrack);
        }

        if (qnTranscodingLiveStreamingConfig != null)
            mClient.setTranscodingLiveStreamingTracks(qnTranscodingLiveStreamingConfig.getStreamID(), transcodingTracks);

    }


    /**
     * Marks the call as connected. It stores the peer id, shows the remote video, has the caller
     * publish its own tracks through initTrack, switches to the connected layout and starts the
     * call timer.
     */
    @Override
    public void onSubscribed(String remoteUserId, List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {
        super.onSubscribed(remoteUserId, audioTracks, videoTracks);

        this.remoteUserId = remoteUserId;
        KLog.i(TAG, "onSubscribed..." + remoteUserId);

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        postStatusText("对方已连接...", 1500);
        TextView tvTimer = (TextView) findViewById(R.id.tv_timer);
        stopRing();

        if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
            // Only the first remote video track is rendered; it goes into the large surface.
            if (videoTracks.size() > 0) {
                mQNRemoteVideoTrack = videoTracks.get(0);
                mQNRemoteVideoTrack.play(mLPreviewContainer);
            }
        }

        // The caller publishes only now, after subscribing to the callee; the callee already
        // published in onButtonAcceptClick.
        if (!isIncoming) {
            initTrack();
        }

        changeState(CALL_STATE_CONNECT);

        // When the timer reaches 90, the rule lines are posted to the handler so the banner is
        // updated from the handler's thread.
        setupTime(tvTimer, (time) -> {
            if (time == 90)
                handler.post(() -> {
                    tvWarningInfoShowList(warnList);
                });
        });

    }


    /**
     * Builds the stream id from the room name and current user id joined by a dash; for example,
     * room r1 and user 42 give r1-42. Once the backend returns a push URL, a direct stream of the
     * local audio and camera tracks starts, and onStarted follows.
     */
    private void transcodingTracks() {
        // 开启直播
        String streamId = roomName + "-" + SnsRepository.getInstance().getUserId();
        KLog.i(TAG, "transcodingTracks --> streamID:" + streamId);

        Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().getLiveStreamingUrl(streamId);
        SnsRepository.getInstance().execute(call, data -> {
            KLog.i(TAG, "transcodingTracks --> onSuccess --> data:" + data);
            mDirectLiveStreamingConfig = new QNDirectLiveStreamingConfig();
            mDirectLiveStreamingConfig.setStreamID(streamId);
            mDirectLiveStreamingConfig.setUrl(data + "");
            // On an audio call the camera track is null, so the video track is set to null.
            mDirectLiveStreamingConfig.setAudioTrack(mMicrophoneAudioTrack);
            mDirectLiveStreamingConfig.setVideoTrack(mCameraVideoTrack);

            mClient.startLiveStreaming(mDirectLiveStreamingConfig);
        });
    }


    /**
     * Dispatches peer RTC messages by type: 2 is a dice roll whose content is the number, 3 is a
     * gift in JSON, and anything else is added to the chat list as plain text.
     */
    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {
        super.onMessageReceived(qnCustomMessage);
        KLog.i(TAG, "onMessageReceived..." + new Gson().toJson(qnCustomMessage));

        QnMessage qnMessage = QnMessage.parse4String(qnCustomMessage.getContent());

        if (2 == qnMessage.getType()) {
            try {
                playDicAnim(false, Integer.parseInt(qnMessage.getContent()));
            } catch (NumberFormatException e) {
                KLog.e(TAG, e);
            }
        } else if (3 == qnMessage.getType()) giftMessage(qnMessage);
        else {
            arrayAdapter.add(qnMessage.getContent());
            arrayAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onMediaRelayStateChanged(String relayRoom, QNMediaRelayState qnMediaRelayState) {
        super.onMediaRelayStateChanged(relayRoom, qnMediaRelayState);
        KLog.i(TAG, "onMediaRelayStateChanged..." + relayRoom + "---" + new Gson().toJson(qnMediaRelayState));
    }

    /**
     * When the stream starts, the backend is asked to create a review task for this room and
     * stream; the result is only logged.
     */
    @Override
    public void onStarted(String streamID) {
        KLog.i(TAG, "onStarted -> streamID:" + streamID + ",roomName:" + roomName+",aTrackID:"+(mMicrophoneAudioTrack != null?mMicrophoneAudioTrack.getTrackID():0)+",vTrackID:"+(mCameraVideoTrack!=null?mCameraVideoTrack.getTrackID():0));

        Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().createAuditTask(roomName, streamID);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(TAG, "onStarted -> onSuccess -> data:" + new Gson().toJson(data));
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "onStarted -> onError -> --errCode:" + errCode + ",message:" + message);
            }
        });
    }

    @Override
    public void onStopped(String streamID) {
        KLog.i(TAG, "onStopped -> streamID:" + streamID);
    }

    @Override
    public void onTranscodingTracksUpdated(String streamID) {
        KLog.i(TAG, "onTranscodingTracksUpdated -> streamID:" + streamID);
    }

    @Override
    public void onError(String streamID, QNLiveStreamingErrorInfo qnLiveStreamingErrorInfo) {
        KLog.i(TAG, "onError -> streamID:" + streamID + ",qnLiveStreamingErrorInfo:" + new Gson().toJson(qnLiveStreamingErrorInfo));
    }

    /**
     * Asks for the microphone permission, plus the camera for the video action. The call screen
     * starts only if requestPermissions returns true. The extras set here are the ones setupIntent
     * reads, and the context must be an Activity.
     */
    public static void toCall(Context context, String action, String callAction, String targetId, String roomName) {
        Log.d(TAG, "toCall: ......");
        String[] permissions;
        if ("io.rong.intent.action.voip.SINGLEVIDEO".equals(action)) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        } else {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        }

        if (PermissionCheckUtil.requestPermissions((Activity) context, permissions, CODE_REQUEST_PERMISSIONS, "录音权限用于语音通话，摄像头权限用于视频通话")) {
            Intent intent = new Intent(action);
            intent.putExtra("conversationType", PRIVATE.getName().toLowerCase());
            intent.putExtra("targetId", targetId);
            intent.putExtra("callAction", callAction);
            intent.putExtra("roomName", roomName);
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * Returns true for non-Activity contexts without any check. For an Activity it asks for the
     * microphone permission, plus the camera unless the media type is audio, and returns false
     * when they are not granted.
     */
    private static boolean checkEnvironment(Context context, RongCallKit.CallMediaType mediaType) {

        if (context instanceof Activity) {

            String[] permissions;
            if (mediaType.equals(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO))
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            else
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

            if (!PermissionCheckUtil.requestPermissions((Activity) context, permissions)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sticky, so a hang-up posted before this screen registered is delivered on registration. The
     * exit report goes first, then the hang-up report (reason value 999). Only after both succeed
     * is the message shown, the call record written and the screen closed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RtcHangUpEvent event) {
        KLog.i(TAG, "onEventMainThread --> event:" + new Gson().toJson(event));

        Call<ApiBean<Object>> call;
        if (!isIncoming)
            call = SnsRepository.getInstance().getQnCallService().userExit(roomName, "CALLInviter", mediaType.getValue());
        else
            call = SnsRepository.getInstance().getQnCallService().userExit(roomName, "CALLInvitee", mediaType.getValue());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().callHandUp(roomName, 999);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort(event.getMessage());
                        inserMessage();
                        ToastUtils.showShort("已断开：" + event.getMessage());
                        finish();
                    }
                });


            }
        });

    }

    /**
     * Writes a call record into the private conversation with the peer. The extra holds the
     * elapsed time, for example 3725 seconds becomes 1:02:05 and 125 becomes 02:05, with empty
     * text when time is 0. The record is stored as outgoing for the caller and incoming for the
     * callee.
     */
    private void inserMessage() {
        // 生成一条话单，并插入消息列表
        String disconnectTime = "";
        if (time > 0) {
            if (time >= 3600) {
                disconnectTime = String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
            } else {
                disconnectTime = String.format("%02d:%02d", time % 3600 / 60, time % 60);
            }
        }

        CallSTerminateMessage mCallSTerminateMessage = new CallSTerminateMessage();
        // The record always uses REMOTE_HANGUP as the reason and AUDIO as the media type, whatever
        // the call type.
        mCallSTerminateMessage.setReason(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP);
        mCallSTerminateMessage.setMediaType(RongCallCommon.CallMediaType.AUDIO);
        mCallSTerminateMessage.setExtra(disconnectTime);

        // Subtracting the client's delta time gives a timestamp close to server time, so the
        // record sorts correctly among server-stamped messages.
        long sentTime = System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime();

        if (!isIncoming) {
            mCallSTerminateMessage.setDirection("MO");
            RongIM.getInstance().insertOutgoingMessage(PRIVATE, targetUserId, Message.SentStatus.SENT, mCallSTerminateMessage, sentTime, null);
            KLog.i(TAG, "消息插入，去电：" + "ConversationType:" + PRIVATE + ",targetId:" + targetUserId + ",SENT:" + Message.SentStatus.SENT + ",message:" + mCallSTerminateMessage + ",serverTime:" + sentTime);
        } else {
            mCallSTerminateMessage.setDirection("MT");
            Message.ReceivedStatus mReceivedStatus = new Message.ReceivedStatus(0);
            RongIM.getInstance().insertIncomingMessage(PRIVATE, targetUserId, targetUserId, mReceivedStatus, mCallSTerminateMessage, sentTime, null);
            KLog.i(TAG, "消息插入，来电：" + "ConversationType:" + PRIVATE + ",targetId" + SnsRepository.getInstance().getUserId() + ",senderUserId:" + targetUserId + ",receivedStatus:" + mReceivedStatus + ",message:" + mCallSTerminateMessage + ",serverTime:" + sentTime);
        }
    }

    /**
     * The empty override keeps the back key from closing the call screen; the call ends only
     * through the hang-up paths.
     */
    @Override
    public void onBackPressed() {
        // 通话界面屏蔽返回键
    }
}
