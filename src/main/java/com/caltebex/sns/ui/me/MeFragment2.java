/*
 * Shows the signed-in user's profile page. On view creation and on every resume it requests the
 * balance and the profile from SnsRepository, then fills the bound views from the callbacks, while
 * clicks on the bound rows open other activities. A Unicorn listener keeps the customer-service
 * unread badge current: it is registered in onCreateView and removed in onDestroyView before
 * ButterKnife unbinds the views. Changing the avatar runs as a chain of results: the picture
 * selector returns to onActivityResult, the picture is compressed, inserted into MediaStore and
 * handed to the Crop screen, and the crop result is uploaded through UploadHead with a loading
 * dialog shown in between. Fields such as uid, strHeadUrl, strNickName, strCharges and voicePath
 * are filled by the profile callback and read later by click handlers, so they hold their defaults
 * until the first response arrives.
 */
package com.caltebex.sns.ui.me;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;
import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.sns.BuildConfig;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.ui.Family.FamilyMainActivity;
import com.caltebex.sns.ui.UserInfo.MyDynamicsListActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.init.SMSAuthentication;
import com.caltebex.sns.ui.me.faceunit.activity.FUBeautyActivity;
import com.caltebex.sns.ui.me.record.MyRecordActivity;
import com.caltebex.sns.ui.me.task.TaskCenterActivity;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.social.SocialTabLayoutActivity;
import com.caltebex.sns.ui.task.View.dialog.LoadingDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;
import com.caltebex.sns.utils.AppLogUtils;
import com.caltebex.sns.utils.BitmapHandleUtils;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.soundcloud.android.crop.Crop;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class MeFragment2 extends Fragment {

    public static String TAG = "SNS---MeFragment2";

    /**
     * Kept so onDestroyView can release the ButterKnife bindings made in onCreateView.
     */
    private Unbinder unbinder;

    @BindView(R.id.iv_bg_top)
    ImageView ivBgTop;
    @BindView(R.id.iv_avatar)
    QMUIRadiusImageView ivAvatar;
    @BindView(R.id.iv_me_avatar_item)
    ImageView ivMeAvatarItem;
    @BindView(R.id.iv_me_avatar_statue)
    TextView ivMeAvatarStatue;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.tv_user_diamond)
    TextView tvUserDiamond;
    @BindView(R.id.nrtv_user_diamond)
    NumberRunningTextView nrtvUserDiamond;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_personalized_signature)
    TextView tvPersonalizedSignature;
    @BindView(R.id.tv_mine_fans_count)
    TextView mineFansCount;
    @BindView(R.id.tv_mine_attention_count)
    TextView mineAttentionCount;
    @BindView(R.id.tv_mine_visit_count)
    TextView mineVisitCount;
    @BindView(R.id.cl_intent_binding_mobile)
    ConstraintLayout clIntentBindingMobile;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_contact_service_count)
    TextView tvContactServiceCount;
    @BindView(R.id.iv_user_diamond_green)
    ImageView ivUserDiamondGreen;
    @BindView(R.id.tv_user_diamond_green)
    TextView tvUserDiamondGreen;
    @BindView(R.id.ll_diamond_green)
    LinearLayout llDiamondGreen;
    @BindView(R.id.iv_voice_sign_play)
    ImageView ivVoiceSignPlay;
    @BindView(R.id.tv_voice_sign_play)
    TextView tvVoiceSignPlay;
    @BindView(R.id.ll_voice_sign_play)
    LinearLayout llVoiceSignPlay;
    @BindView(R.id.tv_user_diamond_green_tip)
    TextView tvUserDiamondGreenTip;
    @BindView(R.id.ll_credit)
    LinearLayout llCredit;
    @BindView(R.id.ll_task_center)
    LinearLayout llTaskCenter;
    LinearLayout llFamily;
    @BindView(R.id.ll_invite_friends)
    LinearLayout llInviteFriends;
    @BindView(R.id.tv_user_recharge)
    TextView tvUserRecharge;
    @BindView(R.id.cl_contact_service)
    LinearLayout clContactService;
    @BindView(R.id.ll_income)
    LinearLayout llIncome;
    /**
     * Recreated on every showLoading call; dismissLoading only reaches the instance stored most
     * recently.
     */
    LoadingDialog loadingDialog;

    @BindView(R.id.ll_beauty_setting)
    LinearLayout llBeautySetting;
    @BindView(R.id.ll_my_record)
    LinearLayout ll_my_record;
    @BindView(R.id.ll_say_hello)
    LinearLayout ll_say_hello;

    /**
     * Read once in onCreateView; initUserData uses it to show the record and say-hello rows, while
     * the age badge reads the sex from the repository again on each call.
     */
    int myUserSex;

    @BindView(R.id.rl_recharge)
    RelativeLayout rl_recharge;


    /**
     * Both prices come from the profile response and are only used to build strCharges.
     */
    private  int priceVoiceInt,priceVideoInt;

    /**
     * Obtained in onCreateView and used by copyId to place the user id on the clipboard.
     */
    ClipboardManager cm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me2, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvLevel = view.findViewById(R.id.tv_level);
        // Must be assigned before isShowFamily runs below, because that method sets this row's
        // visibility.
        llFamily = view.findViewById(R.id.ll_family);
        llFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                AppLogUtils.familyMainMe();
                startActivity(new Intent(getContext(), FamilyMainActivity.class));
            }
        });

        // The balance and profile requests start here, and onResume sends them again, so the first
        // display issues each request twice.
        myUserSex=SnsRepository.getInstance().getUserSex();
        initBalance();
        initUserData();
        isShowFamily();
        getContactServiceCount(true);
        cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        return view;
    }


    /////////////////////////////////////消息数  start/////////////////////////////////////////////
    //客服消息通知未读消息数监听器
    private void getContactServiceCount(boolean action) {
        // true registers the listener with Unicorn and false removes it; the same listener
        // instance is passed both times, so the removal matches the registration.
        Unicorn.addUnreadCountChangeListener(listener, action);
    }

    /**
     * Hides the badge at 0 and shows the count otherwise: 5 shows "5", while 150 shows "99+"
     * because any count above 99 is capped.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            KLog.i(TAG,"客服消息未讀數："+ count);
            if (count > 0) {
                tvContactServiceCount.setVisibility(View.VISIBLE);
            } else {
                tvContactServiceCount.setVisibility(View.GONE);
            }
            if (count>99){
                tvContactServiceCount.setText("99+");
            }else{
                tvContactServiceCount.setText(count+"");
            }

        }
    };


    /////////////////////////////////////消息数  end///////////////////////////////////////////////


    /////////////////////////////////////数据显示  start/////////////////////////////////////////////

    //家族显示控制
    private void isShowFamily() {
        // Hides the family row unconditionally, so its click listener is never reachable through
        // the UI.
        llFamily.setVisibility(View.GONE);
    }


    /**
     * Cached from the profile response so the dynamics list intent can carry the user's id, avatar
     * and nickname.
     */
    private int uid;
    private String strHeadUrl;
    private String strNickName;
    /**
     * Built from the two prices: a video price of 30 and a voice price of 20 give
     * "视频:30钻/分,语音:20钻/分". It is passed to the settings screen and stays null until the profile
     * loads.
     */
    private String strCharges;
    /**
     * Applies the gender-dependent styling and the share, record and say-hello visibility at once,
     * then fills everything else from the asynchronous profile request.
     */
    private void initUserData() {

        //设置根据男女可见区域
        if (SnsRepository.getInstance().getUserSex() == 1) {
            tvUserAge.setBackground(getContext().getDrawable(R.drawable.bg_tv_man));
            tvUserAge.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.mipmap.man), null, null, null);
            llCredit.setVisibility(View.GONE);
        } else {
            tvUserAge.setBackground(getContext().getDrawable(R.drawable.bg_tv_lady));
            tvUserAge.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.mipmap.lady), null, null, null);
            llCredit.setVisibility(View.VISIBLE);
        }


        //用户信息
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        // The whole success body runs inside a try, so an exception from any field is logged and
        // the views filled before it keep their new values.
        SnsRepository.getInstance().execute(call,new HttpCallBack<MyUserInfo>() {
            @Override
            public void onSuccess(MyUserInfo data) {
                try {
                    KLog.i(TAG,"data:"+new Gson().toJson(data));
                    priceVideoInt=data.getPriceVideo();
                    priceVoiceInt=data.getPriceVoice();
                    strNickName=data.getNickName();

                    // A non-empty pending nickname means a rename is awaiting review, so the
                    // current name is shown with a review suffix.
                    if (TextUtils.isEmpty(data.getModifyNickName())) {
                        tvUserNickname.setText(strNickName);
                    } else {
                        tvUserNickname.setText(strNickName+"（审核中）");
                    }

                    // Picks the badge by level: 1–9 use the first icon, 10–19 the second, and 20
                    // or more the third. For example, 15 selects ms_level_icon2.
                    if (data.getTuhaoLevel()!=0){
                        KLog.i(LogTag.COMMON, "有土豪等级");
                        if (data.getTuhaoLevel()<10){
                            tvLevel.setBackgroundResource(R.drawable.ms_level_icon);
                        }else if (data.getTuhaoLevel()<20){
                            tvLevel.setBackgroundResource(R.drawable.ms_level_icon2);
                        }else{
                            tvLevel.setBackgroundResource(R.drawable.ms_level_icon3);
                        }
                        tvLevel.setVisibility(View.VISIBLE);
                        tvLevel.setText(data.getTuhaoLevel()+"");
                    }

                    // When both levels are non-zero, this overwrites the text with the charm level
                    // but keeps the background chosen above. When both are zero, the view keeps
                    // whatever visibility it already had.
                    if (data.getMeiliLevel()!=0){
                        KLog.i(LogTag.COMMON, "有魅力等级");
                        tvLevel.setVisibility(View.VISIBLE);
                        tvLevel.setText(data.getMeiliLevel()+"");
                    }

                    mineFansCount.setText(data.getFollower() + "");
                    mineAttentionCount.setText(data.getFollowing() + "");
                    mineVisitCount.setText(data.getVisitCount() + "");
                    tvUserAge.setText(data.getAge()+"");

                    // A verifyMobile value of 0 shows the prompt to bind a phone number; any other
                    // value hides it.
                    if (data.getVerifyMobile() == 0) {
                        clIntentBindingMobile.setVisibility(View.VISIBLE);
                    } else {
                        clIntentBindingMobile.setVisibility(View.GONE);
                    }

                    uid=data.getId();

                    // A non-blank sid is shown as is. Otherwise the id shows characters 8 to 23 of
                    // userId: substring(8, 24) includes index 8, excludes index 24, and yields 16
                    // characters.
                    if (!StringUtils.isTrimEmpty(data.getSid())) {
                        tvUserId.setText("ID："+data.getSid());
                    } else {
                        tvUserId.setText("ID："+data.getUserId().substring(8, 24));
                    }

                    strHeadUrl=data.getHeadImgUrl();

                    // A pending avatar is shown instead of the approved one, with the two marker
                    // views made visible to flag it as under review.
                    if (TextUtils.isEmpty(data.getModifyHeadImg())) {
                        GlideUtils.loadRounded(MeFragment2.this,strHeadUrl,ivAvatar);
                        ivMeAvatarItem.setVisibility(View.GONE);
                        ivMeAvatarStatue.setVisibility(View.GONE);
                    } else {
                        GlideUtils.loadRounded(MeFragment2.this,data.getModifyHeadImg(),ivAvatar);
                        ivMeAvatarItem.setVisibility(View.VISIBLE);
                        ivMeAvatarStatue.setVisibility(View.VISIBLE);
                    }

                    // Chooses the signature text in this order: a pending signature shows the
                    // review text, then the approved signature, and if both are empty a prompt to
                    // add one.
                    if (TextUtils.isEmpty(data.getModifySignature())){
                        if (TextUtils.isEmpty(data.getSignature())){
                            tvPersonalizedSignature.setText("点击添加介绍，让大家认识你...");
                        }else
                            tvPersonalizedSignature.setText(data.getSignature());
                    }else{
                        tvPersonalizedSignature.setText("签名审核中");
                    }
                    strCharges="视频:"+priceVideoInt+"钻/分,语音:"+priceVoiceInt+"钻/分";

                    // A pending voice URL takes priority and is labelled as under review.
                    // Otherwise an approved URL is shown as passed, and with neither the row is
                    // hidden. voicePath keeps its earlier value when both URLs are empty.
                    if (TextUtils.isEmpty(data.getModifyVoiceMessageUrl())) {
                        llVoiceSignPlay.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.getVoiceMessageUrl())) {
                            voicePath = data.getVoiceMessageUrl();
                            llVoiceSignPlay.setVisibility(View.VISIBLE);
                            tvVoiceSignPlay.setText("审核通过");
                        }
                    } else {
                        voicePath = data.getModifyVoiceMessageUrl();
                        llVoiceSignPlay.setVisibility(View.VISIBLE);
                        tvVoiceSignPlay.setText("审核中");
                    }
                } catch (Exception e) {
                    KLog.e(TAG, e);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });

        //判断是否展示分享
        if (!BuildConfig.IS_SHOW_SHARE){
            llInviteFriends.setVisibility(View.GONE);
        }else{
            if (SnsApplication.sysOption.getShowShare()!=null && SnsApplication.sysOption.getShowShare()==0){
                llInviteFriends.setVisibility(View.GONE);
            }
        }

        // Only sex 2 makes these rows visible; nothing here hides them for other values.
        if(myUserSex==2){
            ll_my_record.setVisibility(View.VISIBLE);
            ll_say_hello.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One player per fragment; it is released before each new playback and in onDestroyView.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Decides between play and stop by comparing the constant state of the icon currently shown
     * with the play icon's. The same state means the play icon is showing, so a tap starts
     * playback; otherwise it stops.
     */
    @OnClick(R.id.ll_voice_sign_play)
    public void goVoiceSignature(View view) {
        Drawable currentDrawable = ivVoiceSignPlay.getDrawable().getCurrent();
        Drawable.ConstantState stop = currentDrawable.getConstantState();
        Drawable.ConstantState play = getResources().getDrawable(R.mipmap.icon_record_play).getConstantState();

        KLog.e(TAG, "点击播放按钮。。" + (stop == play));

        if (stop == play && !TextUtils.isEmpty(voicePath)) {
            try {
                // Releases the previous player so that only one MediaPlayer holds audio resources
                // at a time.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 播放的设置为扬声器播放
                KLog.e(TAG, "voicePaths: " + voicePath);

                // voicePath is a URL from the profile response, and prepareAsync loads it in the
                // background. Playback starts in onPrepared, not here.
                mediaPlayer.setDataSource(voicePath);
                //异步加载
                mediaPlayer.prepareAsync();
                //播放
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        KLog.i(TAG, "Voice异步文件准备完成");
                        KLog.i("Voice异步文件时长", (mp.getDuration() / 1000) + "");
                        mp.start();
                        // The icon changes to pause only while the fragment is still attached to
                        // an activity.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> ivVoiceSignPlay.setImageResource(R.mipmap.icon_record_pause));
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Stop branch: restores the play icon and stops the player that is currently playing.
            ivVoiceSignPlay.setImageResource(R.mipmap.icon_record_play);
            mediaPlayer.stop();
        }

        // Attached to whichever player is current after either branch. It restores the play icon
        // at the end of the clip and checks the view because ButterKnife nulls bound fields on
        // unbind.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (ivVoiceSignPlay != null) {
                    ivVoiceSignPlay.setImageResource(R.mipmap.icon_record_play);
                }
            }
        });
    }

    /**
     * Each view is null-checked because the response can arrive after onDestroyView has unbound
     * the fields. The plain and the animated diamond views both receive the same balance.
     */
    private void initBalance() {
        //用户余额
        Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, balance -> {
            if (tvUserDiamond != null) {
                tvUserDiamond.setText(balance.getDiamonds() + "");
            }
            if (nrtvUserDiamond != null) {
                nrtvUserDiamond.setContent(balance.getDiamonds() + "");
            }
            // The second diamond row is shown only when diamonds2 is above 0 and its text view is
            // still bound; in every other case the row is hidden.
            if (balance.getDiamonds2() > 0 & (tvUserDiamondGreen != null)) {
                if (llDiamondGreen != null) {
                    llDiamondGreen.setVisibility(View.VISIBLE);
                }
                tvUserDiamondGreen.setText(balance.getDiamonds2() + "");
            } else {
                if (llDiamondGreen != null) {
                    llDiamondGreen.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reloads the balance and profile so changes made on other screens appear when the user
     * returns to this one.
     */
    @Override
    public void onResume() {
        super.onResume();
        initBalance();
        initUserData();
    }


    /**
     * The fans, following and visit handlers all open SocialTabLayoutActivity; the SocialType
     * extra "fans", "follower" or "visit" tells it which list to show.
     */
    @OnClick({R.id.tv_mine_fans_count, R.id.tv_mine_fans})
    public void jumpFansList() {
        Intent intent = new Intent(getActivity(), SocialTabLayoutActivity.class);
        intent.putExtra("SocialType", "fans");
        startActivity(intent);
    }

    @OnClick({R.id.tv_mine_attention_count, R.id.tv_mine_attention})
    public void jumpFollowerList() {
        AppLogUtils.socialMe();
        Intent intent = new Intent(getActivity(), SocialTabLayoutActivity.class);
        intent.putExtra("SocialType", "follower");
        startActivity(intent);
    }

    @OnClick({R.id.tv_mine_visit, R.id.tv_mine_visit_count})
    public void jumpVisitList() {
        AppLogUtils.socialMe();
        Intent intent = new Intent(getActivity(), SocialTabLayoutActivity.class);
        intent.putExtra("SocialType", "visit");
        startActivity(intent);
    }

    @OnClick({R.id.ll_infoformation, R.id.iv_avatar})
    public void jumpActivityMeEdit() {
        startActivity(new Intent(getActivity(), MeEditActivity.class));
    }

    @OnClick(R.id.rl_recharge)
    public void jumpRechargeActivity() {
        startActivity(new Intent(getActivity(), RechargeNewActivity.class));
    }


    /**
     * The selected picture comes back to onActivityResult under
     * PictureSelector.SELECT_REQUEST_CODE, where cropping and upload continue.
     */
    @OnClick(R.id.ll_album)
    public void jump_ImagePlugin() {
        PictureSelector
                .create(this, PictureSelector.SELECT_REQUEST_CODE)
                .selectPicture(false, 400, 400, 1, 1);
    }

    /**
     * Reachable only when the credit row is visible, which initUserData allows for any sex other
     * than 1.
     */
    @OnClick(R.id.ll_credit)
    public void toCredit(){
        Intent intent=new Intent(getContext(),CreditActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.ll_task_center)
    public void TaskCenter() {
        AppLogUtils.taskReward();
        Intent intent = new Intent(getContext(), TaskCenterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.cl_contact_service)
    public void ContactService() {
        // Opens the customer-service chat with this page's label as its source.
        OpenQYServiceUtils.getInstance().OpenQY("我的页面",getContext());
    }

    @OnClick(R.id.cl_intent_binding_mobile)
    public void BindingBobile() {
        Intent intent = new Intent(getActivity(), SMSAuthentication.class);
        startActivity(intent);
    }


    /**
     * Removes the "ID：" prefix that initUserData added, so only the id itself goes to the
     * clipboard.
     */
    @OnClick(R.id.tv_user_id)
    public void copyId(View view){
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String strTextContent = textView.getText().toString().replace("ID：","");
            cm.setPrimaryClip(ClipData.newPlainText("text", strTextContent));
            if (cm.hasPrimaryClip()) {
                cm.getPrimaryClip().getItemAt(0).getText();
            }

            ToastUtils.showShort("复制成功!");
        }
    }

    /**
     * Order matters here: the listener is removed and the player released before unbind nulls the
     * views they touch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContactServiceCount(false);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unbinder.unbind();
    }

    /**
     * 上传头像
     *
     * @param result
     */
    private void UploadHead(Intent result) {
        final String path = Crop.getOutput(result).getPath();
        Call call = SnsRepository.getInstance().getKodoService().getUploadToken("headerImg", "jpeg");
        SnsRepository.getInstance().execute(call,new MeFragment2AvatarUploadCallBack(MeFragment2.this,result,path));
    }


    /**
     * One handler for several rows, dispatched on the view id. The settings screen gets
     * strCharges, and the dynamics screen gets the uid, avatar URL and nickname cached by the
     * profile callback.
     */
    @OnClick({R.id.ll_my_record,R.id.ll_say_hello,R.id.ll_certification, R.id.ll_income, R.id.ll_setting, R.id.ll_invite_friends, R.id.tv_my_dynamic, R.id.ll_banners,R.id.ll_beauty_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_certification:
                //我的认证
                Intent securityIntent = new Intent(getActivity(), MeAccountSecurityActivity.class);
                startActivity(securityIntent);
                break;
            case R.id.ll_income:
                Intent earnIntent = new Intent(getActivity(), MeEarnActivity.class);
                startActivity(earnIntent);
                break;
            case R.id.ll_setting:
                Intent setUpIntent = new Intent(getActivity(), MeSetUpActivity.class);
                setUpIntent.putExtra("charges", strCharges);
                startActivity(setUpIntent);
                break;
            case R.id.ll_invite_friends:
                Intent inviteIntent = new Intent(getActivity(), InviteRewardActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.tv_my_dynamic:
                Intent dynamicsIntent = new Intent(getContext(), MyDynamicsListActivity.class);
                dynamicsIntent.putExtra("uid", uid);
                dynamicsIntent.putExtra("headImgUrl", strHeadUrl);
                dynamicsIntent.putExtra("NickName", strNickName);
                startActivity(dynamicsIntent);
                break;
            case R.id.ll_banners:
                Intent bannerIntent = new Intent(getActivity(), WebViewActivity.class);
                String bannerListUrl=SnsApplication.sysOption.getBannerListUrl();
                // Uses the server-configured URL and falls back to a built-in page when it is
                // empty.
                bannerIntent.putExtra("EXTRA_URL", StringUtils.isEmpty(bannerListUrl)?"https://portal.example/page/help/banner_list":bannerListUrl);
                bannerIntent.putExtra("EXTRA_TITLE", "用户须知");
                startActivity(bannerIntent);
                break;
            case R.id.ll_beauty_setting:
                startActivity(new Intent(getActivity(), FUBeautyActivity.class));
                break;
            case R.id.ll_my_record:
                startActivity(new Intent(getActivity(), MyRecordActivity.class));
                break;
            case R.id.ll_say_hello:
                startActivity(new Intent(getActivity(),SayHelloTextSettingActivity.class));
                break;
        }
    }

    /**
     * 提交时过度
     */
    public void showLoading() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    private String voicePath;

    /**
     * Handles two stages in turn: a picture-selector result starts a square crop, and a successful
     * crop result triggers the upload. Every other result only dismisses the loading dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 图片选择裁剪
         */
        if (requestCode == PictureSelector.SELECT_REQUEST_CODE && data != null) {
            PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
            Log.i(TAG, "图片地址" + pictureBean.getUri());
            Log.i(TAG, "图片地址" + pictureBean.getPath());
            pictureBean.getUri().getPath();
            Uri destinationUri;
            // The crop output always goes to the same "cropped" file in the cache directory,
            // overwriting the previous one.
            destinationUri = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
            showLoading();

            BitmapHandleUtils.getImageSize(getActivity(), pictureBean.getUri());
            // The compressed bitmap is inserted into MediaStore to get a content URI that Crop can
            // read. A null result means the insert failed, so the dialog is dismissed and the flow
            // ends.
            Bitmap bitmap = BitmapHandleUtils.getimage(pictureBean.getPath());
            String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, pictureBean.getPath(), null);
            Log.i(TAG, "图片地址path：" + path);
            if (path == null) {
                dismissLoading();
                return;
            }

            // Starting the crop with this fragment routes its result back to this method under
            // Crop.REQUEST_CROP.
            Crop.of(Uri.parse(path), destinationUri)
                    .asSquare()
                    .start(getContext(), this);

        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            KLog.i("图片uri路径", ""+Crop.getOutput(data));
            dismissLoading();
            UploadHead(data);
        } else {
            dismissLoading();
        }


    }

    @OnClick(R.id.cl_voice_signature)
    public void voiceSignature(View view) {
        startActivity(new Intent(getContext(), VoiceSignatureActivity.class));
    }


    /**
     * Passes the text currently displayed, which may be the placeholder or the review text rather
     * than a real signature. Its result code 666 has no branch in onActivityResult, so it only
     * dismisses the loading dialog.
     */
    @OnClick(R.id.tv_personalized_signature)
    public void jump_meSignatureActivity(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String strTextContent = textView.getText().toString();
            Intent intent = new Intent(getActivity(), MeSignatureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("meSignature", strTextContent);
            intent.putExtras(bundle);
            startActivityForResult(intent, 666);
        }
    }


}
