/*
 * Customises the Rong conversation screen for a paid one-to-one chat. When the view is created, it
 * asks the server for chat info about the target and uses the reply to set up the header, name
 * card, voice-only mode, recharge strip, top tip and the blacklist or lock dialogs. It also checks
 * with the server before a recorded voice message is released, shows timed video-call and gift
 * guide banners after the third and fifth sends, and wires the call, gift, gallery and operation
 * buttons. Events delivered while registered between onCreate and onDestroy toggle the recharge
 * strip, open the call-settlement page or restore text input. The static chatInfo is reset on each
 * view creation and read later by the operation button and the balance handler.
 */
package com.caltebex.sns.ui.im;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ChatInfo;
import com.caltebex.sns.data.http.model.GifBean;
import com.caltebex.sns.data.http.model.Gift;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.event.Balance2NoticeEvent;
import com.caltebex.sns.event.BalanceNoticeEvent;
import com.caltebex.sns.event.CallCommentEvent;
import com.caltebex.sns.event.FirstMesgEvent;
import com.caltebex.sns.event.PaySuccessEvent;
import com.caltebex.sns.event.RechargeMessageEvent;
import com.caltebex.sns.im.message.GiftMessage;
import com.caltebex.sns.ui.BaseFaceDetectionActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.gift.ShowGiftDialog;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.SelectPhotoDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.AppLogUtils;
import com.caltebex.sns.utils.GlideEngine;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.xj.marqueeview.MarqueeView;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.MultiItemTypeAdapter;
import com.xj.marqueeview.base.ViewHolder;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.event.CardOnclickEvent;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 融云 会话界面
 */
public class SnsConversationFragment extends ConversationFragment {
    /**
     * Prefix used in every log line written by this fragment.
     */
    public static String TAG = "SNS--SnsConversationFragment";
    /**
     * Static, so one value is shared by every instance of this fragment; onViewCreated clears it
     * and chatOnSuccess fills it, and both rightClickListener and the BalanceNoticeEvent handler
     * treat null as "not loaded yet".
     */
    static public ChatInfo chatInfo;

    /**
     * Number of text sends through onSendToggleClick in this fragment instance. It is only counted
     * while goVideo is 1, and the values 3 and 5 trigger the two guide banners.
     */
    private int intChatCount = 0;
    /**
     * Frame drawn around the name-card avatar; it is shown only when chat info reports isSg as 1.
     */
    public ImageView iv_head_box;
    private ImageView iv_sg_title;
    /**
     * Conversation type name sent with the chat request and passed on to the operation page; it
     * stays null for the system and online_notice targets.
     */
    private String convType;
    /**
     * Server error code compared in the voice-send check; when it matches, a RechargeMessageEvent
     * is posted.
     */
    static public int ERR_CODE_NO_BALANCE = 1777;//余额不足

    private LinearLayout llOperationGuide;
    private ImageView ivOperationGuideHead;
    private MarqueeView mvMarquee;
    private LinearLayout llGiftGuide;
    private ImageView ivGiftGuideHead;
    private MarqueeView mvGiftMarquee;
    /**
     * Gift picked from the server list by showGiftGuide; it is null until that request succeeds
     * with a matching name.
     */
    private Gift gift;
    /**
     * Target avatar URL saved from chat info; showCallGuide loads it into the guide banner.
     */
    private String targerHead;
    /**
     * Copy of chatInfo.getGoVideo(); only the value 1 lets onSendToggleClick count sends and show
     * the guides.
     */
    private int goVideo;

