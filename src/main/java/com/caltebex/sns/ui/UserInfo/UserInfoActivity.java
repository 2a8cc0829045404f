/*
 * Renders another user's profile page, loaded by the "userId" intent extra, and lets the viewer
 * act on that user. onCreate looks up the guard-pendant views and starts the profile request; its
 * success callback stores the result in the userInfo field and fills the header, level badges,
 * photo banner, detail grid, dynamics list, guard list and call buttons. Until that callback runs,
 * userInfo stays null, and most click handlers return early on null. The handlers follow, block,
 * hide from, report, greet, chat with, call, send gifts to or annotate the user, mostly through
 * asynchronous SnsRepository calls that update both userInfo and the views on success. EventBus
 * events are received only between onResume and onStop.
 */
package com.caltebex.sns.ui.UserInfo;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.AskForWXResultBean;
import com.caltebex.sns.data.http.model.ChatUpText;
import com.caltebex.sns.data.http.model.ShouHuList;
import com.caltebex.sns.data.http.model.ShowWxButtonBean;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.model.UserPhoto;
import com.caltebex.sns.event.CallCommentEvent;
import com.caltebex.sns.event.RechargeCallOutEvent;
import com.caltebex.sns.event.SendMessageTargetIdEvent;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.BaseFaceDetectionActivity;
import com.caltebex.sns.ui.askForWx.AskForWxStateActivity;
import com.caltebex.sns.ui.gift.ShowGiftDialog;
import com.caltebex.sns.ui.gift.ShowWXGiftDialog;
import com.caltebex.sns.ui.im.CallSettlementActivity;
import com.caltebex.sns.ui.me.ReportUserActivity;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.AskForWxErrorDialog;
import com.caltebex.sns.ui.task.View.dialog.CommonDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.EditTextDialog;
import com.caltebex.sns.ui.utils.Flow.FlowLayout;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.NewPicturePreviewActivity;
import com.caltebex.sns.utils.AppLogUtils;
import com.caltebex.sns.utils.SendWxTradeMessageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * <p>
 * 展示用户个人主页页
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.user_info_top_bar)
    QMUITopBarLayout userInfoTopBar;
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.riv_head)
    QMUIRadiusImageView rivHead;

    /**
     * 挂件
     **/
    ConstraintLayout cl_Daemon;
    /**
     * These guard-pendant and level views are not annotated; initShouhuView fills them with
     * findViewById, and the profile and guard callbacks rely on them being set already.
     */
    RelativeLayout layoutDaemon;
    TextView tvDaemon;
    RelativeLayout shouhuframe;
    /**
     * pirctureShouhu shows the head image of guard entry 0 in the large frame, and ivDaemon1 to
     * ivDaemon3 show entries 1 to 3 in the small slots.
     */
    QMUIRadiusImageView pirctureShouhu, ivDaemon1, ivDaemon2, ivDaemon3;

    /**
     * The level badge pair: initData sets iv_level's background and writes the tuhao or meili
     * level number into tv_level.
     */
    ImageView iv_level, ivUserSex;
    TextView tv_level;

    Context mContext;

    @BindView(R.id.tvFollower)
    TextView tvFollower;// 粉丝
    @BindView(R.id.tvSignature)
    TextView tvSignature;// 签名
    @BindView(R.id.tv_age)
    TextView tvAge;//年龄
    @BindView(R.id.iv_sex)
    ImageView ivSex;//性别
    @BindView(R.id.vStatus)
    View vStatus;//在线状态
    @BindView(R.id.arrow_up)
    ImageView arrowUp;//签名箭头
    @BindView(R.id.tvFollowerTip)
    TextView tvFollowerTip;//粉丝标签
    @BindView(R.id.ll_follower)
    LinearLayout llFollower;//粉丝背景
    @BindView(R.id.llVoice)
    LinearLayout llVoice;//语音按钮
    @BindView(R.id.llVideo)
    LinearLayout llVideo;//视频按钮
    @BindView(R.id.llInfo)
    LinearLayout llInfo;//资料背景
    @BindView(R.id.tvVoice)
    TextView tvVoice;//语音通话
    @BindView(R.id.tvVideo)
    TextView tvVideo;//视频通话
    @BindView(R.id.tvVoicePrice)
    TextView tvVoicePrice;//语音通话价格
    @BindView(R.id.tvVideoPrice)
    TextView tvVideoPrice;//视频通话价格
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.tvGift)
    TextView tvGift;
    @BindView(R.id.llTalk)
    LinearLayout llTalk;
    @BindView(R.id.llGift)
    LinearLayout llGift;
    @BindView(R.id.fl_Label)
    FlowLayout flLabel;//标签
    @BindView(R.id.tvInfoTitle)
    TextView tvInfoTitle;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;//在线背景
    @BindView(R.id.tvStatus)
    TextView tvStatus;//在线状态
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tvUid)
    TextView tvUid;
    @BindView(R.id.tvLastLogin)
    TextView tvLastLogin;
    @BindView(R.id.tvConnectRate)
    TextView tvConnectRate;
    @BindView(R.id.tvSignatureTip)
    TextView tvSignatureTip;

    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;

    @BindView(R.id.iv_play_sign)
    ImageView ivPlaySign;


    @BindView(R.id.tv_real_name_auth)
    TextView tvRealNameAuth;
    @BindView(R.id.tv_real_person_auth)
    TextView tvRealPersonAuth;
    @BindView(R.id.iv_real_name_auth)
    ImageView ivRealNameAuth;
    @BindView(R.id.iv_real_person_auth)
    ImageView ivRealPersonAuth;
    @BindView(R.id.rv_dynamic_list)
    RecyclerView rv_dynamic_list;
    @BindView(R.id.tv_more_dynamic)
    TextView tv_more_dynamic;
    /**
     * Shown or hidden by isShowWxButton according to the server's isShow flag; tvWxButtonName
     * takes its label from the same response.
     */
    @BindView(R.id.ll_exact_wx)
    LinearLayout llExactWx;
    @BindView(R.id.tv_wx_button_name)
    TextView tvWxButtonName;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.callLayout)
    LinearLayout callLayout;
    /**
     * The greeting bubble: CountDown shows this text and one side icon five seconds after the
     * profile loads, and the talk and video handlers hide them again.
     */
    @BindView(R.id.tv_toast_content)
    TextView tv_toast_content;
    @BindView(R.id.ll_toast)
    LinearLayout ll_toast;
    @BindView(R.id.iv_toast_icon_left)
    ImageView iv_toast_icon_left;
    @BindView(R.id.iv_toast_icon_right)
    ImageView iv_toast_icon_right;

    /**
     * Order id from the showButton response; ExactWX passes it to AskForWxStateActivity as
     * "intOrderId" when the apply state is neither 0, 1 nor 2.
     */
    private int orderId;
    /**
     * Apply state from the showButton response and 0 until that response arrives. ExactWX blocks a
     * repeat request on 1, offers the gift dialog on 0 or 2, and opens the state page for any
     * other value.
     */
    private int intApply;
    private int actionWhere;
    /**
     * The intent extra that names the profile. It goes to the profile request, the report screen,
     * the gift dialog, the remark keys and the self-call check, while calls and chats use
     * userInfo.getUserId().
     */
    private String userId;
    /**
     * Null until initData succeeds. The bottom sheet, follow, remark, talk and call handlers check
     * it first, but openDynamicsList and ExactWX read it without a check.
     */
    private UserInfo userInfo;
    private UserInfoDynamicsAdapter adapter;


    private final String TAG = "--UserInfoActivity";
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * Time of the last follow tap that was accepted. requestFollow ignores any tap that comes
     * within 1000 ms of it.
     */
    private long firstTime = 0;

    /**
     * Time of the last video-call tap that was accepted, used by openRongCallKitVideo for its 500
     * ms tap guard.
     */
    private long firstCallTime = 0;

    /**
     * Source of the banner images: the server photo list, or a single placeholder entry made from
     * the head image when the server sends none.
     */
    private List<UserPhoto> photoList;
    private List<UserPhoto> mUserPhotoList;
    /**
     * At most one player is alive at a time. Each voice tap releases the old one before creating
     * another, onStop stops playback, and onDestroy releases it and sets the field to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Diamond balance stored by getBalance when the activity is created; the greeting path in
     * openRongCallKitIm requests a fresh balance rather than reading this field.
     */
    private int intDiamonds;
    /**
     * Assigned only in initData's no-photo branch, from the head image URL; the dynamics click
     * passes it as "headImgUrl", so it is null there for users who have photos.
     */
    private String strHeadUrl;
    private String strNickName;
    /**
     * True means the talk button opens a private conversation; false means it sends a random
     * greeting first. It also picks the text and side icon of the countdown bubble.
     */
    private boolean isChatUp;
    /**
     * Kept in a field so that onDestroy can cancel the five-second countdown before it fires.
     */
    private CountDownTimer countDownTimer;
    private ArrayList<String> newList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and ButterKnife.bind must both come before any view access, including
        // the lookups in initShouhuView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_main);
        ButterKnife.bind(this);

        isNotTitle(true);


        // requireNonNull throws a NullPointerException if the activity was started with no extras
        // at all; a Bundle without a "userId" key still yields null here.
        userId = Objects.requireNonNull(getIntent().getExtras()).getString("userId");
        // Runs before initData so that iv_level, tv_level and the guard views exist by the time
        // the asynchronous profile and guard callbacks write to them.
        initShouhuView();
        initData();
        initTopBar();
        getBalance();
        // Stored in the cm field, which copyID needs when the ID label is tapped.
        cm = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);//初始化并获取剪切板服务
    }

    /**
     * Reads userInfo.getId(), so it may only run after initData has stored a profile. On success
     * it sets the WX row's visibility, label, apply state and order id together from one response.
     */
    private void isShowWxButton() {
        Call call = SnsRepository.getInstance().getWeiXinService().showButton(userInfo.getId());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<ShowWxButtonBean>() {
            @Override
            public void onSuccess(ShowWxButtonBean data) {
                KLog.i(TAG, "是否显示查看微信按钮");
                if (data.isShow()) {
                    llExactWx.setVisibility(View.VISIBLE);
                } else {
                    llExactWx.setVisibility(View.GONE);
                }
                intApply = data.getApply();
                orderId = data.getOrderId();
                tvWxButtonName.setText(data.getButtonName());
            }
        });
    }

    /*5秒倒计时*/
    private void CountDown() {
        // Runs 5000 ms with 1000 ms ticks; onTick does nothing, so all the work happens in
        // onFinish. The bubble appears five seconds after the profile loads and is hidden ten
        // seconds later, about fifteen seconds after the load.
        countDownTimer = new CountDownTimer(5000, 1000) {
            //每次间隔多少时间回调一次
            public void onTick(long j) {

            }

            //倒计时结束时的回调
            public void onFinish() {
                tv_toast_content.setVisibility(View.VISIBLE);
                // Bounces the bubble up by 10 pixels and back (0 to -10 to 0) over 2000 ms.
                // onDestroy cancels this animator because it is shared through the objectAnimator
                // field.
                objectAnimator = ObjectAnimator.ofFloat(ll_toast, "translationY", 0, -10f, 0);
                objectAnimator.setDuration(2000);
                // -1 is ObjectAnimator.INFINITE, so the bounce repeats until the delayed hide or
                // onDestroy cancels it.
                objectAnimator.setRepeatCount(-1);
                objectAnimator.start();

                // A viewer who may not chat yet gets the invitation to make a move, with the left
                // icon beside the talk button; a viewer who can already chat gets the video
                // invitation, with the right icon beside the video button.
                if (!isChatUp) {
                    tv_toast_content.setText("看我这么久，主动一点，我们的缘分就开始了");
                    iv_toast_icon_left.setVisibility(View.VISIBLE);
                } else {
                    tv_toast_content.setText("缘分让我们相遇，通过视频，让彼此了解更多一点");
                    iv_toast_icon_right.setVisibility(View.VISIBLE);
                }
                // The hide runs 10000 ms later on the main thread, through the handler created
                // with the activity. It resets the text and both icons and stops the bounce.
                handler.postDelayed(() -> {
                    tv_toast_content.setVisibility(View.GONE);
                    iv_toast_icon_left.setVisibility(View.GONE);
                    iv_toast_icon_right.setVisibility(View.GONE);
                    if (objectAnimator != null) {
                        objectAnimator.cancel();
                    }
                }, 10000);
            }
        }.start();
    }

    private TranslateAnimation animation;
    /**
     * Shared between CountDown, which creates and starts it, and onDestroy, which cancels it.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Created when the activity is constructed on the main thread, so the runnables it posts run
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    private void initShouhuView() {
        layoutDaemon = findViewById(R.id.layoutDaemon);
        cl_Daemon = findViewById(R.id.cl_Daemon);
        tvDaemon = findViewById(R.id.tvDaemon);
        shouhuframe = findViewById(R.id.shouhuframe);
        pirctureShouhu = findViewById(R.id.pirctureShouhu);
        ivDaemon1 = findViewById(R.id.ivDaemon1);
        ivDaemon2 = findViewById(R.id.ivDaemon2);
        ivDaemon3 = findViewById(R.id.ivDaemon3);
        iv_level = findViewById(R.id.iv_level);
        tv_level = findViewById(R.id.tv_level);
        ivUserSex = findViewById(R.id.iv_user_sex);
    }

    /**
     * 获取用户余额
     **/
    private void getBalance() {
        // The balance result goes only into intDiamonds; the request has no error callback, so the
        // field stays 0 if the request fails.
        Call httpResponseCall = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
        SnsRepository.getInstance().execute(httpResponseCall, (UserBalance balance) -> {
            intDiamonds = balance.getDiamonds();
        });
    }


    private void initTopBar() {
        // The back button only finishes the activity; Tracker.onClick records the tap before that.
        userInfoTopBar.addLeftBackImageButton()
                .setOnClickListener(v -> {
                    Tracker.onClick(v);
                    finish();
                });
        // Title and subtitle start empty in white over a transparent bar with no divider; initData
        // later puts the nickname and age into them.
        userInfoTopBar.setSubTitle("").setTextColor(Color.parseColor("#ffffff"));
        userInfoTopBar.setTitle("").setTextColor(Color.parseColor("#ffffff"));
        userInfoTopBar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        userInfoTopBar.setBackgroundAlpha(0);
        userInfoTopBar.setBottomDividerAlpha(0);


        // The right-hand "more" button opens the report, block and invisible sheet, which does
        // nothing until a profile has loaded.
        userInfoTopBar.addRightImageButton(R.drawable.detail_top_more_white, R.id.topbar_right_change_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        showBottomSheet();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isStop mirrors whether the activity is between onStop and the next onResume.
        isStop = false;
        KLog.i(TAG, "UserInfo OnResume");
        // Registering here and unregistering in onStop limits event delivery to the foreground
        // period; the isRegistered check avoids registering twice when onResume runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private boolean isStop;

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        // Stopping without releasing leaves the player in the stopped state; the next voice tap or
        // onDestroy releases it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Without a profile the block and invisible states are unknown, so the sheet is not shown at
     * all.
     */
    private void showBottomSheet() {
        if (userInfo == null) {
            return;
        }
        String blackText = "拉黑";
        String invisibleText = "对TA隐身";

        // Each label shows the action that would reverse the current state: a non-zero isBlack
        // offers "cancel block", and a non-zero invisible offers "stop hiding from TA".
        if (userInfo.getIsBlack() != 0) {
            blackText = "取消拉黑";
        }

        if (userInfo.getInvisible() != 0) {
            invisibleText = "取消对TA隐身";
        }

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.addItem("举报");
        builder.addItem(blackText);
        // The invisible item is added last and only when getIsShowInvisible() is 1. The click
        // positions therefore stay fixed: 0 report, 1 block toggle, 2 invisible toggle.
        if (userInfo.getIsShowInvisible() == 1) {
            builder.addItem(invisibleText);
        }
        builder.setSkinManager(QMUISkinManager.defaultInstance(this))
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (position) {
                            case 0:
                                // The report screen gets this profile's userId with type 0 and
                                // callId 0.
                                Intent intent = new Intent(UserInfoActivity.this, ReportUserActivity.class);
                                intent.putExtra("userId", userId);
                                intent.putExtra("type", 0);
                                intent.putExtra("callId", 0);
                                startActivity(intent);
                                break;
                            case 1:
                                // Blocking asks for confirmation in a CommonDialog, and the dialog
                                // closes when the request finishes with either result. Unblocking
                                // is sent at once with no dialog.
                                if (userInfo.getIsBlack() == 0) {
                                    CommonDialog commonDialog = new CommonDialog(UserInfoActivity.this, "拉黑", "是否确定拉黑该用户");
                                    commonDialog.setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Tracker.onClick(v);
                                            Call call = SnsRepository.getInstance().getUserBlackService().black(userInfo.getId());
                                            SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {

                                                @Override
                                                public void onSuccess(Object data) {
                                                    // The local flag changes only after the server
                                                    // succeeds, so the next sheet shows the right label
                                                    // and a failed request leaves the state as it was.
                                                    userInfo.setIsBlack(1);
                                                    ToastUtils.showShort("您已拉黑" + userInfo.getNickName());
                                                    commonDialog.dismiss();
                                                }

                                                @Override
                                                public void onError(int errCode, String message) {
                                                    ToastUtils.showShort(message);
                                                    commonDialog.dismiss();
                                                }
                                            });

                                        }
                                    });
                                    commonDialog.isShowCancel();
                                    commonDialog.show();

                                } else {
                                    Call call = SnsRepository.getInstance().getUserBlackService().unblack(userInfo.getId());
                                    SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {

                                        @Override
                                        public void onSuccess(Object data) {
                                            userInfo.setIsBlack(0);
                                            ToastUtils.showShort("您已取消拉黑" + userInfo.getNickName());
                                        }

                                        // A failed unblock shows nothing and leaves isBlack at its
                                        // old value, so the sheet still offers "cancel block".
                                        @Override
                                        public void onError(int errCode, String message) {

                                        }
                                    });

                                }
                                break;
                            case 2:
                                // Hiding asks for confirmation, because it stops this user from
                                // seeing that the viewer is online; showing again is sent at once
                                // with no dialog. The second argument selects the mode: 1 hides, 0
                                // shows.
                                if (userInfo.getInvisible() == 0) {
                                    CommonDialog commonDialog = new CommonDialog(UserInfoActivity.this, "隐身", "确认对该用户隐身，隐身后该用户将无法看到您在线");
                                    commonDialog.setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Tracker.onClick(v);
                                            Call call = SnsRepository.getInstance().getUserListService().userInvisible(userInfo.getId(), 1);
                                            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean data) {
                                                    userInfo.setInvisible(1);
                                                    commonDialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    commonDialog.isShowCancel();
                                    commonDialog.show();
                                } else {
                                    Call call = SnsRepository.getInstance().getUserListService().userInvisible(userInfo.getId(), 0);
                                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean data) {
                                            userInfo.setInvisible(0);
                                            ToastUtils.showShort("您取消对该该用户隐身");
                                        }
                                    });
                                }
                                break;

                        }
                        // The sheet closes right after any item is handled, while a confirmation
                        // dialog stays open on its own until its request returns.
                        dialog.dismiss();
                    }
                })
                .build().
                show()
        ;
    }

    /**
     * 加载挂件数据
     **/
    private void initShouHuData(int id) {
        // Takes the numeric profile id. An empty list changes nothing, so the guard views keep
        // whatever visibility the layout gives them.
        Call shouHuList = SnsRepository.getInstance().getUserService().getShouHuList(id);
        SnsRepository.getInstance().execute(shouHuList, new HttpSuccessCallBack<List<ShouHuList>>() {
            @Override
            public void onSuccess(List<ShouHuList> data) {
                if (data.size() > 0) {
                    layoutDaemon.setVisibility(View.VISIBLE);
                    cl_Daemon.setVisibility(View.VISIBLE);
                    shouhuframe.setVisibility(View.VISIBLE);
                    // The label shows the total guard count followed by "人", for example "5人" for
                    // five entries, even though at most four avatars are drawn.
                    tvDaemon.setText(data.size() + "人");

                    GlideUtils.load(UserInfoActivity.this, data.get(0).getFromHeadImgUrl(), pirctureShouhu);

                    // Opens the guard list with both identifiers: "id" is the numeric profile id
                    // and "uid" is the user id string.
                    layoutDaemon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            Intent intent = new Intent(UserInfoActivity.this, DaemonListActivity.class);
                            intent.putExtra("id", userInfo.getId());
                            intent.putExtra("uid", userInfo.getUserId());
                            startActivity(intent);
                        }
                    });

                    // Slots are filled from index 3 down to 1, and a slot whose entry is missing
                    // is hidden. With two entries, for example, ivDaemon1 shows entry 1 while
                    // ivDaemon2 and ivDaemon3 are hidden.
                    if (data.size() > 3 && data.get(3) != null) {
                        GlideUtils.load(UserInfoActivity.this, data.get(3).getFromHeadImgUrl(), ivDaemon3);
                    } else {
                        ivDaemon3.setVisibility(View.GONE);
                    }

                    if (data.size() > 2 && data.get(2) != null) {
                        GlideUtils.load(UserInfoActivity.this, data.get(2).getFromHeadImgUrl(), ivDaemon2);
                    } else {
                        ivDaemon2.setVisibility(View.GONE);
                    }

                    if (data.size() > 1 && data.get(1) != null) {
                        GlideUtils.load(UserInfoActivity.this, data.get(1).getFromHeadImgUrl(), ivDaemon1);
                    } else {
                        ivDaemon1.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * 加载数据
     */
    private void initData() {
        // 加载数据
        Call call = SnsRepository.getInstance().getUserListService().zuboDetail(userId);
        // Every view update below runs in this success callback. An error is only logged, so the
        // page keeps its layout defaults and userInfo stays null.
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<UserInfo>() {
            @Override
            public void onError(int errCode, String message) {
                Log.i(LogTag.COMMON, "code=" + errCode + ",msg=" + message);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // The callback parameter shadows the field, so the lambdas and listeners below
                // read this same object through the parameter name.
                UserInfoActivity.this.userInfo = userInfo;
                KLog.i(TAG, "");
                // The countdown bubble starts only when the viewer's sex is 1 and the profile's
                // sex is different; other viewers never see it.
                if (SnsRepository.getInstance().getUserSex() == 1) {
                    if (userInfo.getSex() != SnsRepository.getInstance().getUserSex()) {
                        CountDown();
                    }
                }

                KLog.i(LogTag.COMMON, "我的融云ID：" + SnsRepository.getInstance().getUserId() + "对方融云ID:" + userInfo.getUserId());

                // With no server photos the banner falls back to one entry whose image is the head
                // URL and whose id is -666. initBanner checks the real photo list again before it
                // allows clicks.
                if (userInfo.getPhotoList() != null && userInfo.getPhotoList().size() > 0) {
                    photoList = userInfo.getPhotoList();
                } else {
                    photoList = new ArrayList<>();
                    UserPhoto userPhoto = new UserPhoto();
                    userPhoto.setId(-666);
                    userPhoto.setName("");
                    strHeadUrl = userInfo.getHeadImgUrl();
                    userPhoto.setImgUrl(strHeadUrl);
                    photoList.add(userPhoto);
                }

                GlideUtils.loadRounded(UserInfoActivity.this, userInfo.getHeadImgUrl(), rivHead);
                /*土豪等级*/
                if (userInfo.getTuhaoLevel() != 0) {
                    KLog.i(LogTag.COMMON, "有土豪等级");
                    iv_level.setVisibility(View.VISIBLE);
                    if (userInfo.getTuhaoLevel() < 10) {
                        iv_level.setBackgroundResource(R.drawable.ms_level_icon);
                    } else if (userInfo.getTuhaoLevel() < 20) {
                        iv_level.setBackgroundResource(R.drawable.ms_level_icon2);
                    } else {
                        iv_level.setBackgroundResource(R.drawable.ms_level_icon3);
                    }
                    tv_level.setVisibility(View.VISIBLE);
                    tv_level.setText(userInfo.getTuhaoLevel() + "");
                }

                /*魅力等级*/
                if (userInfo.getMeiliLevel() != 0) {
                    KLog.i(LogTag.COMMON, "有魅力等级");
                    iv_level.setVisibility(View.VISIBLE);
                    tv_level.setVisibility(View.VISIBLE);
                    tv_level.setText(userInfo.getMeiliLevel() + "");
                }

                KLog.i(TAG, "是否聊天过" + userInfo.getIsChatUp());
                //是否聊天过
                if (userInfo.getIsChatUp() == 1) {
                    isChatUp = true;
                    Chat();
                } else {
                    //判断用户是女性，默认显示私聊
                    if (SnsRepository.getInstance().getUserSex() == 2) {
                        isChatUp = true;
                        Chat();
                    } else {
                        isChatUp = false;
                        Accost();
                    }
                }
                //挂件
                initShouHuData(userInfo.getId());

                /** 填充相册数据 */
                initBanner(userInfo);

                /** 根据性别设置背景资源 **/
                if (userInfo.getSex() == 1) {
                    ivSex.setImageResource(R.mipmap.man);
                    arrowUp.setImageResource(R.mipmap.arrow_up_man);
                    tvSignature.setBackgroundResource(R.drawable.bg_sign_man);
                    tvSignature.setText("他暂时没有内心独白~");

                } else {
                    ivSex.setImageResource(R.mipmap.lady);
                    arrowUp.setImageResource(R.mipmap.arrow_up_lady);
                    tvSignature.setBackgroundResource(R.drawable.bg_sign);
                    tvSignature.setText("她暂时没有内心独白~");
                }
                /* 是否喜欢 */
                if (userInfo.getIsFollow() == 1) {
                    tvFollow.setText("取消喜欢");
                }

                /* 在线、离线 */
                if (userInfo.getOnlineStatus() == 1) {
                    llStatus.setBackground(getDrawable(R.drawable.bg_status_layout_online));
                    tvStatus.setText("在线");
                    tvStatus.setTextColor(Color.parseColor("#000000"));
                } else {
                    llStatus.setBackground(getDrawable(R.drawable.bg_status_layout_offline));
                    tvStatus.setText("不在线");
                    tvStatus.setTextColor(Color.parseColor("#000000"));
                }

                /** 认证 **/
                if (userInfo.getVerifyIdcard() == 1) {
                    tvRealNameAuth.setVisibility(View.VISIBLE);
                    tvSignatureTip.setVisibility(View.VISIBLE);
                }

                if (userInfo.getUserCertify() == 1) {
                    tvRealPersonAuth.setVisibility(View.VISIBLE);
                    tvSignatureTip.setVisibility(View.VISIBLE);
                }


                tvUid.setText("UID:" + userInfo.getId());

                /** 如果SID为空，则使用融云Userid **/
                if (!StringUtils.isTrimEmpty(userInfo.getSid())) {
                    tvId.setText("ID:" + userInfo.getSid());
                } else {
                    tvId.setText("ID:" + userInfo.getUserId().substring(8, 24));
                }

                strNickName = userInfo.getNickName();

                userInfoTopBar.setTitle(strNickName);


                tvNick.setText(strNickName);

                tvFollower.setText(userInfo.getFollower() + "");
                userInfoTopBar.setSubTitle(userInfo.getAge() + "岁");
                tvAge.setText(userInfo.getAge() + "岁");


                if (!StringUtils.isEmpty(userInfo.getSignature())) {
                    tvSignature.setText("" + userInfo.getSignature());
                }

                // Tapping a dynamic opens its detail page with the numeric id, the dynamic's udid,
                // the nickname and strHeadUrl.
                adapter = new UserInfoDynamicsAdapter(UserInfoActivity.this, userInfo.getUserDynamics(), new UserInfoDynamicsAdapter.OnClickDynamicsDetail() {
                    @Override
                    public void DynamicsPosition(int udid) {
                        Intent intent = new Intent(UserInfoActivity.this, DynamicsDetailActivity.class);
                        intent.putExtra("uid", userInfo.getId());
                        intent.putExtra("udid", udid);
                        intent.putExtra("NickName", strNickName);
                        intent.putExtra("headImgUrl", strHeadUrl);
                        startActivity(intent);
                    }
                });
                rv_dynamic_list.setLayoutManager(new LinearLayoutManager(UserInfoActivity.this));

                rv_dynamic_list.setAdapter(adapter);

                // The "more dynamics" link appears only when the profile carries three or more
                // dynamics.
                if (userInfo.getUserDynamics().size() >= 3) {
                    tv_more_dynamic.setVisibility(View.VISIBLE);
                }


                List<Object> list = new ArrayList<>();
                // Each map holds one grid cell: a "title" label and a "content" value, and the
                // order of the add calls sets the order of the cells. Absent fields get no cell.
                List<Map<String, String>> maps = new ArrayList<>();

                if (!TextUtils.isEmpty(userInfo.getProv())) {
                    KLog.i(TAG, "省：" + userInfo.getProv() + ":市：" + userInfo.getCity());
                    list.add(userInfo.getProv() + userInfo.getCity());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "地址");
                    map.put("content", userInfo.getProv() + userInfo.getCity());
                    maps.add(map);
                }

                if (userInfo.getIndustry() != null) {
                    list.add(userInfo.getIndustry());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "职业");
                    map.put("content", userInfo.getIndustry());
                    maps.add(map);
                }

                // Occupation gets its own cell, also titled "职业", only when it differs from
                // industry. Industry "IT" with occupation "IT" makes one cell; with occupation
                // "engineer" it makes two.
                if (userInfo.getOccupation() != null) {
                    if (!userInfo.getOccupation().equals(userInfo.getIndustry())) {
                        list.add(userInfo.getOccupation());
                        Map<String, String> map = new HashMap<>();
                        map.put("title", "职业");
                        map.put("content", userInfo.getOccupation());
                        maps.add(map);
                    }
                }

                if (userInfo.getEducation() != null) {
                    list.add(userInfo.getOccupation());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "学历");
                    map.put("content", userInfo.getEducation());
                    maps.add(map);
                }

                if (userInfo.getIncome() != null) {
                    list.add(userInfo.getIncome());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "月收入");
                    map.put("content", userInfo.getIncome() + "");
                    maps.add(map);
                }
                if (userInfo.getHeight() != null) {
                    list.add(userInfo.getHeight());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "身高");
                    map.put("content", userInfo.getHeight() + "");
                    maps.add(map);
                }
                if (userInfo.getWeight() != null) {
                    list.add(userInfo.getWeight());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "体重");
                    map.put("content", userInfo.getWeight() + "");
                    maps.add(map);
                }

                if (userInfo.getMarital_status() != null) {
                    list.add(userInfo.getMarital_status());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "婚姻状况");
                    map.put("content", userInfo.getMarital_status() + "");
                    maps.add(map);
                }

                if (userInfo.getAccept_live() != null) {
                    list.add("婚前同居：" + userInfo.getAccept_live());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "婚前同居");
                    map.put("content", userInfo.getAccept_live() + "");
                    maps.add(map);
                }

                if (userInfo.getAccept_tryst() != null) {
                    list.add("婚前约会：" + userInfo.getAccept_tryst());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "婚前约会");
                    map.put("content", userInfo.getAccept_tryst() + "");
                    maps.add(map);
                }

                if (userInfo.getMake_friends() != null) {
                    list.add("交友目的：" + userInfo.getMake_friends());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "交友目的");
                    map.put("content", userInfo.getMake_friends() + "");
                    maps.add(map);
                }

                if (userInfo.getEmotional_experience() != null) {
                    list.add("感情经历：" + userInfo.getEmotional_experience());
                    Map<String, String> map = new HashMap<>();
                    map.put("title", "感情经历");
                    map.put("content", userInfo.getEmotional_experience() + "");
                    maps.add(map);
                }
                KLog.i(TAG,"initData -> maps:"+maps);
                // Three vertical columns, so seven detail cells fill two full rows and one cell of
                // a third row.
                rvInfo.setLayoutManager(new GridLayoutManager(UserInfoActivity.this, 3, GridLayoutManager.VERTICAL, false));
                InfoItemAdapter infoAdapter = new InfoItemAdapter(UserInfoActivity.this, maps);
                rvInfo.setAdapter(infoAdapter);
                if (userInfo.getOnlineDesc() != null) {
                    tvLastLogin.setText(userInfo.getOnlineDesc());
                }

                // Made visible first and then hidden for the viewer's own profile or for a profile
                // of the same sex, so calls are offered only between different users of different
                // sex.
                callLayout.setVisibility(View.VISIBLE);
                //屏蔽自己给自己打电话
                if (userId.equals(SnsRepository.getInstance().getUserId())) {
                    callLayout.setVisibility(View.GONE);
                }
                //屏蔽同性别打电话
                if (userInfo.getSex() == SnsRepository.getInstance().getUserSex()) {
                    callLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(userInfo.getVoiceMessageUrl())) {
                    ivPlaySign.setVisibility(View.VISIBLE);
                    // Each tap starts the clip from the beginning: the old player is released, and
                    // a new one loads the URL asynchronously and starts in onPrepared. An
                    // IOException from setDataSource is only printed, and no sound plays.
                    ivPlaySign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            try {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                mediaPlayer = new MediaPlayer();
                                {
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(userInfo.getVoiceMessageUrl());
                                    mediaPlayer.prepareAsync(); // 加载才能播放
                                    mediaPlayer.setOnPreparedListener(mp -> {
                                        KLog.i(TAG, "Voice异步文件准备完成");
                                        KLog.i("Voice异步文件时长", "" + mp.getDuration() / 1000);
                                        mp.start();
                                        runOnUiThread(() -> {

                                        });

                                    });
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            }
        });
    }

    private void Accost() {
        tvTalk.setText("搭讪");
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // minimum size first; otherwise the icon would not appear. Chat does the same with the
        // chat icon.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_aixin);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTalk.setCompoundDrawables(drawable, null, null, null);
    }

    private void Chat() {
        tvTalk.setText("私聊");
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_chat);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTalk.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 填充用相册户数据
     */
    private void initBanner(UserInfo userInfo) {
        //图片加载
        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                GlideUtils.load750X(UserInfoActivity.this, model, itemView);
            }
        });

        //数据填充
        List<String> photos = new ArrayList<>();
        for (UserPhoto userPhoto : photoList) {
            KLog.i(LogTag.COMMON, "收到的相册");
            photos.add(userPhoto.getImgUrl());
        }
        KLog.i(LogTag.COMMON, "收到的相册的列表数量为" + photos.size());
        for (String photo : photos) {
            KLog.i(LogTag.COMMON, "收到的相册的列表为" + photo);
        }
        // Three empty caption strings are passed whatever the number of photos.
        bannerGuideContent.setData(photos, Arrays.asList("", "", ""));
        //banner的点击
        if (userInfo.getPhotoList() != null && userInfo.getPhotoList().size() > 0) {
            bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < userInfo.getPhotoList().size(); i++) {
                        list.add(userInfo.getPhotoList().get(i).getImgUrl());
                    }
                    NewPicturePreviewActivity.toPreview(UserInfoActivity.this, position, list);
                }
            });
        }

    }

    @OnClick(R.id.tv_more_dynamic)
    public void openDynamicsList() {
        // Reads userInfo without a null check, but the link only becomes visible from inside the
        // profile callback.
        Intent intent = new Intent(this, DynamicsListActivity.class);
        intent.putExtra("uid", userInfo.getId());
        intent.putExtra("NickName", userInfo.getNickName());
        intent.putExtra("headImgUrl", userInfo.getHeadImgUrl());
        startActivity(intent);
    }

    @OnClick(2131298540)
    public void openShowGiftDialog() {
        // Opens the gift dialog for a private conversation, keyed by the intent's userId.
        new ShowGiftDialog(this, userId, Conversation.ConversationType.PRIVATE).show();
    }

    /**
     * The audio call needs only a loaded profile; unlike the video call, it has no tap guard,
     * face-detection check or connection check.
     */
    @OnClick(2131298595)
    public void openRongCallKitAudio() {
        if (userInfo == null) {
            return;
        }
        RongCallKit.startSingleCall(this, userInfo.getUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
    }

    EditTextDialog etDialog;

    @OnClick(R.id.tvNick)
    public void editNickname(View view) {
        if (userInfo == null) {
            return;
        }
        // The current remark is read from SPUtils under the key the profile supplies; when none is
        // stored, the dialog starts with the nickname.
        String remarkContent = SPUtils.getInstance().getString(userInfo.getRemarkCacheKey());
        if (TextUtils.isEmpty(remarkContent)) {
            remarkContent = userInfo.getNickName();
        }
        // The callback writes the remark under two keys, one with the intent userId and one with
        // the numeric id, and an empty remark removes both. initData then reloads the whole page,
        // which can start the countdown bubble again.
        etDialog = new EditTextDialog(this, "修改备注", remarkContent, "如果设置备注内容为空将删除改备注", (remark) -> {
            if (TextUtils.isEmpty(remark)) {
                SPUtils.getInstance().remove("key_remark_uid_" + userId);
                SPUtils.getInstance().remove("key_remark_uid_" + userInfo.getId());
            } else {
                SPUtils.getInstance().put("key_remark_uid_" + userId, remark);
                SPUtils.getInstance().put("key_remark_uid_" + userInfo.getId(), remark);
            }
            initData();
            if (etDialog != null) {
                etDialog.dismiss();
            }
        });
        etDialog.show();
    }

    @OnClick(2131298592)
    public void openRongCallKitVideo() {
        if (userInfo == null) {
            return;
        }

        // Tapping video hides the bubble and its right icon even when the tap is then ignored.
        tv_toast_content.setVisibility(View.GONE);
        iv_toast_icon_right.setVisibility(View.GONE);

        /*判断是否连续点击2次之间时间间隔＞500毫秒*/
        long lastCallTime = System.currentTimeMillis();

        KLog.i(TAG, "lastCallTime:" + lastCallTime + ",firstCallTime:" + firstCallTime);
        // Taps are accepted only more than 500 ms after the last accepted tap. For example, taps
        // at 1000, 1300 and 1600 ms: the first is accepted, the second is ignored (300 ms later),
        // and the third is accepted (600 ms after 1000).
        if (lastCallTime - firstCallTime > 500) {
            firstCallTime = lastCallTime;
            //判断今天是否做过人脸识别
            long faceDetectTime = SnsRepository.getInstance().getFaceDetectTime();
            // A viewer of sex 2 whose last face detection was not today is sent to face detection
            // with the target user id, and no call starts on this tap.
            if (!SnsRepository.isSameDay(System.currentTimeMillis(), faceDetectTime) && SnsRepository.getInstance().getUserSex() == 2) {
                Intent intent = new Intent(this, BaseFaceDetectionActivity.class);
                intent.putExtra("userId", userInfo.getUserId());
                startActivity(intent);
                return;
            }
        } else {
            return;
        }

        // The video call starts only while the IM client reports CONNECTED; in any other state the
        // tap does nothing and shows no message.
        if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongCallKit.startSingleCall(this, userInfo.getUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        }
    }

    @OnClick(R.id.tvTalk)
    public void openRongCallKitIm() {
        if (userInfo == null) {
            return;
        }
        KLog.i(TAG, "isChatUp:" + isChatUp);
        // After a previous chat, or when the viewer's sex is 2, the tap opens the private
        // conversation directly. Otherwise it sends one greeting message and only then switches
        // the button to chat.
        if (isChatUp) {
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userInfo.getUserId(), userInfo.getNickName());
        } else {
            tv_toast_content.setVisibility(View.GONE);
            iv_toast_icon_left.setVisibility(View.GONE);
            Call call = SnsRepository.getInstance().getUserListService().chatUpTextList(System.currentTimeMillis());
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ChatUpText>>() {
                @Override
                public void onSuccess(List<ChatUpText> data) {
                    // An empty or null greeting list ends the tap silently. Otherwise one text is
                    // picked uniformly at random, for example index 2 of a list of five.
                    if (data != null && data.size() > 0) {
                        Random random = new Random();
                        int index = random.nextInt(data.size());
                        String sayHello = data.get(index).getText();
                        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                        // A fresh balance is requested before sending; the stored intDiamonds is
                        // not used.
                        Call balanceCall = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
                        SnsRepository.getInstance().execute(balanceCall, new HttpSuccessCallBack<UserBalance>() {
                            @Override
                            public void onSuccess(UserBalance data) {
                                // Sending needs at least 2 in either diamond balance. Balances 1
                                // and 5 pass; balances 1 and 1 show the top-up toast and send
                                // nothing.
                                if (data.getDiamonds() < 2 && data.getDiamonds2() < 2) {
                                    ToastUtils.showLong("钻石余额不足，请充值");
                                    return;
                                }
                                KLog.i(TAG, "用户ID：" + SnsRepository.getInstance().getUserId());
                                KLog.i(TAG, "用户KEY：" + "YOUR_RONG_APP_KEY");
                                TextMessage textMessage = TextMessage.obtain(sayHello);
                                Message message = Message.obtain(userInfo.getUserId(), conversationType, textMessage);

                                // On success the button turns into the chat button and the
                                // greeting is reported to the server; on failure only the failure
                                // is reported.
                                RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {


                                    @Override
                                    public void onSuccess(Message message) {
                                        if (!isChatUp) {
                                            isChatUp = true;
                                        }
                                        pushSendSuccessUser(userInfo.getUserId());
                                        ToastUtils.showShort("搭讪成功");
                                        Chat();

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        pushSendFailUser(userInfo.getUserId());
                                    }

                                    @Override
                                    public void onAttached(Message message) {

                                    }
                                });
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Asks the server whether a code may be requested. If so, intApply from isShowWxButton picks
     * the branch; if not, an error dialog built from the response is shown, but only while the
     * activity is alive.
     */
    public void ExactWX(View view) {
        Call httpResponseCall = SnsRepository.getInstance().getWeiXinService().canAskForCode(userInfo.getId());
        SnsRepository.getInstance().execute(httpResponseCall, new HttpSuccessCallBack<AskForWXResultBean>() {
            @Override
            public void onSuccess(AskForWXResultBean askForWXResultBean) {

                if (askForWXResultBean.getIsAsk()) {
                    if (intApply == 1) {
                        ToastUtils.showLong("请勿重复索取，请先等待对方意见");
                        return;
                    } else if (intApply == 0 || intApply == 2) {
                        ShowWXGiftDialog showGiftDialog = new ShowWXGiftDialog(UserInfoActivity.this, userInfo.getId(), Conversation.ConversationType.PRIVATE);
                        showGiftDialog.show();
                        showGiftDialog.setCommitResult(new ShowWXGiftDialog.OnCommitResult() {

                            @Override
                            public void onResult(String messageId,String gIcon,String gName, int coin) {
                                // The gift result becomes a JSON trade message: orderId holds the
                                // message id, messageIcon and messageTitle hold the gift's icon
                                // and name, messageDsc holds the coin count, and orderState starts
                                // at 0. It is sent to the intent userId, and the gift dialog
                                // closes once sending succeeds.
                                JsonObject gitObject = new JsonObject();
                                gitObject.addProperty("orderId",messageId);
                                gitObject.addProperty("messageIcon",gIcon);
                                gitObject.addProperty("messageTitle",gName);
                                gitObject.addProperty("messageDsc",coin);
                                gitObject.addProperty("orderState",0);
                                SendWxTradeMessageUtil send = new SendWxTradeMessageUtil();
                                send.sendMessage(userId, gitObject.toString(), 0, new SendWxTradeMessageUtil.OnSendSuccess() {
                                    @Override
                                    public void onReuslt() {
                                        ToastUtils.showLong("赠送成功");
                                        showGiftDialog.dismiss();
                                    }
                                });
                            }
                        });
                    } else {
                        Intent intent = new Intent(UserInfoActivity.this, AskForWxStateActivity.class);
                        intent.putExtra("intOrderId", orderId);
                        startActivity(intent);
                    }
                } else {
                    AskForWxErrorDialog dialog = new AskForWxErrorDialog(UserInfoActivity.this, userId, askForWXResultBean);
                    if (!UserInfoActivity.this.isDestroyed()) {
                        dialog.show();
                    }
                }

            }
        });

    }

    /**
     * 搭讪成功，上报到服务器
     */
    private void pushSendSuccessUser(final String targetId) {
        // Reports a successful greeting to the server; only after the server accepts it is the
        // event logged through AppLogUtils.chatUp.
        Call call = SnsRepository.getInstance().getAutoHelloService().reportSuccess(targetId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                //上报搭讪成功数据
                AppLogUtils.chatUp(targetId);
                KLog.i("搭讪成功");
            }
        });
    }

    /**
     * 搭讪失败
     */
    private void pushSendFailUser(final String targetId) {
        // Reports a failed greeting send; nothing is shown to the viewer.
        Call call = SnsRepository.getInstance().getAutoHelloService().reportFail(targetId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                KLog.i("搭讪失败");
            }
        });
    }


    @OnClick(R.id.tvFollow)
    public void requestFollow() {
        if (userInfo == null) {
            ToastUtils.showShort("数据出错");
            return;
        }
        // Taps are accepted only more than 1000 ms after the last accepted tap. Taps at 5000 and
        // 5800 ms give "too frequent" on the second; a tap at 6100 ms is accepted.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1000) {
            firstTime = secondTime;
            // The follow state decides which request is sent. Both paths change the count, the
            // label and the flag only on server success, so a failed request shows the server
            // message and changes nothing.
            if (userInfo.getIsFollow() == 0) {
                Call call = SnsRepository.getInstance().getUserFollowService().follow(userInfo.getId());
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        KLog.i(TAG, "data:" + new Gson().toJson(data));
                        tvFollow.setText("取消喜欢");
                        // The follower count is adjusted locally by one instead of being fetched
                        // again; unfollow subtracts one the same way.
                        userInfo.setFollower(userInfo.getFollower() + 1);
                        tvFollower.setText(userInfo.getFollower() + "");
                        userInfo.setIsFollow(1);
                        // 更新该用户是否关注 并 刷新列表
                        SnsRepository.getInstance().dbUpdateConversation(userInfo.getUserId(), 1);
                        EventBus.getDefault().post(new SendMessageTargetIdEvent(userInfo.getUserId()));
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showShort(message);
                    }
                });

            } else {
                Call call = SnsRepository.getInstance().getUserFollowService().unfollow(userInfo.getId());
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        tvFollow.setText("喜欢");
                        userInfo.setFollower(userInfo.getFollower() - 1);
                        tvFollower.setText(userInfo.getFollower() + "");
                        userInfo.setIsFollow(0);
                        // 更新该用户是否关注 并 刷新列表
                        SnsRepository.getInstance().dbUpdateConversation(userInfo.getUserId(), 0);
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showShort(message);
                    }
                });

            }
        } else {
            ToastUtils.showLong("操作太频繁");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown, the bounce animator and the player stops callbacks and
        // playback that would otherwise continue after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Because the subscription is sticky, the latest such event posted before registration is
     * delivered as soon as onResume registers. The dialog offers to open the recharge screen.
     */
    @Subscribe(priority = 98, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeCallOutEvent event) {
        KLog.i(LogTag.COMMON, "ConversationActivity,RechargeCallOutEvent=" + event);
        CommitDialog commitDialog = new CommitDialog(UserInfoActivity.this, "提示", "当前钻石不足，是否去充值？");
        commitDialog.show();
        commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(UserInfoActivity.this, RechargeNewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 通话评价
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.MAIN)
    public void onCallCommentEvent(CallCommentEvent evt) {
        KLog.i(TAG, "通话评价UserInfo");
        // Once this subscriber opens the settlement screen it marks the event as processed, so
        // later subscribers see 1 and skip it.
        if (evt.getIsProcess() == 1)
            return;
        Intent intent = new Intent(UserInfoActivity.this, CallSettlementActivity.class);
        intent.putExtra("even", evt);
        startActivity(intent);
        evt.setIsProcess(1);
    }

    //剪切板管理工具类
    ClipboardManager cm;

    @OnClick(R.id.tv_id)
    public void copyID(View view) {
        // Copies the shown ID without its "ID:" prefix, so a label "ID:abc123" puts "abc123" on
        // the clipboard, and then confirms with a toast.
        if (view.getId() == R.id.tv_id) {
            //创建ClipData对象
            //第一个参数只是一个标签，可以随便填写，可以通过getDescription()获得
            //第二个参数才是真正要复制到剪切板的数据
            String digits = tvId.getText().toString().replace("ID:", "");
            ClipData clipData = ClipData.newPlainText("text", digits);
            //添加ClipData对象到剪切板中
            cm.setPrimaryClip(clipData);

            //从剪切板中读取数据
            if (cm.hasPrimaryClip()) {
                cm.getPrimaryClip().getItemAt(0).getText();
            }
            ToastUtils.showShort("复制成功!");
        }
    }

}
