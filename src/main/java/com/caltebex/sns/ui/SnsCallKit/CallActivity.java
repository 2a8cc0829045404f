/*
 * Drives a one-to-one audio or video call screen. setupIntent reads the launch intent and picks
 * one of three paths: an incoming call, an outgoing call, or reattaching to the session the call
 * client already holds. On the first two it fetches the peer's CallInfo from the server and only
 * then builds the UI through initView and changeState. The call-engine callbacks (onCallOutgoing,
 * onCallConnected, onRemoteUserJoined, onCallDisconnected) move the screen from the calling layout
 * to the connected one, place the local and remote SurfaceViews in the small and large preview
 * containers, and report each step to the server and to a local call log. EventBus subscribers
 * feed gifts, dice rolls, warning text, recharge, payment and camera events into the same views.
 * The shared callInfo, arrayAdapter and preview fields tie these paths together, so arrayAdapter
 * must exist (created by initView) before any gift or dice line is shown.
 */
package com.caltebex.sns.ui.SnsCallKit;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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

import io.rong.callkit.RongCallAction;
import io.rong.callkit.util.BluetoothUtil;
import io.rong.callkit.util.CallKitUtils;
import io.rong.callkit.util.GlideUtils;
import io.rong.callkit.util.HeadsetInfo;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.AudioRecordManager;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 通话界面
 */
public class CallActivity extends BaseCallActivity {

    /**
     * State codes accepted by changeState. Any other value still gets the common setup at the top
     * of changeState, which forces the bottom bar and right column visible, but no branch runs
     * after it.
     */
    private static final int CALL_STATE_CALLING = 100;      //呼叫中
    private static final int CALL_STATE_CONNECT = 110;      //已接通

    /**
     * setupIntent requests one of these two sets according to mediaType.
     * onRequestPermissionsResult treats a single denied entry as a denial of the whole set.
     */
    static final String[] VIDEO_CALL_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
    static final String[] AUDIO_CALL_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

    private static String TAG = "SNS---CallActivity";

    /**
     * 消息列表
     */
    private ListView lvGiftMsg;
    /**
     * Backs the lvMsg list with plain text lines for gifts and dice results. It stays null until
     * initView runs, which only happens after a successful CallInfo response, so giftMessage and
     * playDicAnim depend on that response having arrived.
     */
    private ArrayAdapter<String> arrayAdapter;
    //私聊消息处理
    private int giftMessageId = 0;
    //默认本地小屏
    private boolean isSmallLocal = true;
    //麦克风状态 开启/关闭
    private boolean muted = false;
    //扬声器状态
    private boolean handFree = false;

    /**
     * Starts as an empty CallInfo and is replaced by every successful callInInfo or callOutInfo
     * response before initView runs. changeState and initUserCard therefore always read the latest
     * response's nickname, avatar, price and profile fields.
     */
    CallInfo callInfo = new CallInfo();

    //SVGA动画显示空间
    private SVGAImageView svgaGift;
    //服务器提示连接信息
    private TextView tvInfo;
    //美颜布局
    private LinearLayout ll_open_beauty;
    //美颜是否开启
    boolean isOpenBeauty;
    //右边布局
    private LinearLayout ll_right;
    //美颜创建后提示词
    String strOpenBeautyTip;
    //大屏布局控件
    private RelativeLayout mLPreviewContainer;
    //小屏布局控件
    private FrameLayout mSPreviewContainer;
    //小屏摄像头控件
    private SurfaceView localVideo;
    //大屏摄像头控件
    private SurfaceView remoteVideo;

    // 警告信息
    List<String> warnList;

    // 骰子控件
    private ImageView iv_dice;
    // 骰子动画
    private AnimationDrawable animationDrawable;
    // 骰子数字
    private List<Drawable> diceList;

    /**
     * Gate for onTouzi. It is cleared when a dice request starts, and set again on a request error
     * or 1.5 s after playDicAnim shows a result. At most one roll from this side is in flight at a
     * time.
     */
    private boolean isOnclickDice = true;

    // 网络提示音
    private SoundPool networkSoundPool;



    /**
     * Resolves the call from the intent first, then loads the dice drawables, starts the
     * asynchronous beauty check and fills the fixed warning lines that are shown after the call
     * connects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ..........");
        // An early finish() and return inside setupIntent does not stop onCreate, so the dice and
        // warning setup below still runs on a closing activity.
        setupIntent();

        iv_dice = findViewById(R.id.iv_dice);
        ll_right = findViewById(R.id.ll_right);
        // Picks up the animation drawable the layout sets as the dice background. playDicAnim
        // replaces it with a fresh dice_list drawable on every roll.
        animationDrawable = (AnimationDrawable) iv_dice.getBackground();

        // 加载骰子图片资源
        diceList = new ArrayList<>();
        // Faces are stored in order, so index num - 1 holds the image for result num. For example,
        // a roll of 3 selects icon_dice3 at index 2. playDicAnim relies on exactly these ten
        // entries.
        diceList.add(getDrawable(R.drawable.icon_dice1));
        diceList.add(getDrawable(R.drawable.icon_dice2));
        diceList.add(getDrawable(R.drawable.icon_dice3));
        diceList.add(getDrawable(R.drawable.icon_dice4));
        diceList.add(getDrawable(R.drawable.icon_dice5));
        diceList.add(getDrawable(R.drawable.icon_dice6));
        diceList.add(getDrawable(R.drawable.icon_dice7));
        diceList.add(getDrawable(R.drawable.icon_dice8));
        diceList.add(getDrawable(R.drawable.icon_dice9));
        diceList.add(getDrawable(R.drawable.icon_dice10));


        // Runs asynchronously. Its result only reveals the beauty prompt and fills
        // strOpenBeautyTip, which the confirm dialog in isOpen reads later.
        checkBeauty();

        // 警告信息，数据写死
        warnList = new ArrayList<>();
        // These two fixed lines are shown one after another by tvWarningInfoShowList once the call
        // connects, and again when the call timer callback reports 90.
        warnList.add("禁止色情、淫秽、暴力、政治等违反国家法规的内容");
        warnList.add("一经发现立即对账号进行封停处理");
    }

    /**
     * 美颜开通检测
     */
    private void checkBeauty() {
        ll_open_beauty = findViewById(R.id.ll_open_beauty);
        Call<ApiBean<OpenBeautyBean>> beauty = SnsRepository.getInstance().getUserSettingsService().checkBeauty(System.currentTimeMillis());
        // Only the success path is handled. After a failure the prompt keeps its layout visibility
        // and strOpenBeautyTip stays null.
        SnsRepository.getInstance().execute(beauty, new HttpSuccessCallBack<OpenBeautyBean>() {
            @Override
            public void onSuccess(OpenBeautyBean data) {
                Log.d(TAG, "onSuccess: data:" + new Gson().toJson(data));
                if (data != null) {
                    // isOpenBeauty mirrors the server status. This callback can only make the
                    // prompt visible, never hide it, so a true status leaves the layout default
                    // unchanged.
                    isOpenBeauty = data.isStatus();
                    boolean status = data.isStatus();
                    if (!status) {
                        //未开启美颜
                        ll_open_beauty.setVisibility(View.VISIBLE);
                    }
                    // An empty message2 keeps the previous tip, which is null until a non-empty
                    // one arrives.
                    if (!TextUtils.isEmpty(data.getMessage2())) {
                        strOpenBeautyTip = data.getMessage2();
                    }
                }
            }
        });
    }

    /**
     * 打开美颜
     *
     * @param view
     */
    public void openBeauty(View view) {
        // Delegates to isOpen, which asks for confirmation before placing the paid beauty order.
        isOpen();
    }

    /**
     * 充值
     *
     * @param view
     */
    public void onTopUps(View view) {
        new ShowNoSuchMoneyFragment().BottomDialog(CallActivity.this, this);
    }