    /**
     * Registers with the greenrobot bus as soon as the fragment exists, so events can arrive
     * before the view is built; onDestroy unregisters so the bus stops delivering to this fragment
     * once it is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Marquee adapter that shows one string per item by writing it into tv_title of
     * item_chat_marquee; the call guide and the gift guide both use it.
     */
    public class SimpleTextAdapter extends CommonAdapter<String> {
        public SimpleTextAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_chat_marquee, datas);
        }

        @Override
        protected void convert(ViewHolder viewHolder, String item, int position) {
            ((TextView) viewHolder.getView(R.id.tv_title)).setText(item);
        }
    }

    /**
     * Binds the header and toolbar buttons, hides the recharge strip, then loads chat info for any
     * target other than system and online_notice. Everything that depends on that info is set up
     * later, in chatOnSuccess, after the reply arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the shared static before the request goes out, so the operation button reports a
        // load failure until this view's chat info has arrived.
        chatInfo = null;

        TextView title = view.findViewById(R.id.tv_friend_name);
        // The title is filled from a separate user lookup, independently of the chat request
        // below, so the name can appear even if the chat request fails.
        SnsRepository.getInstance().getUserInfoSimple(mTargetId, new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                title.setText(userInfoSimple.getNickName());
            }
        });
        final Button button_left = view.findViewById(R.id.leftButton);
        button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //finish Activity;
                getActivity().finish();
            }
        });
        ImageView rightImage = view.findViewById(R.id.rightImage);
        rightImage.setOnClickListener(rightClickListener);
        TextView tvAddressView = view.findViewById(R.id.tv_address);


        TextView imageGift = view.findViewById(R.id.imageGift);

        imageGift.setOnClickListener(giftClickListener);
        TextView imageAudioCall = view.findViewById(R.id.imageAudioCall);
        imageAudioCall.setOnClickListener(imageAudioCallClickListener);
        TextView imageVideoCall = view.findViewById(R.id.imageVideoCall);
        imageVideoCall.setOnClickListener(imageVideoCallClickListener);
        TextView imageGallay = view.findViewById(R.id.imageGallay);
        imageGallay.setOnClickListener(imageGallayBtnClickListener);

        //通话指南相关
        llOperationGuide = view.findViewById(R.id.ll_operation_guide);
        ivOperationGuideHead = view.findViewById(R.id.iv_operation_guide_head);
        mvMarquee = view.findViewById(R.id.mv_marquee);
        //礼物指南相关
        llGiftGuide = view.findViewById(R.id.ll_gift_guide);
        ivGiftGuideHead = view.findViewById(R.id.iv_gift_guide_head);
        mvGiftMarquee = view.findViewById(R.id.mv_gift_marquee);

        iv_head_box = view.findViewById(R.id.iv_head_box);
        iv_sg_title = view.findViewById(R.id.iv_sg_title);

        // Starts with the recharge strip hidden; chatOnSuccess or the balance events show it again
        // when needed.
        hiddenRechargeInfo();

        //chat Info
        if (!mTargetId.equals("system") && !mTargetId.equals("online_notice")) {
            convType = getConversationType().getName();
            KLog.i(TAG, "mTargetId:" + mTargetId + ", convType: " + convType);
            SnsRepository.getInstance().getIMService().chat(mTargetId, convType).enqueue(new Callback<ApiBean<ChatInfo>>() {
                @Override
                public void onResponse(Call<ApiBean<ChatInfo>> call, Response<ApiBean<ChatInfo>> response) {
                    KLog.i(TAG, call.request().url() + " ,http_response_code=" + response.code());
                    // Success needs both HTTP 200 and the API code CODE_SUCCESS. A 200 reply with
                    // a different API code only shows the server message, and the input bar is
                    // left as it is.
                    if (response.code() == 200) {
                        ApiBean<ChatInfo> apiBean = response.body();
                        if (apiBean.getCode() == ApiBean.CODE_SUCCESS) {
                            chatOnSuccess(apiBean.getData(), view);
                        } else {
                            ToastUtils.showLong("" + apiBean.getMessage());
                        }
                    } else {
                        // A non-200 status also hides the extension bar through chatNewError,
                        // whereas a network failure in onFailure only shows a toast.
                        KLog.e(TAG, "Http Error=" + call.request().url() + ",code=" + response.code());
                        ToastUtils.showLong("服务器出错：code=" + response.code());
                        chatNewError(view);
                    }
                }

                @Override
                public void onFailure(Call<ApiBean<ChatInfo>> call, Throwable t) {
                    KLog.e(TAG, "Http Error=" + call.request().url() + "  mesg=" + t.getMessage());
                    // A message containing "Failed to connect to" is shown as a
                    // network-connectivity toast; any other failure shows the raw message.
                    if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("Failed to connect to")) {
                        ToastUtils.showLong("网络连接不畅通，请检查您的网络");
                    } else {
                        ToastUtils.showLong("服务器出错：" + t.getMessage());
                    }
                }
            });

        } else {
            // No chat info is fetched for these special targets, so the input extension and the
            // operation button are hidden here directly.
            if (mRongExtension != null) {
                mRongExtension.setVisibility(View.GONE);
            }
            hiddenRechargeInfo();
            rightImage.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the Rong extension bar INVISIBLE rather than GONE, so it keeps its layout space but
     * cannot be used. Any exception during the lookup becomes a short toast.
     */
    public void chatNewError(View view) {
        try {
            RongExtension extBar = view.findViewById(R.id.rc_extension);
            if (extBar != null) {
                extBar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ToastUtils.showShort("error: " + e.getMessage());
        }
    }

    /**
     * Applies one chat-info reply to the screen, step by step: the static field and cached fields,
     * the user cache, the recharge strip, voice-only mode, the top tip, the name card, extension
     * visibility, and finally the blacklist or lock dialogs. Later steps can override earlier
     * ones; for example, the lock branch shows the recharge strip again with the lock message.
     */
    public void chatOnSuccess(ChatInfo chatInfo1, View view) {
        KLog.i(TAG, "chatOnSuccess --> chatInfo:" + new Gson().toJson(chatInfo1));
        // The instance-qualified write still targets the static field, so every instance sees this
        // reply.
        this.chatInfo = chatInfo1;
        //目标的头像
        targerHead = chatInfo1.getTargetHeadImgUrl();
        goVideo = chatInfo1.getGoVideo();
        //Head,Nick
        if (!TextUtils.isEmpty(chatInfo1.getTargetNickName()) && !TextUtils.isEmpty(chatInfo1.getTargetHeadImgUrl())) {
            // Rong's user cache and the local database are updated only when both nickname and
            // avatar URL are non-empty, and both store the avatar URL with Constants.URL_IM_HEADER
            // appended.
            Uri uriHead = Uri.parse(chatInfo1.getTargetHeadImgUrl() + Constants.URL_IM_HEADER);
            UserInfo userInfo = new UserInfo(mTargetId, chatInfo1.getTargetNickName(), uriHead);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            SnsRepository.getInstance().dbUpdateUserinfo(mTargetId, chatInfo1.getTargetNickName(), chatInfo1.getTargetHeadImgUrl() + Constants.URL_IM_HEADER);
        }

        // 聊天充值提示信息
        if (chatInfo1.getCanChat() == 0) {//不允许聊天
            showRechargeInfo(chatInfo1.getNoChatTip());//显示不可聊天提示信息
        } else {//正常聊天
            hiddenRechargeInfo();
        }
        //只能发语音
        if (chatInfo1.getOnlyVoice() == 1) {
            LinearLayout layout = view.findViewById(R.id.btn_bar);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            ImageView iv = view.findViewById(R.id.rc_voice_toggle);
            if (iv != null) {
                iv.setVisibility(View.GONE);
            }
            Button button = view.findViewById(R.id.rc_audio_input_toggle);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
            EditText editText = view.findViewById(R.id.rc_edit_text);
            if (editText != null) {
                editText.setVisibility(View.GONE);
            }
            //底部提示
            TextView tvTipBottom = view.findViewById(R.id.tv_TipBottom);
            if (tvTipBottom != null) {
                tvTipBottom.setVisibility(View.VISIBLE);
                tvTipBottom.setText("打招呼第一条消息只能使用语音哦");
            }
        }
        //置顶提示
        if (chatInfo1.getShowChatTopTip() == 1) {
            showChatTopTip(chatInfo1.getChatTopTip(), chatInfo1.getChatTopTipUrl());
        } else {
            hiddenChatTopTip();
        }
        //资料卡片
        if (chatInfo1.getShowNameCard() == 1) {
            ll_card.setVisibility(View.VISIBLE);//显示资料卡片
            Log.i(TAG, "跳转id：" + chatInfo1.getTargetUid());
            Log.i(TAG, "chatInfo：" + new Gson().toJson(chatInfo1));
            tvId.setText("ID:" + chatInfo1.getTargetSid());
            // 设置在线状态
            if (chatInfo1.getTargetOnlineStatus() > 0) {
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }
            //性别
            if (chatInfo1.getTargetSex() == 1) {
                ivSex.setImageResource(R.mipmap.man);
            } else {
                ivSex.setImageResource(R.mipmap.lady);
            }
            if (chatInfo1.getTargetUserCertify() > 0) {
                ivAuthVideo.setVisibility(View.VISIBLE);
            } else {
                ivAuthVideo.setVisibility(View.GONE);
            }
            if (chatInfo1.getTargetVerifyIdcard() > 0) {
                ivAuthName.setVisibility(View.VISIBLE);
            } else {
                ivAuthName.setVisibility(View.GONE);
            }
            // Tapping the card opens the target's profile, using the conversation target id rather
            // than targetUid from chat info.
            ll_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", mTargetId);
                    intent.setClass(getContext(), UserInfoActivity.class);
                    startActivity(intent);
                }
            });
            // The avatar and the isSg frame are updated only when a head URL is present; otherwise
            // they keep whatever state they already had.
            if (chatInfo1.getTargetHeadImgUrl() != null) {
                GlideUtils.loadRounded(SnsApplication.getContext(), chatInfo1.getTargetHeadImgUrl(), iv_head);
                if (chatInfo1.getIsSg() == 1) {
                    iv_head_box.setVisibility(View.VISIBLE);
                    iv_sg_title.setVisibility(View.VISIBLE);
                } else {
                    iv_head_box.setVisibility(View.GONE);
                    iv_sg_title.setVisibility(View.GONE);
                }
            }
            tvAge.setText(chatInfo1.getTargetAge() + "岁");
            if (chatInfo1.getTargetNickName() != null) {
                // A local remark stored under "key_remark_uid_" plus targetUid replaces the
                // nickname. For example, nickname "Amy", no remark and friendly 30 give
                // "Amy（30℃）"; with the remark "Sis" the label becomes "Sis（30℃）".
                String userName = SPUtils.getInstance().getString("key_remark_uid_" + chatInfo1.getTargetUid());
                if (TextUtils.isEmpty(userName)) {
                    tvName.setText(chatInfo1.getTargetNickName() + "（" + chatInfo1.getFriendly() + "℃）");
                } else {
                    tvName.setText(userName + "（" + chatInfo1.getFriendly() + "℃）");
                }
            }
            // An empty city leaves the address text unchanged rather than clearing it.
            if (!TextUtils.isEmpty(chatInfo1.getTargetCity())) {
                KLog.i(TAG, "资料卡地址" + chatInfo1.getTargetCity());
                tvAddress.setText(chatInfo1.getTargetCity());
            }
            if (chatInfo1.getTargetSignature() != null) {
                tvDesc.setText(chatInfo1.getTargetSignature());
            }
            if (chatInfo1.getTargetIsPayUser() == 1) {
                iv_pay_user.setVisibility(View.VISIBLE);
            } else {
                iv_pay_user.setVisibility(View.GONE);
            }
        } else {
            ll_card.setVisibility(View.GONE);//不显示资料卡片
        }
        //是否显示输入框
        RongExtension extBar = view.findViewById(R.id.rc_extension);
        if (extBar != null) {
            if (chatInfo1.getShowExtend() == 1) {
                extBar.setVisibility(View.VISIBLE);
            } else {
                extBar.setVisibility(View.GONE);
            }
        }
        //黑名单
        if (chatInfo1.getIsBlack() == 1) {
            if (getActivity() != null) {
                CommitDialog blackDialog = new CommitDialog(getActivity(), "提示",
                        "对方已被你拉进黑名单");
                blackDialog.show();
                blackDialog.isNotShowCancel(true);
            }
        } else if (chatInfo1.getIsLock() == 1) {//是否锁定
            showRechargeInfo(chatInfo1.getMessage());
            if (getActivity() != null) {
                CommitDialog lockDialog = new CommitDialog(getActivity(), "安全提示", chatInfo1.getMessage());
                lockDialog.show();
                lockDialog.isNotShowCancel(true);
                lockDialog.setOnClick(new CommitDialog.OnCommitResult() {
                    @Override
                    public void onClick() {
                        // isLockLong 1 first deletes the conversation, and the activity is
                        // finished whether the deletion succeeds or fails.
                        if (chatInfo1.getIsLockLong() == 1) { //1=删除聊天
                            RongIM.getInstance().removeConversation(getConversationType(), mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    getActivity().finish(); //删除成功退出
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    getActivity().finish(); //退出
                                }
                            });
                        } else {
                            getActivity().finish(); //退出
                        }

                    }
                });
            }
        } else {
            // Reached only when neither blacklist nor lock applies; the special system targets
            // lose the input bar and the recharge strip here too.
            if (mTargetId.equals("system") || mTargetId.equals("online_notice")) {
                if (extBar != null) {
                    extBar.setVisibility(View.GONE);
                }
                hiddenRechargeInfo();
            }
        }

    }

    /**
     * Opens the recharge screen; showRechargeInfo attaches it to the strip only for users whose
     * sex is 1.
     */
    View.OnClickListener tipBtnClickListener = v -> {
        Intent intent = new Intent(getActivity(), RechargeNewActivity.class);
        startActivity(intent);
    };


    /**
     * Conversation page 内容区域，语音按钮点击事件
     *
     * @param v
     * @param event
     */
    @Override
    public void onVoiceInputToggleTouch(View v, final MotionEvent event) {
        // Every action except ACTION_UP goes straight to the parent. ACTION_UP is held back until
        // the server answers the voice-permission check, and the parent then receives it in both
        // the success and the error path.
        KLog.i(TAG, "onVoiceInputToggleTouch -> action:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: { //手指松开
                //判断是否可以语音消息
                Call call = SnsRepository.getInstance().getIMService().canSendVoiceMessage(mTargetId);
                // The original event can be recycled by the framework after dispatch returns, so a
                // private copy is made for the asynchronous callback and recycled once it has been
                // handed to the parent.
                final MotionEvent upEvent = MotionEvent.obtain(event);
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        KLog.i(TAG, "onVoiceInputToggleTouch -> onSuccess -> data:" + new Gson().toJson(data));
                        //可以发语音。
                        superOnVoiceInputToggleTouch(v, upEvent);
                        upEvent.recycle();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        KLog.i(TAG, "onVoiceInputToggleTouch -> onError -> errCode:" + errCode + ",message:" + message);
                        ToastUtils.showShort(message);

                        if (errCode == ERR_CODE_NO_BALANCE) { //余额不足
                            // Posts to the Rong event bus, not to the greenrobot bus this fragment
                            // registers with.
                            io.rong.eventbus.EventBus.getDefault().post(new RechargeMessageEvent());
                        }
                        KLog.i(TAG, errCode + "," + message);
                        //不可以发语音消息。
                        mConversationType = Conversation.ConversationType.NONE;//使手指向上滑动事件无效
                        superOnVoiceInputToggleTouch(v, upEvent);
                        upEvent.recycle();
                    }
                });

                // Returning here keeps the original ACTION_UP from reaching the parent; only the
                // copy is delivered later, from the callback.
                return;
            }
        }

        superOnVoiceInputToggleTouch(v, event);
    }

    /**
     * Gives the asynchronous callbacks above a way to reach the parent's implementation, because
     * super cannot be called from inside the anonymous callback class.
     */
    private void superOnVoiceInputToggleTouch(View v, MotionEvent event) {
        super.onVoiceInputToggleTouch(v, event);
    }

    /**
     * After the parent handles the emoticon click, if the audio record button is visible (voice
     * mode), clicking the voice toggle switches the bar out of voice mode.
     */
    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
        super.onEmoticonToggleClick(v, extensionBoard);
        Button audioInputToggle = getActivity().findViewById(R.id.rc_audio_input_toggle);
        ImageView audioVoiceToggle = getActivity().findViewById(R.id.rc_voice_toggle);
        if (audioInputToggle != null && audioInputToggle.getVisibility() != View.GONE) {
            audioVoiceToggle.performClick();
        }
    }

    /**
     * While goVideo is 1, each send increases the counter before the parent sends the text. The
     * third send shows the video-call guide and the fifth hides it and shows the gift guide; later
     * sends trigger nothing because only the exact values 3 and 5 are tested.
     */
    @Override
    public void onSendToggleClick(View v, String text) {
        if (goVideo == 1) {
            intChatCount++;
            if (intChatCount == 3) {
                showCallGuide();
                // The animation is posted, so it runs after the VISIBLE call on the next line and
                // can read the laid-out width.
                enterGuideAnmition(llOperationGuide);
                llOperationGuide.setVisibility(View.VISIBLE);
            }
            if (intChatCount == 5) {
                llOperationGuide.setVisibility(View.GONE);
                showGiftGuide();
                enterGuideAnmition(llGiftGuide);
            }
        }

        KLog.i(TAG, "onSendToggleClick ..........intChatCount:" + intChatCount);
        super.onSendToggleClick(v, text);

    }

    /**
     * Slides the layout in from the right: translationX goes from the view's width to 0 over 500
     * ms. For a 300 px wide banner, it starts 300 px to the right and ends in place. It runs on
     * the view's handler so that the width is measured by then.
     */
    private void enterGuideAnmition(View layout) {
        layout.getHandler().post(()-> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationX", layout.getWidth(), 0);
            animator.setDuration(500);  // 动画持续时间
            animator.start();
        });
    }

    /**
     * Shows the gift banner at once and logs the impression, then fetches the gift list, passing
     * the current time as a parameter. The banner's image, marquee, auto-hide and click behaviour
     * are attached only after a gift named 玫瑰花 is found.
     */
    private void showGiftGuide() {
        AppLogUtils.showGiftGuide(getTargetId());
        SnsRepository.getInstance().postClickLog("showGiftGuide", getTargetId());
        llGiftGuide.setVisibility(View.VISIBLE);
        Call call = SnsRepository.getInstance().getSystemService().giftList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> giftList) {
                // Each gift whose name matches sets up the banner again, so if several match, the
                // last one's binding remains; if none match, the banner stays visible with no
                // image and no auto-hide.
                for (Gift gift : giftList) {
                    if (gift.getName().equals("玫瑰花")) {
                        SnsConversationFragment.this.gift = gift;
                        GlideUtils.load(getContext(), gift.getImgUrl(), ivGiftGuideHead);
                        List<String> datas = new ArrayList<>();
                        // The marquee receives two identical lines, so it flips between two copies
                        // of the same text.
                        datas.add("送朵玫瑰花可好");
                        datas.add("送朵玫瑰花可好");
                        SimpleTextAdapter adapter = new SimpleTextAdapter(getContext(), datas);
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View view) {
                                Log.i(TAG, "onItemClick: position = " + position);
                                // Tapping a marquee item toggles flipping: it stops when running
                                // and starts when stopped.
                                if (mvGiftMarquee.isStart()) {
                                    mvGiftMarquee.stopFilp();
                                } else {
                                    mvGiftMarquee.startFlip();
                                }
                            }
                        });
                        mvGiftMarquee.setAdapter(adapter);

                        // The banner is hidden five seconds after a matching gift is found,
                        // whether or not it was tapped.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llGiftGuide.setVisibility(View.GONE);
                            }
                        }, 5000);
                        llGiftGuide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SnsRepository.getInstance().postClickLog("clickGiftGuide", getTargetId());
                                AppLogUtils.clickGiftGuide(getTargetId());
                                // One gift is bought on the server first; the chat message is sent
                                // only after the purchase succeeds, and it carries the log id
                                // returned by the server.
                                Call call = SnsRepository.getInstance().getIMService().giveGift(getTargetId(), gift.getId());
                                SnsRepository.getInstance().execute(call, new HttpCallBack<GifBean>() {
                                    @Override
                                    public void onSuccess(GifBean data) {
                                        KLog.i(TAG, "礼物ID：" + data.getLogId());

                                        // The message describes a single gift (count 1) at the
                                        // gift's listed price, marked "ordinary".
                                        GiftMessage giftMessage = GiftMessage.obtain(gift.getId(), gift.getName(),gift.getImgUrl(),gift.getSvgUrl(),1,gift.getPrice(),data.getLogId(),"ordinary");
                                        // The message is always built as a PRIVATE conversation,
                                        // whatever this fragment's conversation type is.
                                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(getTargetId(), Conversation.ConversationType.PRIVATE, giftMessage);

                                        String content = "[礼物]" + gift.getName();
                                        RongIM.getInstance().sendMessage(message, "收到礼物", content, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(io.rong.imlib.model.Message message) {
                                                //消息已存储数据库
                                            }

                                            @Override
                                            public void onSuccess(io.rong.imlib.model.Message message) {
                                                ToastUtils.showShort("赠送礼物成功！");
                                                //发送成功
                                                io.rong.eventbus.EventBus.getDefault().post(message);

                                            }

                                            @Override
                                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                //发送失败
                                                ToastUtils.showShort("赠送礼物失败，请重试");
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError (int errCode, String message){
                                        //发送失败
                                        ToastUtils.showLong(message);
                                        // Error code 7005 opens the recharge screen after the
                                        // error message is shown; any other code only shows the
                                        // message.
                                        if (errCode == 7005) {
                                            getActivity().startActivity(new Intent(getContext(), RechargeNewActivity.class));
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onError (int errCode, String message){
                ToastUtils.showShort("获取礼物失败");
            }
        });
    }

    /**
     * Shows the avatar and a one-line marquee, hides the banner after eight seconds, and makes a
     * tap start a video call through the same face-check rule as the video-call button.
     */
    private void showCallGuide() {
        SnsRepository.getInstance().postClickLog("showVideoGuide", getTargetId());
        AppLogUtils.showVideoGuide(getTargetId());
        // Uses the avatar URL saved in chatOnSuccess; the banner only appears after that has run,
        // because goVideo is also set there.
        GlideUtils.loadRounded(getContext(), targerHead, ivOperationGuideHead);
        List<String> datas = new ArrayList<>();
        datas.add("一起来视频吧");
        SimpleTextAdapter adapter = new SimpleTextAdapter(getContext(), datas);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Log.i(TAG, "onItemClick: position = " + position);
                if (mvMarquee.isStart()) {
                    mvMarquee.stopFilp();
                } else {
                    mvMarquee.startFlip();
                }
            }
        });
        mvMarquee.setAdapter(adapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llOperationGuide.setVisibility(View.GONE);
            }
        }, 8000);
        llOperationGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTargetId)) {
                    ToastUtils.showShort("未知用户id");
                    return;
                }

                //视频引导点击统计
                SnsRepository.getInstance().postClickLog("clickVideoGuide", getTargetId());
                AppLogUtils.clickVideoGuide(getTargetId());
                long lastDetectTime = SnsRepository.getInstance().getFaceDetectTime();

                // The face check is required only when the user's sex is 2 and the last detection
                // time does not fall on the same day as now; otherwise the call starts directly.
                if (!SnsRepository.isSameDay(System.currentTimeMillis(), lastDetectTime)
                        && SnsRepository.getInstance().getUserSex() == 2) { // 女性用户当天未做过人脸识别，则进行人脸识别
                    // 进入人脸识别
                    Intent intent = new Intent(getActivity(), BaseFaceDetectionActivity.class);
                    intent.putExtra("userId", mTargetId);
                    getActivity().startActivity(intent);
                } else { // 正常发起视频
                    RongCallKit.startSingleCall(getActivity(), mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                }
            }
        });
    }

    // Close keyboard
    public void closeKeyBoard() {
        // Hide the input keyboard.
        View rootView = getActivity().getWindow().peekDecorView();
        // peekDecorView returns null if the window's decor view has not been created yet, in which
        // case there is no window token to hide the keyboard for.
        if (rootView != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * Opens the gift dialog for the current target and conversation type; an empty target id only
     * shows a toast.
     */
    View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation.ConversationType conversationType = getConversationType();
            if (TextUtils.isEmpty(mTargetId)) {
                ToastUtils.showShort("未知用户id");
                return;
            }
            new ShowGiftDialog(getActivity(), mTargetId, conversationType).show();
        }
    };

    //右上角按钮，打开会话操作页
    View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the shared static chatInfo, so the operation page opens only after a
            // successful chat request since the last view creation.
            if (chatInfo == null) {
                ToastUtils.showShort("读取数据失败");
                return;
            }
            Intent intent = new Intent(getActivity(),
                    ConversationOperationActivity.class);
            intent.putExtra("mTargetId", mTargetId);
            // convType stays null for the system targets, but the button is hidden for them
            // anyway.
            intent.putExtra("convType", convType);
            startActivity(intent);
        }
    };

    View.OnClickListener imageAudioCallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(mTargetId)) {
                ToastUtils.showShort("未知用户id");
                return;
            }
            // Audio calls start directly, with no face-check requirement.
            RongCallKit.startSingleCall(getActivity(), mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
        }
    };


    View.OnClickListener imageVideoCallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(mTargetId)) {
                ToastUtils.showShort("未知用户id");
                return;
            }
            long lastDetectTime = SnsRepository.getInstance().getFaceDetectTime();

            // Same daily face-check rule as the call guide: the user must have sex 2 and no
            // detection recorded for today to be sent to face detection instead of a call.
            if (!SnsRepository.isSameDay(System.currentTimeMillis(), lastDetectTime)
                    && SnsRepository.getInstance().getUserSex() == 2) { // 女性用户当天未做过人脸识别，则进行人脸识别
                // 进入人脸识别
                Intent intent = new Intent(getActivity(), BaseFaceDetectionActivity.class);
                intent.putExtra("userId", mTargetId);
                getActivity().startActivity(intent);
            } else { // 正常发起视频
                RongCallKit.startSingleCall(getActivity(), mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
            }
        }
    };

    /**
     * Kept as a field so the inner click handler can dismiss the dialog that contains it.
     */
    private SelectPhotoDialog dialog;

    /*
    选择图片发送
     */
    View.OnClickListener imageGallayBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog = new SelectPhotoDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Allows up to three images, compressed, and the result callback sends each
                    // chosen image as a separate message.
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(3)
                            .isCompress(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    if (result.size() > 0) {
                                        for (int i = 0; i < result.size(); i++) {
                                            KLog.i(TAG, "图片路径：" + result.get(i).getPath());
                                            KLog.i(TAG, "图片路径：" + result.get(i).getAndroidQToPath());
                                            KLog.i(TAG, "图片路径：" + result.get(i).getCompressPath());
                                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                                                Uri androidQToUri;
                                                if (TextUtils.isEmpty(result.get(i).getAndroidQToPath())){
                                                    androidQToUri =Uri.parse("file://"+result.get(i).getPath());
                                                }else {
                                                    androidQToUri =Uri.parse("file://"+result.get(i).getAndroidQToPath());
                                                }
                                                // The same URI is passed as both the thumbnail and
                                                // the local image, and the message is sent to a
                                                // PRIVATE conversation with no push text or
                                                // callback.
                                                ImageMessage imageMessage2 = ImageMessage.obtain(androidQToUri, androidQToUri, true);
                                                RongIM.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, mTargetId, imageMessage2, null, null, null);
                                            }else {
                                                Uri mUri=Uri.parse("file://"+result.get(i).getPath());
                                                ImageMessage imageMessage = ImageMessage.obtain(mUri, mUri, true);
                                                RongIM.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, mTargetId, imageMessage, null, null, null);
                                            }

                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                }
            });
            dialog.show();


        }
    };

    /**
     * 显示置顶信息
     */
    public void showChatTopTip(final String tips, final String toUrl) {
        // Both lookups go through getView(), so calling this with no view throws, and the
        // exception is logged instead of crashing.
        try {
            TextView tvTipBottom = getView().findViewById(R.id.tv_Tip);
            ImageView rightImage = getView().findViewById(R.id.rightImage);
            if (tvTipBottom != null) {
                tvTipBottom.setVisibility(View.VISIBLE);
                tvTipBottom.setText(tips);
                // Tapping the tip opens the server-supplied URL in the web view, titled "平台规则".
                tvTipBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra("EXTRA_URL", toUrl);
                        i.putExtra("EXTRA_TITLE", "平台规则");
                        startActivity(i);
                    }
                });
                // The operation button is shown only when the tip view exists, tying the button to
                // the tip.
                if (rightImage != null) {
                    rightImage.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * 隐藏置顶信息
     */
    public void hiddenChatTopTip() {
        // Hides both the tip and the operation button; each is checked for null separately.
        try {
            TextView tvTipBottom = getView().findViewById(R.id.tv_Tip);
            ImageView rightImage = getView().findViewById(R.id.rightImage);
            if (tvTipBottom != null) {
                tvTipBottom.setVisibility(View.GONE);
            }
            if (rightImage != null) {
                rightImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * 显示充值信息
     */
    public void showRechargeInfo(final String txt) {
        // Shows the recharge strip, which is tappable only when the user's sex is 1. The listener
        // is set both before and after the visibility change, to the same result.
        try {
            LinearLayout layoutTopUps = (LinearLayout) findViewById(getView(), R.id.ll_top_ups);
            if (SnsRepository.getInstance().getUserSex() == 1) {
                layoutTopUps.setOnClickListener(tipBtnClickListener);
            } else {
                layoutTopUps.setOnClickListener(null);
            }
            layoutTopUps.setVisibility(View.VISIBLE);
            if (SnsRepository.getInstance().getUserSex() == 1) {//男的才可以充值
                layoutTopUps.setOnClickListener(tipBtnClickListener);
            } else {
                layoutTopUps.setOnClickListener(null);
            }
            //txt如果为空，则不要修改内容
            if (!TextUtils.isEmpty(txt)) {
                // A null or empty text keeps the strip's current wording, so callers can re-show
                // the strip without changing its message.
                TextView tv = (TextView) findViewById(getView(), R.id.tv_top_ups);
                tv.setText(txt);
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    /**
     * Hides the strip and leaves the recharge listener attached. Any exception, such as a missing
     * view before layout, is ignored without logging.
     */
    public void hiddenRechargeInfo() {
        try {
            LinearLayout layoutTopUps = (LinearLayout) findViewById(getView(), R.id.ll_top_ups);
            layoutTopUps.setOnClickListener(tipBtnClickListener);
            layoutTopUps.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Priority 100 puts this handler ahead of lower-priority subscribers on the same event.
     * Setting the flag on the shared event object afterwards marks it as handled, and a second
     * delivery with the flag set opens nothing.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onCallCommentEvent(CallCommentEvent event) {
        KLog.i(TAG, "通话评价Conversation");
        if (event.getIsProcess() == 1) {
            //已经处理过了
            return;
        }
        // The event itself is passed to the settlement page under the extra key "even".
        Intent intent = new Intent(getActivity(), CallSettlementActivity.class);
        intent.putExtra("even", event);
        startActivity(intent);
        event.setIsProcess(1);
    }


    /*
     * 支付成功事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        KLog.i(TAG, "PaySuccessEvent=" + event);
        // A payment success only hides the recharge strip; it does not reload chat info or change
        // canChat.
        hiddenRechargeInfo();
    }


    /**
     * 需要充值通知：显示充值提示并弹窗引导去充值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeMessageEvent event) {
        // Shows both the strip and a confirm dialog. Confirming opens the recharge screen; the
        // dialog's other action is left to the dialog's own default.
        showRechargeInfo("钻石不足，请充值");

        CommitDialog commitDialog = new CommitDialog(getContext(),
                "提示", "当前钻石不足，是否去充值");
        commitDialog.show();
        commitDialog.setCommitText("去充值");
        commitDialog.setOnClick(() -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RechargeNewActivity.class);
            startActivity(intent);
        });
    }


    /**
     * 钻石不够发一条消息时显示充值提示
     *
     * @param event
     */
    public void onEventMainThread(BalanceNoticeEvent event) {
        // Users with sex 2 are never shown the strip here. For other users, chat info must be
        // loaded, and a balance equal to or below the message price counts as insufficient.
        KLog.i(TAG, "BalanceNoticeEvent=" + event);
        // 当前用户是女则直接返回
        if(SnsRepository.getInstance().getUserSex() == 2) {
            return;
        }
        int balance = event.getDiamonds();
        if (chatInfo == null) {
            return;
        }
        //不够发消息。
        if (balance <= chatInfo.getMsgPrice()) {
            // For example, with a message price of 10, a balance of 10 shows the strip, hides the
            // keyboard and collapses the input extension, while a balance of 11 hides the strip.
            showRechargeInfo("钻石不足，请充值");
            closeKeyBoard();
            mRongExtension.collapseExtension();
        } else {
            hiddenRechargeInfo();
        }
    }

    /**
     * 有提示文字时显示充值提示，否则隐藏
     *
     * @param event
     */
    public void onEventMainThread(Balance2NoticeEvent event) {
        // Same sex rule as the balance event, but the decision rests only on whether tips is
        // non-null.
        KLog.i(TAG, "Balance2NoticeEvent=" + event);
        // 当前用户是女则直接返回
        if(SnsRepository.getInstance().getUserSex() == 2) {
            return;
        }
        // An empty but non-null tips string still shows the strip, which keeps its previous
        // wording because showRechargeInfo ignores empty text.
        if (event.getTips() != null) {
            showRechargeInfo(event.getTips());
            closeKeyBoard();
            mRongExtension.collapseExtension();
        } else {
            hiddenRechargeInfo();
        }
    }

    /**
     * 名片点击跳转
     *
     * @param event
     */
    public void onEventMainThread(CardOnclickEvent event) {
        // Opens the target's profile from a card click for every target except online_notice,
        // system and kefu, and does nothing when the target id is empty.
        KLog.i(TAG, "跳转ID：" + mTargetId);
        if (TextUtils.isEmpty(mTargetId)) {
            return;
        }
        if (!mTargetId.equals("online_notice") && !mTargetId.equals("system") && !mTargetId.equals("kefu")) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            // The NEW_TASK flag lets the activity start even if this handler runs with a context
            // that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", mTargetId);
            startActivity(intent);
        }
    }

    /**
     * Undoes the voice-only layout from chatOnSuccess for this target: it shows the voice toggle
     * again, clicks it to switch input mode, restores the button bar and text field, and hides the
     * bottom tip.
     */
    public void onEventMainThread(FirstMesgEvent event) {
        ImageView mVoiceToggle = getView().findViewById(R.id.rc_voice_toggle);
        KLog.i(LogTag.COMMON, " === FirstMesgEvent 111=== >" + event.fromUserId + "," + event.toUserId + ",targetId=" + mTargetId);
        // A missing voice toggle means the input views are not built yet, so the event is dropped.
        if (mVoiceToggle == null) {
            //还没有加载好
            return;
        }
        KLog.i(LogTag.COMMON, " === FirstMesgEvent === >");
        // Events for another conversation partner are ignored, by comparing the event's toUserId
        // with this screen's target.
        if (!event.toUserId.equals(mTargetId)) {
            //不是相同的用户
            return;
        }
        // Acts only when the voice toggle is hidden, which is how chatOnSuccess leaves it in
        // voice-only mode; otherwise the layout is already normal and nothing changes.
        if (mVoiceToggle.getVisibility() == View.GONE) {
            mVoiceToggle.setVisibility(View.VISIBLE);
            mVoiceToggle.callOnClick();
            ((LinearLayout) (getView().findViewById(R.id.btn_bar))).setVisibility(View.VISIBLE);
            ((EditText) (getView().findViewById(R.id.rc_edit_text))).setVisibility(View.VISIBLE);
            TextView tvTipBottom = getView().findViewById(R.id.tv_TipBottom);
            if (tvTipBottom != null) {
                tvTipBottom.setVisibility(View.GONE);
            }
        }
    }
}
