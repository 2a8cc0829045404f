/*
 * A settings screen with six switches. Four of them (voice calls, video calls, online notification
 * and its sound) mirror server-side settings that are fetched when the screen opens. The other two
 * (message banner and auto greeting) are local flags kept in the repository. onCreate reads the
 * local flags, then initData fetches the server settings; only when they arrive does it set every
 * switch and then attach this activity as the change listener, so the initial values trigger no
 * updates. Each later toggle goes to onCheckedChanged, which either sends the new 0/1 value to the
 * server or stores the local flag.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.UserSetting;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.data.http.model.ApiBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 通话管理
 */
public class MeCallManagerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.sw_online_notification)
    Switch swOnlineNotification;
    @BindView(R.id.sw_online_notification_sound)
    Switch swOnlineNotificationSound;
    @BindView(R.id.sw_banner_reminder)
    Switch swBannerReminder;
    @BindView(R.id.sw_allow_voice)
    Switch swAllowVoice;
    @BindView(R.id.sw_allow_video)
    Switch swAllowVideo;
    @BindView(R.id.sw_open_auto_hello)
    Switch swOpenAutoHello;
    @BindView(R.id.ll_online_notification)
    LinearLayout llOnlineNotification;
    @BindView(R.id.ll_online_notification_sound)
    LinearLayout llOnlineNotificationSound;
    @BindView(R.id.ll_banner_reminder)
    LinearLayout llBannerReminder;
    @BindView(R.id.ll_allow_voice)
    LinearLayout llAllowVoice;
    @BindView(R.id.ll_allow_video)
    LinearLayout llAllowVideo;
    @BindView(R.id.ll_open_auto_hello)
    LinearLayout llOpenAutoHello;
    /**
     * Server settings where 1 means on and any other value is shown as off; each is rewritten to 0
     * or 1 before its update call.
     */
    private int isAllowVoice;
    private int isAllowVideo;
    private int isOnlineNotification;
    private int isOnlineNotificationTone;
    /**
     * Local flags read in onCreate before the settings request and applied to the switches inside
     * that request's success callback.
     */
    private boolean isAutoChat;
    private boolean isOpenMessageWarring;//是否开启消息横幅提醒
    /**
     * Self reference, so the anonymous callback can register the activity as the switch listener.
     */
    private MeCallManagerActivity activity;
    private final String TAG = "SNS--MeCallManagerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_call_manager);
        ButterKnife.bind(this);
        activity = MeCallManagerActivity.this;
        initTitle("通话管理");
        isOpenMessageWarring = SnsRepository.getInstance().isOpenMessageWarring();
        isAutoChat = SnsRepository.getInstance().isAutoOpenChat();
        initData();
    }

    private void initData() {
        // The online-notification, sound and auto-greeting rows are made visible only when the
        // stored sex equals 2; otherwise they keep the visibility set in the layout.
        if (SnsRepository.getInstance().getUserSex() == 2) {
            llOnlineNotificationSound.setVisibility(View.VISIBLE);
            llOnlineNotification.setVisibility(View.VISIBLE);
            llOpenAutoHello.setVisibility(View.VISIBLE);
        }

        // The current time is passed as the request argument, so each call carries a different
        // value.
        Call<ApiBean<UserSetting>> call = SnsRepository.getInstance().getUserSettingsService().getMySettings(System.currentTimeMillis());
        // Listeners are attached only inside this success callback, so until the request succeeds,
        // toggling a switch sends nothing and stores nothing.
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserSetting>() {
            @Override
            public void onSuccess(UserSetting data) {
                isAllowVoice = data.getIsVoice();
                isAllowVideo = data.getIsVideo();
                isOnlineNotification = data.getIsOnlineRemind();
                isOnlineNotificationTone = data.getIsOnlineSound();
                if (isAllowVoice == 1) {
                    swAllowVoice.setChecked(true);
                } else {
                    swAllowVoice.setChecked(false);
                }
                if (isAllowVideo == 1) {
                    swAllowVideo.setChecked(true);
                } else {
                    swAllowVideo.setChecked(false);
                }
                if (isOnlineNotification == 1) {
                    swOnlineNotification.setChecked(true);
                } else {
                    swOnlineNotification.setChecked(false);
                }
                if (isOnlineNotificationTone == 1) {
                    swOnlineNotificationSound.setChecked(true);
                } else {
                    swOnlineNotificationSound.setChecked(false);
                }
                // All setChecked calls come before any listener is attached; attaching first would
                // make each initial value fire an update request and a toast.
                swOpenAutoHello.setChecked(isAutoChat);
                swBannerReminder.setChecked(isOpenMessageWarring);
                swAllowVideo.setOnCheckedChangeListener(activity);
                swAllowVoice.setOnCheckedChangeListener(activity);
                swOnlineNotification.setOnCheckedChangeListener(activity);
                swOnlineNotificationSound.setOnCheckedChangeListener(activity);
                swBannerReminder.setOnCheckedChangeListener(activity);
                swOpenAutoHello.setOnCheckedChangeListener(activity);

            }
        });
    }

    /**
     * Checked removes the chat library's quiet hours. Unchecked sets quiet hours starting at
     * midnight for 24*60-1 = 1439 minutes, which is the whole day except its last minute. The
     * result is only logged, and the switch is not changed either way.
     */
    private void setNotificationStatus(boolean checked) {
        if (checked) {
            RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    KLog.i(TAG, "设置成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    KLog.i(TAG, e.getMessage());
                }
            });
        } else {
            // The span is given in minutes: 24*60 is 1440, minus one.
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 24 * 60 - 1, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    KLog.i(TAG, "设置成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    KLog.i(TAG, errorCode.getMessage());
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The event is first passed to the analytics tracker and then handled by switch id.
        Tracker.onCheckedChanged(buttonView, isChecked);
        switch (buttonView.getId()) {
            case R.id.sw_allow_voice://允许语音
                // Inside this callback the switch's isChecked() equals the isChecked argument, so
                // either one gives the new state.
                if (swAllowVoice.isChecked()) {
                    isAllowVoice = 1;
                } else {
                    isAllowVoice = 0;
                }
                Call<ApiBean<Object>> voiceStatus = SnsRepository.getInstance().getUserSettingsService().modifyVoiceStatus(isAllowVoice);
                // The toast reads the switch again when the response arrives, so it shows the
                // latest position if the user toggled again meanwhile; nothing here sets the
                // switch back if the request fails.
                SnsRepository.getInstance().execute(voiceStatus, o -> {
                    if (swAllowVoice.isChecked()) {
                        ToastUtils.showShort("已开启语音通话");
                    } else {
                        ToastUtils.showShort("已关闭语音通话");
                    }
                });
                break;
            case R.id.sw_allow_video://允许视频
                if (swAllowVideo.isChecked()) {
                    isAllowVideo = 1;
                } else {
                    isAllowVideo = 0;
                }
                Call<ApiBean<Object>> videoStatus = SnsRepository.getInstance().getUserSettingsService().modifyVideoStatus(isAllowVideo);
                SnsRepository.getInstance().execute(videoStatus, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (swAllowVideo.isChecked()) {
                            ToastUtils.showShort("已开启视频通话");
                        } else {
                            ToastUtils.showShort("已关闭视频通话");
                        }
                    }
                });
                break;
            case R.id.sw_online_notification://上线通知
                if (swOnlineNotification.isChecked()) {
                    isOnlineNotification = 1;
                } else {
                    isOnlineNotification = 0;
                }
                Call<ApiBean<Object>> onlineRemindStatus = SnsRepository.getInstance().getUserSettingsService().modifyOnlineRemindStatus(isOnlineNotification);
                SnsRepository.getInstance().execute(onlineRemindStatus, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (swOnlineNotification.isChecked()) {
                            ToastUtils.showShort("已开启上线通知");
                        } else {
                            ToastUtils.showShort("已关闭上线通知");
                        }
                    }
                });
                break;
            case R.id.sw_online_notification_sound://上线通知声音
                if (swOnlineNotificationSound.isChecked()) {
                    isOnlineNotificationTone = 1;
                } else {
                    isOnlineNotificationTone = 0;
                }
                Call<ApiBean<Object>> onlineSoundStatus = SnsRepository.getInstance().getUserSettingsService().modifyOnlineSoundStatus(isOnlineNotificationTone);
                SnsRepository.getInstance().execute(onlineSoundStatus, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (swOnlineNotificationSound.isChecked()) {
                            ToastUtils.showShort("已开启上线通知提示音");
                        } else {
                            ToastUtils.showShort("已关闭上线通知提示音");
                        }
                    }
                });
                break;
            case R.id.sw_banner_reminder://消息横幅提醒
                // The banner and auto-greeting flags make no server call, so their toasts appear
                // at once instead of after a response.
                if (isChecked) {
                    ToastUtils.showLong("已开启新消息横幅提醒");
                } else {
                    ToastUtils.showLong("已关闭新消息横幅提醒");
                }
                // The flag is stored first, and then the quiet hours are updated to match it.
                SnsRepository.getInstance().setOpenMessageWarring(isChecked);
                setNotificationStatus(isChecked);
                break;
            case R.id.sw_open_auto_hello://打开自动打招呼
                if (isChecked) {
                    ToastUtils.showLong("已打开自动打招呼");
                } else {
                    ToastUtils.showLong("已关闭自动打招呼");
                }
                SnsRepository.getInstance().setAutoOpenChat(isChecked);
                break;
        }
    }
}