    /**
     * 要骰子
     *
     * @param view
     */
    public void onTouzi(View view) {
        KLog.i(TAG, "开始要骰子");

        // 防止多次点击
        if (isOnclickDice) {
            // The gate is cleared before the request is sent, so taps made while waiting are
            // ignored. It reopens through the error path here, or after playDicAnim has shown a
            // result.
            isOnclickDice = false;
            // Reads callSession directly, so a session must already be set. setupIntent sets it
            // for incoming calls and onCallOutgoing sets it for outgoing ones.
            KLog.i(TAG, "骰子sessionId：" + callSession.getSessionId() + "骰子roomId：" + callSession.getCallId());
            // The request carries the session id from callSession together with the roomId and
            // targetId fields. roomId is assigned in the incoming-call branch of setupIntent.
            Call<ApiBean<GameDiceBean>> apiBeanCall = SnsRepository.getInstance()
                    .getCallService().game_dice(callSession.getSessionId(), roomId, targetId);
            SnsRepository.getInstance().execute(apiBeanCall, new HttpCallBack<GameDiceBean>() {
                //获得提交结果
                @Override
                public void onSuccess(GameDiceBean dataBean) {
                    // The server decides the face value, and it is shown as this user's own roll
                    // (isMe true).
                    playDicAnim(true, dataBean.getNum());
                }

                @Override
                public void onError(int errCode, String message) {
                    isOnclickDice = true;
                    ToastUtils.showLong(message);
                }
            });
        }
    }

    /**
     * 设置骰子动画
     *
     * @param isMe
     * @param num
     */
    private void playDicAnim(boolean isMe, int num) {
        // Each roll swaps the final face image left by the previous roll back to the animated
        // dice_list drawable before playing.
        iv_dice.setBackground(getDrawable(R.drawable.dice_list));
        animationDrawable = (AnimationDrawable) iv_dice.getBackground();
        if (animationDrawable.isRunning()) {
            return;
        }

        iv_dice.setVisibility(View.VISIBLE);
        animationDrawable.start();
        // Total play time is the sum of all frame durations; for example, 10 frames of 100 ms give
        // 1000 ms. Only after that delay does the final face replace the animation.
        int animationTime = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            int duration = animationDrawable.getDuration(i);
            animationTime += duration;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // num must be between 1 and 10, the positions of diceList. For example, a roll of
                // 10 shows icon_dice10 from index 9.
                iv_dice.setBackground(diceList.get(num - 1));
                if (isMe) {
                    // Own rolls and peer rolls land in the same message list as the gift lines.
                    // This needs the adapter that initView creates.
                    arrayAdapter.add("我扔出的点数是：" + num);
                } else {
                    arrayAdapter.add("对方扔出的点数是：" + num);
                }
                arrayAdapter.notifyDataSetChanged();
                // The face stays visible for 1500 ms, then the view hides and the gate reopens. A
                // peer roll delivered through onEvent(DiceNumBean) reopens the local gate the same
                // way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_dice.setVisibility(View.GONE);
                        isOnclickDice = true;
                    }
                }, 1500);
            }
        }, animationTime);
        KLog.i(TAG, "骰子数字：" + num);
    }

    /**
     * 开通美颜
     */
    private void isOpen() {
        // strOpenBeautyTip comes from checkBeauty and is null if that check has not returned a
        // non-empty message2.
        final CommitDialog dialog = new CommitDialog(CallActivity.this, "是否开通美颜功能", strOpenBeautyTip);
        dialog.show();
        dialog.setCommitText("确认开通");
        dialog.setCancelText("不开通");
        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                // Confirming places the paid beauty order, passing the current time as the request
                // argument.
                Call<ApiBean<Boolean>> payBeautyOrder = SnsRepository.getInstance().getUserSettingsService().payBeautyOrder(System.currentTimeMillis());
                SnsRepository.getInstance().execute(payBeautyOrder, new HttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // A false result changes nothing. On true, the repository's beauty flag is
                        // set to 1 and the prompt is hidden; per the toast, the feature takes
                        // effect on the next video call.
                        if (data) {
                            SnsRepository.getInstance().setBeauty(1);
                            ToastUtils.showLong("开通成功(下次视频生效)");
                            ll_open_beauty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        // Every error is toasted. Only code 7005 also opens the recharge screen.
                        ToastUtils.showLong(message);
                        if (errCode == 7005) {
                            //金额不足，跳转到充值
                            Intent intent = new Intent(CallActivity.this, RechargeNewActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }

        });
        dialog.setOnCancelClick(new CommitDialog.OnCancelResult() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 必须要调用这句
        setIntent(intent);
        // setupIntent reads getIntent(), which now returns the new intent because of setIntent
        // above. A relaunch for another call therefore re-runs the whole branch selection with the
        // new extras.
        setupIntent();
        KLog.i(TAG, "onNewIntent....");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkSoundPool != null) {
            networkSoundPool.release();
            networkSoundPool = null;
        }
    }

    /**
     * 初始化界面
     */
    private void setupIntent() {
        // Branches on the callAction extra. Incoming calls take the session from the intent,
        // outgoing calls read the target and media type from the intent, and any other action
        // reuses the client's current session. Only the two server-backed branches reveal the UI,
        // and they do it in their success callbacks; the beauty renderer, headset check and
        // permission request at the end run immediately after a request is queued.
        KLog.i(TAG, "setupIntent");
        Intent intent = getIntent();
        // Every launch must carry a callAction extra that names a RongCallAction value.
        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));
        mLPreviewContainer = findViewById(R.id.rc_voip_call_large_preview);
        mSPreviewContainer = findViewById(R.id.rc_voip_call_small_preview);
        tvInfo = findViewById(R.id.tvInfo);
        LinearLayout llBtnBar = findViewById(R.id.ll_btn_bar);
        LinearLayout llRight = findViewById(R.id.ll_right);
        //先不显示
        llBtnBar.setVisibility(View.INVISIBLE);
        llRight.setVisibility(View.INVISIBLE);

        LinearLayout llUserInfo = findViewById(R.id.ll_user_info);
        FrameLayout llUserInfo2 = findViewById(R.id.ll_user_info2);

        // The user info panels and the right column stay hidden until a CallInfo response reaches
        // initView and changeState. The resumed-session branch sends no such request, so nothing
        // here shows them again on that path.
        llUserInfo.setVisibility(View.INVISIBLE);
        llUserInfo2.setVisibility(View.INVISIBLE);
        llRight.setVisibility(View.INVISIBLE);


        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            callSession = intent.getParcelableExtra("callSession");

            // A missing session is treated as the caller having cancelled before this screen
            // opened.
            if (callSession == null) {
                ToastUtils.showShort("对方已取消");
                finish();
                return;
            } else {
                // canCallContinued returning false is taken to mean a hang-up for this call id has
                // already been received. The ringing is stopped and the screen closes without
                // asking the server.
                if (!RongCallClient.getInstance().canCallContinued(callSession.getCallId())) {
                    stopRing();
                    KLog.e(TAG, "已收到了挂断消息，退出当前Activity");
                    ToastUtils.showShort("对方已取消");
                    finish();
                    return;
                }
            }
            // For an incoming call the peer is the inviter. The call id is stored as roomId, which
            // onTouzi sends with dice requests.
            mediaType = callSession.getMediaType();
            targetId = callSession.getInviterUserId();
            roomId = callSession.getCallId();
            sessionId = callSession.getSessionId();
            isIncoming = true;
            postStatusText("等待接听...");
            // callInInfo supplies the inviter's nickname, avatar, price and profile. initView runs
            // only after it succeeds, and any request failure closes the screen.
            Call<ApiBean<CallInfo>> apiBeanCall = SnsRepository.getInstance().getCallService().callInInfo(targetId, mediaType.getValue());
            SnsRepository.getInstance().execute(apiBeanCall, new HttpCallBack<CallInfo>() {
                //获得提交结果
                @Override
                public void onSuccess(CallInfo data) {
                    KLog.i(TAG, "callInInfo2=" + data.getTargetUserId() + "," + data.getTargetNickName());
                    llBtnBar.setVisibility(View.VISIBLE);
                    llRight.setVisibility(View.VISIBLE);
                    callInfo = data;
                    initView();
                }

                @Override
                public void onError(int errCode, String message) {
                    KLog.i(LogTag.COMMON, errCode + "," + message);
                    ToastUtils.showShort("请求数据出错");
                    finish();
                }
            });

        } else if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            // Only the exact SINGLEAUDIO action yields an audio call; every other action becomes
            // VIDEO. This path needs a non-null intent action.
            if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
                mediaType = RongCallCommon.CallMediaType.AUDIO;
            } else {
                mediaType = RongCallCommon.CallMediaType.VIDEO;
            }
            targetId = intent.getStringExtra("targetId");
            postStatusText("呼叫中...");
            isIncoming = false;
            // callOutInfo both describes the peer and reports whether this user may place the
            // call. callOut is only reached when errCode is 0.
            Call<ApiBean<CallInfo>> apiBeanCall = SnsRepository.getInstance().getCallService().callOutInfo(targetId, mediaType.getValue());
            SnsRepository.getInstance().execute(apiBeanCall, new HttpCallBack<CallInfo>() {
                //获得提交结果
                @Override
                public void onSuccess(CallInfo data) {
                    callInfo = data;
                    KLog.i(TAG, "CallActivity -> callOutInfo -> onSuccess -> callInfo:"
                            + new Gson().toJson(callInfo));
                    // With errCode 0 the UI is built first and the call started second; the engine
                    // then reports back through onCallOutgoing. Every non-zero code toasts the
                    // server message and closes the screen, and the no-balance code also posts
                    // RechargeCallOutEvent before closing.
                    if ((data.getErrCode()) == 0) {
                        initView();
                        callInfo = data;
                        callOut(targetId, mediaType);
                        // freeTime is shown in minutes; for example, 3 produces a toast for 3 free
                        // minutes. Zero or a negative value shows nothing.
                        if (data.getFreeTime() > 0) {
                            ToastUtils.showShort("免费通话" + data.getFreeTime() + "分钟");
                        }
                    } else if (data.getErrCode() == CallInfo.ERR_CODE_LOCK_LONG) {
                        ToastUtils.showShort(data.getErrMessage());
                        finish();
                    } else if (data.getErrCode() == CallInfo.ERR_CODE_LOCK) {
                        ToastUtils.showShort(data.getErrMessage());
                        finish();
                    } else if (data.getErrCode() == CallInfo.ERR_CODE_NO_BALANCE) {
                        ToastUtils.showShort(data.getErrMessage());
                        // 余额不足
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
                    KLog.i(LogTag.COMMON, errCode + "," + message);
                    ToastUtils.showShort("请求数据出错");
                    finish();
                }
            });

        } else {
            // Neither an incoming nor an outgoing action: the activity attaches to the session the
            // call client already holds. No CallInfo request is made on this branch.
            callSession = RongCallClient.getInstance().getCallSession();
            if (callSession == null) {
                ToastUtils.showShort("状态异常");
                finish();
                return;
            }
            mediaType = callSession.getMediaType();
            // targetId is taken from the inviter here. onRestoreFloatBox later overwrites it with
            // the session's targetId.
            targetId = callSession.getInviterUserId();
        }

        // Runs on all three branches before any server response arrives, so video calls get the
        // base class's beauty renderer even if the screen is about to close.
        if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
            initFURenderer();
        }

        // Headset handling is only registered for incoming calls. If an A2DP or wired headset is
        // already connected, a HeadsetInfo event is delivered at once, labelled BluetoothA2dp even
        // when the headset is wired.
        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            regisHeadsetPlugReceiver();
            if (BluetoothUtil.hasBluetoothA2dpConnected() || BluetoothUtil.isWiredHeadsetOn(this)) {
                onEventMainThread(new HeadsetInfo(true, HeadsetInfo.HeadsetType.BluetoothA2dp));
            }

        }

        // Audio calls request only the microphone, and video calls request the microphone and
        // camera. The result arrives in onRequestPermissionsResult.
        if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            PermissionCheckUtil.requestPermissions(this, AUDIO_CALL_PERMISSIONS);
        } else {
            PermissionCheckUtil.requestPermissions(this, VIDEO_CALL_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry reports a denial to the call client and returns. An empty grantResults
        // array skips the loop and is treated as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                RongCallClient.getInstance().onPermissionDenied();
                return;
            }
        }
        // When everything is granted, the call client is notified and this activity stays open.
        RongCallClient.getInstance().onPermissionGranted();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Called once CallInfo is known, from setupIntent and from onRestoreFloatBox. It raises
        // the status text and button bar above the preview views, picks the answer button image by
        // media type, creates a new message adapter and applies the calling layout.
        KLog.i(TAG, "initView");
        tvInfo.bringToFront();
        LinearLayout llBtnBar = findViewById(R.id.ll_btn_bar);
        llBtnBar.bringToFront();

        //接听按钮
        Button ansView = findViewById(R.id.btn_accept);
        if (ansView != null) {
            if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
                ansView.setBackgroundResource(R.drawable.rc_voip_video_answer_new);
            } else {
                ansView.setBackgroundResource(R.drawable.rc_voip_audio_answer_selector_new);
            }
        }

        lvGiftMsg = findViewById(R.id.lvMsg);
        // Each initView call creates a new adapter with an empty list, so lines shown before a
        // later re-initialisation, such as onRestoreFloatBox, are dropped.
        arrayAdapter = new ArrayAdapter<>(this, R.layout.item_callchat_msg, new ArrayList<String>());
        lvGiftMsg.setAdapter(arrayAdapter);

        // The screen always starts in the calling layout. onCallConnected switches it to the
        // connected one.
        changeState(CALL_STATE_CALLING);

    }

    /**
     * 拨出电话
     *
     * @param targetId
     * @param mediaType
     */
    protected void callOut(String targetId, RongCallCommon.CallMediaType mediaType) {
        // Places a private one-to-one call with the peer as the only invitee and no extra payload.
        // The media type comes from the field this.mediaType, which setupIntent assigns before
        // calling this.
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        List<String> userIds = new ArrayList<>();
        userIds.add(targetId);
        String extra = null;
        RongCallClient.getInstance().startCall(conversationType, targetId, userIds, extra, this.mediaType, null);

    }

    /**
     * 点击最小化 显示悬浮窗
     *
     * @param v
     */
    public void onButtonMinimizeClick(View v) {
        // The floating window is checked through checkDrawOverlaysPermission(true). Only when it
        // passes is the timer cancelled and the activity finished; otherwise a toast says the
        // floating window is not allowed.
        if (checkDrawOverlaysPermission(true)) {
            cancelTime();
            finish();
        } else {
            Toast.makeText(this, getString(R.string.rc_voip_float_window_not_allowed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 接听电话
     *
     * @param v
     */
    public void onButtonAcceptClick(View v) {
        // Checks the client's live session, not the callSession field. The log lines only report
        // whether the field is null.
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        KLog.i(TAG, "接听视频 callSession=" + (callSession == null));
        if (session == null) {
            KLog.e(TAG, "_接听单人视频出错 callSession=" + (callSession == null));
            finish();
            return;
        }

        tvInfo.setText("连接中...");

        Log.d(TAG, "onSuccess: CallId:" + session.getCallId());
        // Before accepting, callInInfo is requested again. Only errCode 0 accepts the call. The
        // no-balance code opens the recharge sheet and leaves the call ringing, other codes do
        // nothing, and the 连接中 text stays in place.
        Call<ApiBean<CallInfo>> apiBeanCall = SnsRepository.getInstance().getCallService().callInInfo(targetId, mediaType.getValue());
        SnsRepository.getInstance().execute(apiBeanCall, new HttpCallBack<CallInfo>() {
            //获得提交结果
            @Override
            public void onSuccess(CallInfo data) {
                KLog.i(TAG, "接听视频 data=" + data.getErrCode());
                if (data.getErrCode() == 0) {
                    KLog.i(TAG, "接听Call ：" + session.getCallId());
                    RongCallClient.getInstance().acceptCall(session.getCallId());
                } else if (data.getErrCode() == CallInfo.ERR_CODE_NO_BALANCE) {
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
     * In this dialog the cancel button is the one that hangs up, and the OK button only dismisses.
     * Hanging up ends the session in the call client, reports the call id to the server and closes
     * the screen 500 ms later.
     */
    public void onButtonHandUpClick(View v) {
        //挂断按钮
        final HangUpDialog dialog = new HangUpDialog(this);
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (RongCallClient.getInstance() != null) {
                    if (RongCallClient.getInstance().getCallSession() != null) {
                        // The call id is captured before hangUpCall and used for the server
                        // report. An empty id skips the report.
                        final String callId = RongCallClient.getInstance().getCallSession().getCallId();
                        RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
                        if (!TextUtils.isEmpty(callId)) {
                            Call<ApiBean<Object>> apiBeanCall = SnsRepository.getInstance().getCallService().callHandUp(callId);
                            SnsRepository.getInstance().execute(apiBeanCall, new HttpSuccessCallBack<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    KLog.i(TAG, "success");
                                }
                            });
                        }
                    }
                }

                ToastUtils.showShort("挂断");
                // finish is delayed by 500 ms. onCallDisconnected schedules its own delayed
                // finish, so finish can be requested twice.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 切换大屏/小屏
     *
     * @param v
     */
    public void onButtonSmallPreviewClick(View v) {
        // A swap needs both surfaces, so it only works once the call has connected (which sets
        // localVideo) and the peer has joined with video (which sets remoteVideo).
        if (localVideo == null || remoteVideo == null) {
            ToastUtils.showShort("数据不正确，无法切换");
            return;
        }
        // Both containers are emptied first because a view can only have one parent. Each surface
        // is then added to the other container.
        mLPreviewContainer.removeAllViews();
        mSPreviewContainer.removeAllViews();
        if (isSmallLocal) {

            // The surface going to the small box gets media-overlay and on-top z-order so it draws
            // above the full-screen surface, and the one going to the large box gets both flags
            // off. isSmallLocal records which arrangement is current.
            localVideo.setZOrderMediaOverlay(false);
            localVideo.setZOrderOnTop(false);

            remoteVideo.setZOrderMediaOverlay(true);
            remoteVideo.setZOrderOnTop(true);

            mLPreviewContainer.addView(localVideo);
            mSPreviewContainer.addView(remoteVideo);
            isSmallLocal = false;
        } else {

            localVideo.setZOrderMediaOverlay(true);
            localVideo.setZOrderOnTop(true);

            remoteVideo.setZOrderMediaOverlay(false);
            remoteVideo.setZOrderOnTop(false);

            mLPreviewContainer.addView(remoteVideo);
            mSPreviewContainer.addView(localVideo);
            isSmallLocal = true;
        }
    }

    /**
     * 用户打开关闭用户信息
     *
     * @param v
     */
    public void onButtonUserCardClick(View v) {

        // Toggles the detail panel filled by initUserCard between VISIBLE and GONE. changeState
        // collapses it when the call connects.
        LinearLayout userCardChild = findViewById(R.id.ll_user_card_child);
        if (userCardChild.getVisibility() == View.VISIBLE) {
            userCardChild.setVisibility(View.GONE);
        } else {
            userCardChild.setVisibility(View.VISIBLE);
        }
    }

    public void onButtonRechargeClick(View v) {
        new ShowNoSuchMoneyFragment().BottomDialog(CallActivity.this, this);
    }

    public void onButtonGiftClick(View v) {
        //礼物点击，打开礼物弹窗
        new ShowGiftDialog(this, targetId, Conversation.ConversationType.PRIVATE).show();
    }

    public void onButtonSwitchCameraClick(View v) {
        ToastUtils.showShort("切换摄像头");
    }

    /**
     * The button's selected state stands for the speaker. The new speaker state is the inverse of
     * the current selection, and the selection then flips to match.
     */
    public void onButtonHandFreeClick(View v) {
        //切换扬声器
        RongCallClient.getInstance().setEnableSpeakerphone(!v.isSelected());
        v.setSelected(!v.isSelected());
    }

    /**
     * 点击大屏 控制底部按钮隐藏
     *
     * @param v
     */
    public void onCallLargeClick(View v) {

        // Does nothing until a remote video view exists. After that, each tap toggles the button
        // bar, small preview, peer info and right column together, using the bar's visibility as
        // the state.
        if (remoteVideo == null) {
            return;
        }
        View llBtnBar = findViewById(R.id.ll_btn_bar);
        View llUserInfo2 = findViewById(R.id.ll_user_info2);
        View btnRight = findViewById(R.id.ll_right);
        if (llBtnBar.getVisibility() == View.INVISIBLE) {
            llBtnBar.setVisibility(View.VISIBLE);
            mSPreviewContainer.setVisibility(View.VISIBLE);
            llUserInfo2.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
        } else {
            llBtnBar.setVisibility(View.INVISIBLE);
            mSPreviewContainer.setVisibility(View.INVISIBLE);
            llUserInfo2.setVisibility(View.INVISIBLE);
            btnRight.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Selected means muted. While the button is unselected, local audio is disabled (false is
     * passed) and the button becomes selected; a second tap enables audio again. onRestoreFloatBox
     * sets the selection from isLocalAudioEnabled.
     */
    public void onButtonMuteClick(View v) {
        //开关麦克风
        RongCallClient.getInstance().setEnableLocalAudio(v.isSelected());
        v.setSelected(!v.isSelected());

    }

    /**
     * 控制状态
     *
     * @param state
     */
    public void changeState(int state) {
        // Looks up all its views on every call and first forces the bottom bar and right column
        // visible. CALL_STATE_CALLING shows the answer group for incoming calls or the outgoing
        // group otherwise, plays the peer's background, fills the avatar and nickname and starts
        // the ripple. CALL_STATE_CONNECT switches to the in-call group, hides the calling info,
        // collapses the recharge box and fills the user card.
        LinearLayout llBtnBarCallIn = findViewById(R.id.ll_btn_bar_call_in); //接听按钮组
        LinearLayout llBtnBarCallOut = findViewById(R.id.ll_btn_bar_call_out); //拨出按钮组
        LinearLayout llBtnBarConnect = findViewById(R.id.ll_btn_bar_connent); //接通后按钮组
        LinearLayout llBtnBar = findViewById(R.id.ll_btn_bar); //底部按钮栏
        LinearLayout llRight = findViewById(R.id.ll_right);
        llBtnBar.bringToFront();

        llBtnBar.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);
        LinearLayout llUserInfo = findViewById(R.id.ll_user_info);
        FrameLayout llUserInfo2 = findViewById(R.id.ll_user_info2);
        // lvGiftMsg is looked up again here, but the adapter is only attached in initView.
        lvGiftMsg = findViewById(R.id.lvMsg);

        //底部拨号界面
        TextView tvPrice = findViewById(R.id.tv_price);
        WaterWaveView waterWaveView = findViewById(R.id.water_view);

        if (state == CALL_STATE_CALLING) {


            if (isIncoming) {
                llBtnBarCallIn.setVisibility(View.VISIBLE);
                llBtnBarCallOut.setVisibility(View.GONE);
                llBtnBarConnect.setVisibility(View.GONE);

                // Builds the invitation line from callInfo's nickname, so it must run after the
                // CallInfo response has been stored.
                tvInfo.setText(callInfo.getTargetNickName() + "邀请您进行"
                        + (mediaType == RongCallCommon.CallMediaType.VIDEO ? "视频" : "语音") + "通话...");
            } else {
                llBtnBarCallIn.setVisibility(View.GONE);
                llBtnBarCallOut.setVisibility(View.VISIBLE);
                llBtnBarConnect.setVisibility(View.GONE);
            }

            // A background video takes precedence over the background image, and either one
            // replaces whatever the large container held.
            playVideo(callInfo.getBackgroundImgUrl(), callInfo.getBackgroundVideoUrl());
            llUserInfo.setVisibility(View.VISIBLE);
            llUserInfo2.setVisibility(View.GONE);
            // The right column, made visible above, is hidden again in the calling state.
            llRight.setVisibility(View.GONE);
            //设置通话界面头像等信息
            ImageView ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
            Glide.with(this).load(callInfo.getTargetHeadImgUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivUserHead);

            TextView tvUserNickName = findViewById(R.id.tv_user_nickname);
            tvUserNickName.setText(CallKitUtils.nickNameRestrict(callInfo.getTargetNickName()));
            // Ripple settings: a 2500 ms cycle, opaque white fill and an ease-in-out interpolator.
            // The connected state stops it.
            waterWaveView.setDuration(2500);
            waterWaveView.setStyle(Paint.Style.FILL);
            waterWaveView.setColor(Color.parseColor("#FFFFFFFF"));
            waterWaveView.setInterpolator(new AccelerateDecelerateInterpolator());
            waterWaveView.start();
            // The price is per minute. For example, price 20 on a video call shows 视频20钻石/分钟, and
            // zero or less hides the price line.
            if (callInfo.getPrice() > 0) {
                if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
                    tvPrice.setText("视频" + callInfo.getPrice() + "钻石/分钟");
                } else {
                    tvPrice.setText("语音" + callInfo.getPrice() + "钻石/分钟");
                }
            } else {
                tvPrice.setVisibility(View.GONE);
            }
        } else if (state == CALL_STATE_CONNECT) {
            tvPrice.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            llUserInfo.setVisibility(View.GONE);
            llUserInfo2.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.VISIBLE);

            // Resets the small preview and user card margins and hides the recharge box, undoing
            // anything rechargeDialogShow set earlier.
            rechargeDialogHidden();
            waterWaveView.stop();
            ImageView ivUserHead2 = (ImageView) findViewById(R.id.iv_user_head2);
            //视频通话隐藏头像，语音通话显示头像
            if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
                ivUserHead2.setVisibility(View.GONE);
            } else {
                // The small avatar loads the URL with Constants.URL_INDEX appended, while the
                // full-screen background below loads the plain URL.
                Glide.with(this).load(callInfo.getTargetHeadImgUrl() + Constants.URL_INDEX)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivUserHead2);
                //语音通话时加入背景
                ImageView userHead = new ImageView(this);
                // ImageView.setAlpha(int) works on a 0–255 scale, so 25 is about 10% opacity,
                // unlike the float alphas used in playVideo.
                userHead.setAlpha(25);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                userHead.setLayoutParams(params);
                // Audio calls replace the calling-state background with a faint full-screen
                // avatar. For video calls the container is filled by onCallConnected and
                // onRemoteUserJoined.
                mLPreviewContainer.removeAllViews();
                mLPreviewContainer.addView(userHead);
                Glide.with(this).load(callInfo.getTargetHeadImgUrl()).into(userHead);
            }

            TextView tvUserNickName2 = findViewById(R.id.tv_user_nickname2);
            tvUserNickName2.setText(CallKitUtils.nickNameRestrict(callInfo.getTargetNickName()));

            llBtnBarCallIn.setVisibility(View.GONE);
            llBtnBarCallOut.setVisibility(View.GONE);
            llBtnBarConnect.setVisibility(View.VISIBLE);

            // The card starts collapsed on connect, and onButtonUserCardClick expands it.
            findViewById(R.id.ll_user_card_child).setVisibility(View.GONE);
            initUserCard(callInfo);
        }
    }

    /**
     * 初始化通话中用户的信息
     */
    public void initUserCard(CallInfo callInfo) {
        // Each profile field falls back to 保密 when it is empty or null. For location only the
        // province is checked, and province and city are concatenated; for example, 广东 and 深圳 give
        // 广东深圳.
        LinearLayout ll_user_address = findViewById(R.id.ll_user_address);

        TextView tv_user_address = findViewById(R.id.tv_user_address);
        if (TextUtils.isEmpty(callInfo.getProv()))
            tv_user_address.setText("保密");
        else
            tv_user_address.setText(callInfo.getProv() + callInfo.getCity());

        TextView tv_user_height = findViewById(R.id.tv_user_height);
        if (TextUtils.isEmpty(callInfo.getTargetHeight()))
            tv_user_height.setText("保密");
        else
            tv_user_height.setText(callInfo.getTargetHeight());


        TextView tv_user_weight = findViewById(R.id.tv_user_weight);
        if (TextUtils.isEmpty(callInfo.getTargetWeight()))
            tv_user_weight.setText("保密");
        else
            tv_user_weight.setText(callInfo.getTargetWeight());

        TextView tv_user_work = findViewById(R.id.tv_user_work);
        if (TextUtils.isEmpty(callInfo.getTargetWork()))
            tv_user_work.setText("保密");
        else
            tv_user_work.setText(callInfo.getTargetWork());

        TextView tv_user_salary = findViewById(R.id.tv_user_salary);
        if (TextUtils.isEmpty(callInfo.getTargetIncome()))
            tv_user_salary.setText("保密");
        else
            tv_user_salary.setText(callInfo.getTargetIncome());

        TextView tv_user_edu = findViewById(R.id.tv_user_edu);
        if (TextUtils.isEmpty(callInfo.getTargetEducation()))
            tv_user_edu.setText("保密");
        else
            tv_user_edu.setText(callInfo.getTargetEducation());

        TextView tv_user_marital_status = findViewById(R.id.tv_user_marital_status);
        if (TextUtils.isEmpty(callInfo.getTargetMaritalStatus()))
            tv_user_marital_status.setText("保密");
        else
            tv_user_marital_status.setText(callInfo.getTargetMaritalStatus());
    }

    /**
     * 播放视频
     *
     * @param backImgUrl
     * @param url
     */
    public void playVideo(String backImgUrl, String url) {
        // Fills the large container with the peer's looping background video when a video URL is
        // given, otherwise with a blurred background image. With neither URL the container is left
        // empty. Any exception is only printed.
        try {
            mLPreviewContainer.removeAllViews();
            if (!TextUtils.isEmpty(url)) {// 视频
                final VideoView videoView = new VideoView(this);
                // A placeholder drawable and 15% alpha cover the view until the player is
                // prepared. At that point the background is cleared and alpha returns to 1.
                videoView.setBackgroundResource(R.drawable.demo_icon_fennen1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.bottomMargin = 0;
                videoView.setLayoutParams(params);
                videoView.setVideoURI(Uri.parse(url));

                videoView.setAlpha(0.15f);
                // Loops playback by seeking to 0 and restarting whenever the video completes.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.seekTo(0);
                        mp.start();
                    }
                });

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.setBackgroundResource(0);
                        videoView.setBackground(null);
                        videoView.setAlpha(1f);
                    }
                });
                mLPreviewContainer.setVisibility(View.VISIBLE);
                mLPreviewContainer.addView(videoView);
                videoView.start();
            } else if (!TextUtils.isEmpty(backImgUrl)) {//大头像铺满
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.bottomMargin = 0;
                ImageView backImg = new ImageView(this);
                // The image is shown at 20% alpha and blurred through
                // GlideUtils.showBlurTransformation.
                backImg.setAlpha(0.2f);
                backImg.setLayoutParams(params);
                mLPreviewContainer.addView(backImg);
                mLPreviewContainer.setVisibility(View.VISIBLE);
                KLog.i(TAG, "loadimg=" + backImgUrl);
                GlideUtils.showBlurTransformation(this, backImg, Uri.parse(backImgUrl));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The update runs through handler. The null check covers calls made before setupIntent has
     * looked up tvInfo.
     */
    public void postStatusText(final String statusText) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tvInfo != null) {
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText(statusText);
                }
            }
        });
    }

    /**
     * 显示提示信息，hidedenTime毫秒后隐藏
     *
     * @param statusText
     * @param hidedenTime
     */
    public void postStatusText(final String statusText, long hidedenTime) {
        // Shows the text, then hides it after hidedenTime ms; onRemoteUserJoined uses 1500 and the
        // network warnings use 2500. The hide is not tied to this text, so any message shown in
        // the meantime disappears at the same moment.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tvInfo != null) {
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText(statusText);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvInfo != null) {
                    tvInfo.setVisibility(View.GONE);
                }
            }
        }, hidedenTime);
    }

    /**
     * 呼出拨号
     *
     * @param callSession
     * @param localVideo
     */
    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
        // Engine callback after startCall; onRestoreFloatBox also calls it. It stores the session
        // used by the dice, hang-up and float-box paths and re-applies the calling layout. It then
        // reports the outgoing call to the server and records it in the local call log with the
        // call id, peer and media type value.
        KLog.i(TAG, "onCallOutgoing," + callSession.getCallId() + ",sessionid=" + callSession.getSessionId());
        super.onCallOutgoing(callSession, localVideo);
        this.callSession = callSession;
        postStatusText("正在拔号...");
        changeState(CALL_STATE_CALLING);

        Call<ApiBean<Object>> apiBeanCall = SnsRepository.getInstance().getCallService().callOut(callSession.getCallId(),
                callSession.getTargetId(), callSession.getMediaType().getValue());
        // Sent with execute and no callback, so no result is handled here.
        SnsRepository.getInstance().execute(apiBeanCall);

        SnsRepository.getInstance().getDbCallLogService().newCallOut(callSession.getCallId(),
                callSession.getTargetId(), callSession.getMediaType().getValue());


    }

    /**
     * 已连接时候的处理逻辑
     *
     * @param callSession
     * @param localVideo
     */
    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {

        KLog.i(TAG, "onCallConnected," + callSession.getCallId() + "," + callSession.getSessionId());
        super.onCallConnected(callSession, localVideo);

        // Switches audio to communication mode, puts the audio player into VoIP mode and destroys
        // any voice recording in progress before the views are rearranged.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        AudioPlayManager.getInstance().setInVoipMode(true);
        AudioRecordManager.getInstance().destroyRecord();

        // Waits up to 25 × 5 ms = 125 ms, sleeping the calling thread, for setupIntent to have
        // assigned the large container. It checks again after each sleep.
        if (mLPreviewContainer == null) {
            for (int i = 0; i < 25; i++) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mLPreviewContainer != null) {
                    break;
                }
                KLog.i(TAG, "mLPreviewContainer is null...");
            }
        }
        mLPreviewContainer.removeAllViews();
        if (callSession.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
            // For video the local surface goes into the small box with on-top z-order. It is first
            // detached from any previous parent because addView needs a view without a parent, and
            // onRestoreFloatBox can pass in a view that is still attached.
            this.localVideo = localVideo;
            localVideo.setZOrderMediaOverlay(true);
            localVideo.setZOrderOnTop(true);

            if (localVideo.getParent() != null) {
                try {
                    ((ViewGroup) (localVideo.getParent())).removeView(localVideo);
                } catch (Exception e) {
                    KLog.e(TAG, "remove父容器出错：" + e.getMessage());
                }
            }
            mSPreviewContainer.addView(localVideo);
            mSPreviewContainer.setVisibility(View.VISIBLE);
            mLPreviewContainer.setVisibility(View.VISIBLE);

            // The speaker is turned on for video only when checkIsWired finds no headset. Audio
            // calls always start on the earpiece with the speaker button unselected.
            boolean isWired = checkIsWired();
            KLog.i(TAG, "isWired=" + isWired);
            if (!isWired) {
                findViewById(R.id.btn_hand_free).setSelected(true);
                RongCallClient.getInstance().setEnableSpeakerphone(true);
            }

        } else {
            findViewById(R.id.btn_hand_free).setSelected(false);
            RongCallClient.getInstance().setEnableSpeakerphone(false);
        }
        changeState(CALL_STATE_CONNECT);
        // After the connected layout is applied, the connecting text is shown. The fixed warnings
        // then follow: the first line at 0 s, the second at 3 s, and the box hides at 6 s.
        postStatusText("连接中...");

        // 连接后播报警告
        tvWarningInfoShowList(warnList);

        // Reports the connection with the call id, session id, peer and media type value, then
        // marks the local log entry as connected.
        Call<ApiBean<Object>> apiBeanCall = SnsRepository.getInstance().getCallService().callConnected(callSession.getCallId(),
                callSession.getSessionId(), callSession.getTargetId(), callSession.getMediaType().getValue());
        SnsRepository.getInstance().execute(apiBeanCall);

        SnsRepository.getInstance().getDbCallLogService().callConnected(callSession.getCallId(), callSession.getSessionId());


    }

    /**
     * 已断开 （挂断通知）
     *
     * @param callSession
     * @param disconnectedReason
     */
    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason disconnectedReason) {
        super.onCallDisconnected(callSession, disconnectedReason);
        KLog.i(TAG, "onCallDisconnected," + callSession.getCallId() + "," + callSession.getSessionId() + "," + disconnectedReason.name() + "," + disconnectedReason.getValue());
        // Both toggle buttons return to unselected when the call ends.
        findViewById(R.id.btn_mute).setSelected(false);
        findViewById(R.id.btn_hand_free).setSelected(false);
        // For video both preview containers are emptied, and any exception is shown as a toast.
        if (callSession.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
            try {
                mSPreviewContainer.removeAllViews();
                mLPreviewContainer.removeAllViews();
            } catch (Exception e) {
                ToastUtils.showShort("出错啦：" + e.getMessage());
                KLog.e(TAG, e);
            }
        }
        postStatusText("已断开");

        RongCallCommon.CallDisconnectedReason remote_busy_line = RongCallCommon.CallDisconnectedReason.REMOTE_BUSY_LINE;

        // The screen closes 500 ms later, while the server and the local log receive the
        // disconnect reason value right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
        Call<ApiBean<Object>> apiBeanCall = SnsRepository.getInstance().getCallService().callDisconnected(callSession.getCallId(),
                callSession.getSessionId(), disconnectedReason.getValue());
        SnsRepository.getInstance().execute(apiBeanCall);

        SnsRepository.getInstance().getDbCallLogService().callDisConnected(callSession.getCallId(), disconnectedReason.getValue());
    }

    @Override
    public void onRemoteUserRinging(String userId) {
        super.onRemoteUserRinging(userId);
        KLog.i(TAG, "onRemoteUserRinging," + userId);
        postStatusText("等待对方接听...");
    }

    @Override
    public void onRemoteUserJoined(final String userId, RongCallCommon.CallMediaType mediaType, int userType, SurfaceView remoteVideo) {
        super.onRemoteUserJoined(userId, mediaType, userType, remoteVideo);
        KLog.i(TAG, "onRemoteUserJoined," + userId);
        // The joined text disappears after 1.5 s.
        postStatusText("对方已连接...", 1500);

        //这里开始计时
        setupTime(findViewById(R.id.tv_timer), new TimeCallBack() {
            @Override
            public void callback(long time) {
                // When the timer callback reports 90, the warnings are replayed. The replay is
                // posted through handler before it touches any views.
                if (time == 90) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvWarningInfoShowList(warnList);
                        }
                    });
                }
            }
        });

        // For video the remote surface replaces whatever filled the large container, whether
        // background or avatar, and draws below the local overlay. A null surface leaves the
        // container empty.
        if (mediaType == RongCallCommon.CallMediaType.VIDEO) {
            this.remoteVideo = remoteVideo;
            mLPreviewContainer.removeAllViews();
            RelativeLayout.LayoutParams remoteParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (remoteVideo != null) {
                mLPreviewContainer.addView(remoteVideo, remoteParams);
                remoteVideo.setZOrderMediaOverlay(false);
                remoteVideo.setZOrderOnTop(false);
            }
        }
    }

    @Override
    public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
        super.onRemoteUserLeft(userId, reason);

        KLog.i(TAG, "onRemoteUserLeft," + userId);
        postStatusText("对方已退出...");
    }

    @Override
    public void onNetworkReceiveLost(String userId, int lossRate) {
        super.onNetworkReceiveLost(userId, lossRate);
        // A loss rate of 27 or more shows a 2.5 s warning and plays the network beep. Each report
        // above the threshold triggers both again.
        if (lossRate > 26) {
            postStatusText("网络状态不佳", 2500);
            playSound();
        }
    }

    @Override
    public void onNetworkSendLost(int lossRate, int delay) {
        super.onNetworkSendLost(lossRate, delay);

        // Same threshold and response as onNetworkReceiveLost, applied to outgoing loss.
        if (lossRate > 26) {
            postStatusText("网络状态不佳", 2500);
            playSound();
        }
    }


    @Override
    public void onFirstRemoteVideoFrame(String userId, int height, int width) {
        super.onFirstRemoteVideoFrame(userId, height, width);
    }

    @Override
    public void onAudioLevelSend(String audioLevel) {
        super.onAudioLevelSend(audioLevel);
    }

    @Override
    public void onAudioLevelReceive(HashMap<String, String> audioLevel) {
        super.onAudioLevelReceive(audioLevel);

    }

    @Override
    public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {
        super.onRemoteUserPublishVideoStream(userId, streamId, tag, surfaceView);
        KLog.i(TAG, "onRemoteUserPublishVideoStream," + userId + "," + streamId + "," + tag);
    }

    @Override
    public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
        super.onRemoteUserUnpublishVideoStream(userId, streamId, tag);
        KLog.i(TAG, "onRemoteUserUnpublishVideoStream," + userId + "," + streamId + "," + tag);
    }

    /**
     * Returns true when any headset-like output is present. From API 23 it scans the output
     * devices for wired, Bluetooth A2DP or SCO, and USB types. Older versions ask AudioManager for
     * wired, SCO or A2DP state.
     */
    private boolean checkIsWired() {
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            String type = "";
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                int t = deviceInfo.getType();
                type += "," + t;
                if (t == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || t == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || t == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || t == AudioDeviceInfo.TYPE_USB_DEVICE
                        || t == AudioDeviceInfo.TYPE_USB_HEADSET
                ) {
                    return true;
                }
            }

            return false;
        } else {
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 播放SVG动画
     *
     * @param svgUrl
     */
    private void playSVGA(String svgUrl) {
        // svgaGift is looked up once and cached. The view and the message list must both exist, or
        // nothing plays. A malformed URL throws MalformedURLException, which is caught below.
        try {
            if (svgaGift == null) {
                svgaGift = findViewById(R.id.svga_gift);
            }
            if (svgaGift == null) {
                KLog.w(TAG, "ERROR=====找不到svgaGift");
                return;
            }
            View lvMsg = findViewById(R.id.lvMsg);
            if (lvMsg == null) {
                return;
            }
            SVGAParser parser = new SVGAParser(this);
            // Parsing is asynchronous. On completion the view is shown, stepped to frame 1 and
            // animated; onError does nothing.
            parser.parse(new URL(svgUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (svgaGift != null) {
                        svgaGift.setVisibility(View.VISIBLE);
                        svgaGift.stepToFrame(1, true);

                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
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

            // The finish callback is set right after the parse starts, so it is in place before
            // the first playback, and it hides the view when the animation ends.
            svgaGift.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    svgaGift.setVisibility(View.GONE);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * 依次解析警告列表
     *
     * @param warnList 只有警告的内容字符串
     */
    public void tvWarningInfoShowList(List<String> warnList) {
        // Schedules line i at i × 3000 ms and the hide at size × 3000 ms. For example, two lines
        // show at 0 s and 3 s and disappear at 6 s. An empty list only schedules the hide, at 0
        // ms. Nothing cancels earlier posts, so overlapping calls interleave.
        for (int i = 0; i < warnList.size(); i++) {
            final String word = warnList.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvWarningInfoShow(word);
                }
            }, i * 3000);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvWarningInfoHidden();
            }
        }, warnList.size() * 3000);
    }

    /**
     * 显示文字信息
     *
     * @param text 内容
     */
    public void tvWarningInfoShow(String text) {
        final TextView tvWarningInfo = findViewById(R.id.tv_warning_info);
        if (tvWarningInfo == null) {
            return;
        }

        // Pushes the small preview down to a 30 dp top margin (8 dp on the right) to make room for
        // the warning line; tvWarningInfoHidden restores 10 dp. The container's params must be
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        lp.setMargins(0, dp2px(this, 30), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(lp);

        tvWarningInfo.setVisibility(View.VISIBLE);
        tvWarningInfo.bringToFront();

        tvWarningInfo.setText(text);
    }

    /**
     * 隐藏警告文字信息
     */
    public void tvWarningInfoHidden() {
        final TextView tvWarningInfo = findViewById(R.id.tv_warning_info);
        if (tvWarningInfo == null) {
            return;
        }

        // Restores the small preview's 10 dp top margin before hiding the text.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        lp.setMargins(0, dp2px(this, 10), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(lp);

        //隐藏文字
        tvWarningInfo.setVisibility(View.GONE);
    }

    /**
     * 隐藏充值快捷框
     */
    public void rechargeDialogHidden() {
        FrameLayout.LayoutParams lp;

        // Restores the 10 dp top offsets of the small preview and the user card and hides the box.
        // rechargeDialogShow moves both down to 85 dp.
        lp = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        lp.setMargins(0, dp2px(this, 10), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(lp);

        LinearLayout llRechargeBox = findViewById(R.id.ll_recharge_box);
        llRechargeBox.setVisibility(View.GONE);

        lp = (FrameLayout.LayoutParams) findViewById(R.id.ll_user_card).getLayoutParams();
        lp.setMargins(dp2px(this, 8), dp2px(this, 10), 0, 0);
        findViewById(R.id.ll_user_card).setLayoutParams(lp);
    }

    /**
     * 显示充值快捷框
     */
    public void rechargeDialogShow(int leftMinute) {
        FrameLayout.LayoutParams lp;

        // Makes room for the recharge box by moving the small preview and the user card to 85 dp
        // from the top. It then shows leftMinute; for example, 5 shows 5分钟.
        lp = (FrameLayout.LayoutParams) mSPreviewContainer.getLayoutParams();
        lp.setMargins(0, dp2px(this, 85), dp2px(this, 8), 0);
        mSPreviewContainer.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) findViewById(R.id.ll_user_card).getLayoutParams();
        lp.setMargins(dp2px(this, 8), dp2px(this, 85), 0, 0);
        findViewById(R.id.ll_user_card).setLayoutParams(lp);

        LinearLayout llRechargeBox = findViewById(R.id.ll_recharge_box);
        llRechargeBox.setVisibility(View.VISIBLE);
        TextView tvLeftMinute = findViewById(R.id.tv_left_minute);
        tvLeftMinute.setText(leftMinute + "分钟");
    }

    // Floatbox回调，保存状态
    @Override
    public String onSaveFloatBoxState(Bundle bundle) {
        super.onSaveFloatBoxState(bundle);
        // With no active session nothing is written and null is returned. Otherwise the muted and
        // handFree fields and the media type value go into the bundle, and the launch action is
        // returned.
        callSession = RongCallClient.getInstance().getCallSession();
        if (callSession == null) {
            return null;
        }
        bundle.putBoolean("muted", muted);
        bundle.putBoolean("handFree", handFree);
        bundle.putInt("mediaType", callSession.getMediaType().getValue());
        return getIntent().getAction();
    }

    // Floatbox回调，恢复状态
    @Override
    public void onRestoreFloatBox(Bundle bundle) {
        super.onRestoreFloatBox(bundle);
        KLog.i(TAG, "onRestoreFloatBox," + (bundle == null));
        if (bundle == null) {
            return;
        }
        // The saved flags are restored first. The screen then refuses to reopen, clearing the
        // float flag and finishing, if the client has no active session.
        muted = bundle.getBoolean("muted");
        handFree = bundle.getBoolean("handFree");
        setShouldShowFloat(true);
        callSession = RongCallClient.getInstance().getCallSession();
        if (callSession == null) {
            setShouldShowFloat(false);
            finish();
            return;
        }

        // The button selections follow the client's live speaker and microphone state, not the
        // saved flags.
        if (RongCallClient.getInstance().isSpeakerphoneEnabled()) {
            ((Button) findViewById(R.id.btn_hand_free)).setSelected(true);
        }

        if (!RongCallClient.getInstance().isLocalAudioEnabled()) {
            ((Button) findViewById(R.id.btn_mute)).setSelected(true);
        }

        //对方id
        targetId = callSession.getTargetId();
        // The request is built with the current mediaType field. The field is only reassigned from
        // the session inside the success callback.
        Call<ApiBean<CallInfo>> apiBeanCall = SnsRepository.getInstance().getCallService().callInInfo(targetId, mediaType.getValue());
        KLog.i(TAG, "通话对方id：" + targetId + "通话我方id：" + callSession.getCallerUserId());
        SnsRepository.getInstance().execute(apiBeanCall, new HttpCallBack<CallInfo>() {
            //获得提交结果
            @Override
            public void onSuccess(CallInfo data) {
                KLog.i(TAG, "callInInfo33=" + data.getTargetUserId() + "," + data.getTargetNickName());
                callInfo = data;
                initView();

                mediaType = callSession.getMediaType();

                SurfaceView localVideo = null;
                SurfaceView remoteVideo = null;
                // Sorts the participants into the local and remote surfaces by comparing each one
                // with the current user id. With several remote participants, the last one wins.
                for (CallUserProfile callUserProfile : callSession.getParticipantProfileList()) {
                    KLog.i(TAG, "profile=" + callUserProfile.getUserId());
                    if (callUserProfile.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                        localVideo = callUserProfile.getVideoView();
                    } else {
                        remoteVideo = callUserProfile.getVideoView();
                    }
                }

                if (localVideo != null) {
                    if (localVideo.getParent() != null) {
                        ((ViewGroup) localVideo.getParent()).removeView(localVideo);
                    }
                }

                // Replays the lifecycle callbacks in order: outgoing, then connected, then remote
                // joined. The normal handlers rebuild the calling and then the connected layout
                // and attach both surfaces, and they also send their server reports and log
                // entries again.
                onCallOutgoing(callSession, localVideo);
                onCallConnected(callSession, localVideo);

                if (remoteVideo != null) {
                    if (remoteVideo.getParent() != null) {
                        ((ViewGroup) remoteVideo.getParent()).removeView(remoteVideo);
                    }
                }

                onRemoteUserJoined(targetId, mediaType, 1, remoteVideo);


            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(LogTag.COMMON, errCode + "," + message);
                ToastUtils.showShort("请求数据出错");
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMMessageEvent event) {
        Message message = event.getMessage();
        KLog.i(TAG, "==Event message : " + message.getMessageId() + ", " + message.getObjectName()
                + ", " + message.getSentStatus() + "," + message.getSenderUserId());
        giftMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiceNumBean event) {
        // Shows the peer's roll. Once displayed, it also reopens the local dice gate.
        playDicAnim(false, event.getNum());
    }

    public void onEventMainThread(Message message) {
        KLog.i(TAG, "==Event message222: " + message.getMessageId()
                + ", " + message.getObjectName() + ", " + message.getSentStatus() + "," + message.getSenderUserId());
        giftMessage(message);
    }

    private void giftMessage(Message message) {

        // Only messages sent by the peer or by the current user are considered.
        if (!message.getSenderUserId().equals(targetId) && !message.getSenderUserId().equals(SnsRepository.getInstance().getUserId())) {
            return;
        }

        // The id is recorded before the type check, so any message, gift or not, becomes the
        // last-seen id. Only the most recent id is kept; for example, ids 5, 6, 5 would process 5
        // twice.
        String objectName = message.getObjectName();
        //去除重复的礼物信息
        if (giftMessageId == message.getMessageId()) {
            return;
        } else {
            giftMessageId = message.getMessageId();
        }
        if (!"TT:GiftMsg".equals(objectName)) {
            return;
        }
        // The content's toString() is parsed as JSON. getInt("giftId") only requires the key to be
        // present. count, giftName and price are required too; a missing one throws JSONException,
        // which is caught, and nothing is shown.
        String json = message.getContent().toString();
        try {
            JSONObject gift = new JSONObject(json);
            gift.getInt("giftId");
            int count = gift.getInt("count");
            String giftName = gift.getString("giftName");
            int price = gift.getInt("price");
            //播放礼物动画
            if(gift.has("svgUrl")){
                // The animation is optional and plays only for a non-empty svgUrl.
                String svgUrl = gift.getString("svgUrl");
                KLog.i(TAG,"svgUrl="+svgUrl);
                if(!TextUtils.isEmpty(svgUrl)){
                    playSVGA(svgUrl);
                }
            }

            String showStr;
            // A sender equal to the message's targetId is shown as received, otherwise as sent.
            // For example, 玫瑰 with count 2 and price 10 gives 收到了玫瑰*2个价值钻石10.
            if (message.getSenderUserId().equals(message.getTargetId())) {
                //收到消息
                showStr = "收到了" + giftName + "*" + count + "个价值钻石" + price;
            } else {
                //送消息
                showStr = "送出了" + giftName + "*" + count + "个价值钻石" + price;
            }
            KLog.d(TAG, "showStr=" + showStr);
            arrayAdapter.add(showStr);
            arrayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessageEvent(CallMessageEvent event) {
        KLog.i(TAG, "CallMessageEvent...");
        // Splits the event text on newlines. Each line is shown as a warning, one every 3 s,
        // through tvWarningInfoShowList.
        try {
            List<String> callMessageEventStr = new ArrayList<>();
            String[] split = event.getMessage().split("\n");
            for (String str :
                    split) {
                callMessageEventStr.add(str);
            }
            tvWarningInfoShowList(callMessageEventStr);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseVideoEvent(CloseVideoEvent event) {
        KLog.i(TAG, "CloseVideoEvent...");
        try {
            // Empties the large container, which during a video call holds the remote surface.
            mLPreviewContainer.removeAllViews();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCutCameraEvent(CutCameraEvent event) {
        KLog.i(TAG, "onCutCameraEvent...");
        // Unpublishes the default local video stream from the current RTC room. Each step is
        // guarded against null, and no callback is passed.
        if (RCRTCEngine.getInstance() != null) {
            if (RCRTCEngine.getInstance().getRoom() != null) {
                if (RCRTCEngine.getInstance().getRoom().getLocalUser() != null) {
                    RCRTCEngine.getInstance().getRoom().getLocalUser()
                            .unpublishStream(RCRTCEngine.getInstance().getDefaultVideoStream(), null);
                }
            }
        }
    }

    /**
     * 充值成功
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(final RechargeEvent event) {
        if (!TextUtils.isEmpty(event.getMessage())) {
            ToastUtils.showShort(event.getMessage());
        }
        // For time below 6 the delay is (8 - time) s; for example, time 2 gives 6000 ms. From 6
        // upward it is 3000 ms, so the box never appears sooner than 3 s.
        long delayTime = 3000;
        if (time < 6) {
            delayTime = (8 - time) * 1000;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rechargeDialogShow(event.getLeftMinute());
            }
        }, delayTime);
    }

    /**
     * 支付成功
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        // Shows the new diamond balance and collapses the recharge box.
        ToastUtils.showShort("支付成功，当前钻石：" + event.getDiamonds());
        rechargeDialogHidden();
    }

    /**
     * 播放网络提示音
     */
    private void playSound() {
        // A new single-stream SoundPool is built on every call. The clip plays once at 0.13 volume
        // on both channels, at normal rate, as soon as loading completes.
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        if (networkSoundPool != null) {
            networkSoundPool.release();
        }
        networkSoundPool = soundPool;
        soundPool.load(this, R.raw.voip_network_error_sound, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 0.13f, 0.13f, 0, 0, 1);
            }
        });


    }

    /**
     * 屏蔽手机返回键
     */
    @Override
    public void onBackPressed() {

    }
}
