/*
 * Runs the shared call screen. It rings and vibrates for an incoming call, keeps the screen awake,
 * and counts call time on screen. The timer also sends a server heartbeat that can end the call.
 * It routes audio when a headset is plugged or unplugged, and it hands a call off to a floating
 * box and an ongoing notification when the screen stops. onCreate prepares the player, rings for
 * incoming calls and takes the wake lock. setupTime starts a once-a-second loop that needs
 * handler, mediaType and roomName. onStop asks subclass hooks for saved state, shows the float box
 * and finishes, and the notification's relaunch intent carries that state back into onStart. The
 * Qiniu client callbacks and the hooks for render, save, restore and hang-up do nothing here and
 * are meant to be overridden.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.utils.FinLog;

import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.SnsCallKit.SnsCallFloatBoxView;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingConfig;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingTrack;

import io.rong.callkit.PickupDetector;
import io.rong.callkit.RongCallAction;
import io.rong.callkit.util.BluetoothUtil;
import io.rong.callkit.util.CallKitUtils;
import io.rong.callkit.util.HeadsetInfo;
import io.rong.callkit.util.HeadsetPlugReceiver;
import io.rong.callkit.util.RingingMode;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.eventbus.EventBus;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.NotificationUtil;
import io.rong.push.common.RLog;
import io.rong.push.notification.RongNotificationInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * Subclasses supply the real behaviour through initFURenderer, onSaveFloatBoxState,
 * onRestoreFloatBox, notifyHangUp and the QNClientEventListener callbacks. Every one of these is
 * empty, or only logs, in this class.
 */
public class BaseCallActivity extends BaseActivity implements QNClientEventListener {
    /**
     * This tag is used for log output and also as the tag of both wake locks made in
     * createPowerManager.
     */
    public static String TAG="SNS---BaseCallActivity";
    protected RongCallSession callSession;
    /**
     * Only checkDrawOverlaysPermission writes this flag. It becomes true only when the permission
     * is missing, the caller asked to go to settings, and the brand is not xiaomi. Nothing in this
     * class reads it.
     */
    private boolean checkingOverlaysPermission;
    /**
     * The heartbeat sends one of these two role strings, picked from isIncoming: ROLE_INVITEE when
     * true, ROLE_INVITER when false.
     */
    public static final String ROLE_INVITER="CALLInviter";
    public static final String ROLE_INVITEE="CALLInvitee";
    /**
     * Every ongoing-call notification is posted under this one id, so a later post replaces the
     * earlier one instead of stacking.
     */
    public static final int CALL_NOTIFICATION_ID = 4000;

    /**
     * Holds the elapsed call seconds, incremented once per timer tick. Neither setupTime nor
     * cancelTime resets it, so a restarted timer carries on from the old count.
     */
    protected long time=0;
    /**
     * Counts heartbeat failures and is set back to 0 by any successful callCheck. The server-error
     * path and the offline path share it, with different limits (more than 5 and more than 3).
     */
    protected int serverError=0;
    protected String targetId = null;
    protected String roomId = null;
    protected String sessionId = null;
    /**
     * Starts true. onIncomingCallRinging sets it true and callRinging sets it false for an
     * outgoing ring. It decides the heartbeat role and whether mRingModeReceiver reacts at all.
     */
    protected boolean isIncoming = true;

    protected boolean isRemoteUserIn=false;
    protected HeadsetPlugReceiver headsetPlugReceiver = null;
    /**
     * This is static, so it is opened once, when the class loads, from the application context,
     * not from any activity.
     */
    public static SharedPreferences pref= SnsApplication.getContext().getSharedPreferences("FU_Beauty_Setting", Context.MODE_PRIVATE);

    /**
     * Created at the very start of onCreate, before the isHangup early return. The timer loop
     * posts to it on the main thread.
     */
    protected Handler handler;
    protected UpdateTimeRunnable updateTimeRunnable;
    protected Vibrator mVibrator;
    protected MediaPlayer mMediaPlayer;
    /**
     * Subclasses must set this before the timer's fifth-second heartbeat runs, because that code
     * calls mediaType.getValue().
     */
    protected RongCallCommon.CallMediaType mediaType;
    /**
     * Kept so releaseMediaPlayer can abandon the same focus request that initMediaPlayer made. The
     * listener itself ignores every focus change.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    protected boolean isFirstInit=true;

    protected Handler mHandler;
    private SensorManager mSensorManager;

    protected PickupDetector pickupDetector;
    protected PowerManager powerManager;
    /**
     * wakeLock is taken in createPowerManager. screenLock is only created there.
     * cancelPowerManager releases whichever of the two is held.
     */
    protected PowerManager.WakeLock wakeLock;
    protected PowerManager.WakeLock screenLock;

    /**
     * While an incoming call is not yet connected, this receiver keeps ringing in step with the
     * user's ringer switch. It is registered somewhere other than this class.
     */
    protected final BroadcastReceiver mRingModeReceiver = new BroadcastReceiver() {
        // The broadcast delivered right after registering is skipped
        boolean isFirstReceivedBroadcast = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag lives in this single receiver object, so only the first delivery it ever
            // gets is skipped, not the first one after each registration.
            if (isFirstReceivedBroadcast) {
                isFirstReceivedBroadcast = false;
                return;
            }
            // It reacts only while isIncoming is true, the action is a ringer-mode change, and
            // CallKitUtils reports no connected call.
            if (isIncoming && intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)
                    && !CallKitUtils.callConnected) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = audioManager.getRingerMode();
                Log.i(TAG, "Ring mode Receiver mode=" + ringerMode);
                // Each branch calls stopRing first. That halts any current sound or vibration and
                // resets the player to idle, so callRinging can set a new data source. Silent
                // stays quiet, vibrate starts only the vibrator, and normal restarts the system
                // ringtone.
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT:
                        stopRing();
                        break;

                    case AudioManager.RINGER_MODE_VIBRATE:
                        stopRing();
                        startVibrator();
                        break;

                    case AudioManager.RINGER_MODE_NORMAL:
                        stopRing();
                        callRinging(RingingMode.Incoming);
                        break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built before the hang-up check, so cancelTime and setupTime find it even
        // when the screen leaves early.
        handler=new Handler();
        Intent intent = getIntent();
        // A launch carrying a positive isHangup extra skips everything after this point: the
        // layout, EventBus registration, the player, ringing and the wake lock.
        if (intent.getIntExtra("isHangup", 0) > 0)
            return;
        setContentView(R.layout.activity_call_qn);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isNotTitle(true);
        // This subscription delivers HeadsetInfo events to onEventMainThread. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // Setting this lets onStart restore state from the floatbox extra whenever that extra is
        // present.
        shouldRestoreFloat=true;

        initFURenderer();
        // The callAction extra must hold an exact RongCallAction constant name. Enum valueOf
        // throws on a null or unknown string.
        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));

        // The player is created first, and audio focus requested with it, so onIncomingCallRinging
        // can go straight into callRinging.
        initMediaPlayer();
        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            onIncomingCallRinging();
        }

        // The wake lock is taken once for the life of the screen. onDestroy releases it through
        // cancelPowerManager.
        createPowerManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i(TAG,"BaseCallActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any trip to the background silences both the ringtone and the vibration, even if the
        // call is still ringing.
        stopRing();
    }

    private boolean shouldRestoreFloat;

    @Override
    protected void onStart() {
        super.onStart();
        // showOnGoingNotification puts this bundle into its relaunch intent, so returning through
        // the notification restores subclass state here.
        Bundle extras = getIntent().getBundleExtra("floatbox");
        if (shouldRestoreFloat && extras != null)
            onRestoreFloatBox(extras);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // shouldShowFloat is a static flag in CallKitUtils, set through setShouldShowFloat. It
        // applies to whichever call screen stops next.
        if (CallKitUtils.shouldShowFloat) {
            Bundle bundle = new Bundle();
            // The subclass fills the bundle and returns the action to resume with. The base hook
            // returns null, so by default no float box appears.
            String action = onSaveFloatBoxState(bundle);
            // Passing true lets the permission check open the settings screen. If the permission
            // is refused, the user only gets a toast and the screen stays.
            if (checkDrawOverlaysPermission(true)) {
                if (action != null) {
                    bundle.putString("action", action);
                    SnsCallFloatBoxView.showFB(getApplicationContext(), bundle);
                    // mediaType is read back from the bundle the subclass filled. A missing key
                    // reads as 0, which is then compared with AUDIO's value to choose the
                    // notification text.
                    int mediaType = bundle.getInt("mediaType");
                    showOnGoingNotification(this.getString(R.string.rc_call_on_going),
                            mediaType == RongCallCommon.CallMediaType.AUDIO.getValue() ?
                                    this.getString(R.string.rc_audio_call_on_going) : this.getString(R.string.rc_video_call_on_going));

                    // On API 21 and later, finishAndRemoveTask also drops the task from recents,
                    // so the float box or the notification becomes the way back into the call.
                    if (!isFinishing()) {
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                            this.finishAndRemoveTask();
                        }else {
                            finish();
                        }
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.rc_voip_float_window_not_allowed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: EventBus, headset receiver, wake locks, player. The first
        // exception skips the remaining steps and shows a toast asking the user to log in again.
        try{
            EventBus.getDefault().unregister(this);
            unRegisterHeadsetplugReceiver();

            cancelPowerManager();
            releaseMediaPlayer();
        }catch (Exception e){
            ToastUtils.showShort("出错了，请退出后重新登录");
            KLog.e(TAG,e);
        }

    }

    /**
     * 是否需要 显示浮窗
     * @param show ：true:显示，false：不显示
     */
    public void setShouldShowFloat(boolean show) {
        // The flag lives in a static field, so it outlives this activity instance and is seen by
        // the next onStop.
        CallKitUtils.shouldShowFloat = show;
    }


    public void regisHeadsetPlugReceiver() {
        // Registration happens only when BluetoothUtil reports Bluetooth support. Without it,
        // wired-headset plug events are not watched either.
        if (BluetoothUtil.isSupportBluetooth()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            headsetPlugReceiver = new HeadsetPlugReceiver();
            registerReceiver(headsetPlugReceiver, intentFilter);
        }
    }

    public void unRegisterHeadsetplugReceiver() {
        // The null check makes repeated calls harmless. Unregistering a receiver twice would make
        // Android throw IllegalArgumentException.
        if (headsetPlugReceiver != null) {
            this.unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    /**
     * Events are acted on only while this screen is in the foreground; otherwise they are just
     * logged.
     */
    public void onEventMainThread(HeadsetInfo headsetInfo) {
        if (headsetInfo != null && BluetoothUtil.isForground(this)) {
            KLog.i(TAG,"Insert=" + headsetInfo.isInsert() + ",headsetInfo.getType=" +
                    headsetInfo.getType().getValue());
            try {
                // Plugging in any headset turns the speaker off. A Bluetooth A2DP headset also
                // puts audio into communication mode and routes it over SCO.
                if (headsetInfo.isInsert()) {
                    RongCallClient.getInstance().setEnableSpeakerphone(false);
                    if (headsetInfo.getType() == HeadsetInfo.HeadsetType.BluetoothA2dp) {
                        AudioManager audioManager = (AudioManager) this.getSystemService(android.content.Context.AUDIO_SERVICE);
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.startBluetoothSco();
                        audioManager.setBluetoothScoOn(true);
                        audioManager.setSpeakerphoneOn(false);
                    }
                } else {
                    // Unplugging turns the speaker back on, unless a wired headset was removed
                    // while an A2DP device is still connected. In that case audio stays on
                    // Bluetooth.
                    if (!(headsetInfo.getType() == HeadsetInfo.HeadsetType.WiredHeadset && BluetoothUtil.hasBluetoothA2dpConnected())) {
                        RongCallClient.getInstance().setEnableSpeakerphone(true);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                FinLog.v("bugtags","SingleCallActivity->onEventMainThread Error="+e.getMessage());
            }
        } else {
            FinLog.v("bugtags","SingleCallActivity 不在前台！");
        }
    }

    /**
     * Each disconnect reason maps to one toast. Reasons not listed leave text null and show
     * nothing. For example, NETWORK_ERROR with the network actually up shows the generic
     * "terminated" text, not the network-error text.
     */
    protected void toastDisconnectReason(RongCallCommon.CallDisconnectedReason reason) {
        String text = null;
        switch (reason) {
            case CANCEL:
                text = getString(R.string.rc_voip_mo_cancel);
                break;
            case REJECT:
                text = getString(R.string.rc_voip_mo_reject);
                break;
            case HANGUP:
            case INIT_VIDEO_ERROR:
                text = getString(R.string.rc_voip_call_terminalted);
                break;
            case NO_RESPONSE:
            case BUSY_LINE:
                text = getString(R.string.rc_voip_mo_no_response);
                break;
            case NETWORK_ERROR:
                if (CallKitUtils.isNetworkAvailable(this)) {
                    text = getString(R.string.rc_voip_call_terminalted);
                } else {
                    text = getString(R.string.rc_voip_call_network_error);
                }
                break;
            case REMOTE_BUSY_LINE:
                text = getString(R.string.rc_voip_mt_busy_toast);
                break;
            case REMOTE_CANCEL:
                text = getString(R.string.rc_voip_mt_cancel);
                break;
            case REMOTE_NO_RESPONSE:
                text = getString(R.string.rc_voip_mt_no_response);
                break;
            case REMOTE_HANGUP:
                text = getString(R.string.rc_voip_call_terminalted);
                break;
            case REMOTE_REJECT:
                text = getString(R.string.rc_voip_mt_reject);
                break;
            case OTHER_DEVICE_HAD_ACCEPTED:
                text = getString(R.string.rc_voip_call_other);
                break;
        }
        if (text != null)
            ToastUtils.showShort(text);
    }


    

    /**
     * This hook runs in onCreate before the player is set up. The base version only logs.
     */
    protected void initFURenderer(){
        KLog.i(TAG,"initFURenderer...");

    }
    

    /**
     * stop is called only while playing, because stop in the wrong player state throws. The field
     * is then nulled so initMediaPlayer builds a fresh player. Audio mode goes back to normal and
     * the focus request is abandoned.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        AudioManager audioManager = (AudioManager) this.getSystemService(android.content.Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (onAudioFocusChangeListener != null)
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }


    private void initMediaPlayer() {
        // This does nothing while a player exists. So focus is requested only once per player,
        // with transient gain on the music stream.
        if (mMediaPlayer == null) {
            AudioManager audioManager = (AudioManager) this.getSystemService(android.content.Context.AUDIO_SERVICE);

            if (audioManager != null) {
                onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                    @Override
                    public void onAudioFocusChange(int focusChange) {
                    }
                };
                audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setVolume(0.8f, 0.8f);
            // Once prepareAsync in callRinging finishes, this listener loops and starts the sound,
            // so playback continues until stopRing or release.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        try {
                            mp.setLooping(true);
                            mp.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            Log.i(TAG, "setOnPreparedListener Error!");
                        }
                    }
                }
            });
        }
    }

    /**
     * 播放来电提示铃声。
     */
    public void onIncomingCallRinging() {
        isIncoming = true;
        // In normal ringer mode, the screen vibrates only if the system setting asks for it, then
        // plays the ringtone. Silent does nothing. Vibrate mode only vibrates.
        int type = NotificationUtil.getRingerMode(this);
        switch (type) {
            case AudioManager.RINGER_MODE_NORMAL:
                if (isVibrateWhenRinging())
                    startVibrator();
                callRinging(RingingMode.Incoming);
                break;

            case AudioManager.RINGER_MODE_SILENT:
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrator();
                break;
        }
    }

    protected void startVibrator() {
        // The system vibrator is fetched once and reused. Any earlier pattern is cancelled before
        // the new one starts.
        if (mVibrator == null) {
            mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator.cancel();
        }
        // The pattern waits 500 ms, then vibrates 1000 ms. Repeat index 0 loops it until cancel is
        // called in stopRing or here.
        long[] pattern = {500, 1000};
        mVibrator.vibrate(pattern, 0);
    }

    private boolean isVibrateWhenRinging() {
        ContentResolver resolver = this.getApplicationContext().getContentResolver();
        boolean isNeedVibrate;
        // The setting key is chosen by manufacturer. A missing setting reads as 0, which gives
        // false.
        if (Build.MANUFACTURER.equals("smartisan")) {
            isNeedVibrate = Settings.Global.getInt(resolver, "telephony_vibration_enabled", 0) == 1;
        }else if(Build.MANUFACTURER.equals("Xiaomi")){

           isNeedVibrate= Settings.System.getInt(resolver, "vibrate_in_normal", 0) == 1;
        }else {
            isNeedVibrate = Settings.System.getInt(resolver, Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
        }
        return isNeedVibrate;
    }



    /**
     * The player must be idle when this runs, as it is when new or after stopRing's reset;
     * otherwise setDataSource throws and the generic catch only logs. Incoming plays the system
     * default ringtone, while Incoming_Custom and Outgoing play bundled raw sounds.
     */
    public void callRinging(RingingMode mode){
        if (mode == RingingMode.Outgoing)
            isIncoming = false;
        try {
            initMediaPlayer();

            if (mode == RingingMode.Incoming) {
                Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                mMediaPlayer.setDataSource(this, ringUri);
            } else if (mode == RingingMode.Incoming_Custom || mode == RingingMode.Outgoing) {
                int ringId = mode == RingingMode.Outgoing ?
                        R.raw.voip_outgoing_ring : R.raw.voip_incoming_ring;
                AssetFileDescriptor file = getResources().openRawResourceFd(ringId);
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The resource descriptor is closed as soon as setDataSource has returned.
                file.close();
            }

            // On API 21 and later the ring is tagged with voice-communication usage. Older devices
            // use the voice-call stream instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();
                mMediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }

            // Preparation runs asynchronously, and the sound starts in the onPrepared listener set
            // up by initMediaPlayer.
            mMediaPlayer.prepareAsync();

            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // The speaker is on for both incoming modes and off for Outgoing, so the outgoing
                // ring plays through the earpiece.
                boolean isSpeakerOn = mode == RingingMode.Incoming || mode == RingingMode.Incoming_Custom ? true : false;
                audioManager.setSpeakerphoneOn(isSpeakerOn);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(0, 5, 0);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }  catch (Exception e){
            Log.i(TAG,"---onOutgoingCallRinging Error---" + e.getMessage());
        }
    }

    protected void stopRing() {
        try {
            // stop runs only while playing. reset then returns the kept player to idle, ready for
            // a new data source. The vibrator is cancelled too.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            if (mVibrator != null) {
                mVibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i(TAG,"mMediaPlayer stopRing error=" + e.getMessage());
        }
    }

    public void cancelTime(){
        // This only removes the pending tick. time keeps its value, so a later setupTime carries
        // on counting from it.
        if(handler!=null&&updateTimeRunnable!=null){
            handler.removeCallbacks(updateTimeRunnable);
        }
    }
    public void setupTime(final TextView timeView){
        try {
            // Any earlier runnable is removed first, so only one loop ticks. post runs the first
            // tick at once, so the display shows 00:01 right away.
            if (updateTimeRunnable != null)
                handler.removeCallbacks(updateTimeRunnable);
            timeView.setVisibility(View.VISIBLE);
            updateTimeRunnable = new UpdateTimeRunnable(timeView);
            handler.post(updateTimeRunnable);
        }catch (Exception e){
            KLog.e(TAG,e);
        }
    }

    /**
     * Same as the single-argument version, except each tick also hands the new second count to
     * timeCallBack.
     */
    public void setupTime(final TextView timeView, final TimeCallBack timeCallBack){
        try {
            if (updateTimeRunnable != null)
                handler.removeCallbacks(updateTimeRunnable);
            timeView.setVisibility(View.VISIBLE);
            updateTimeRunnable = new UpdateTimeRunnable(timeView, timeCallBack);
            handler.post(updateTimeRunnable);
        }catch (Exception e){
            KLog.e(TAG,e);
        }
    }

    /**
     * One instance drives the display, the heartbeat and the rescheduling. It reads the outer
     * fields time, roomName, isIncoming, mediaType and serverError.
     */
    protected class UpdateTimeRunnable implements Runnable {

        private TextView tv_time;
        private TimeCallBack timeCallBack;

        public UpdateTimeRunnable(TextView tv) {
            this.tv_time = tv;
        }

        public UpdateTimeRunnable(TextView tv, TimeCallBack timeCallBack) {
            this.tv_time = tv;
            this.timeCallBack = timeCallBack;
        }

        public void run() {
            time++;
            // Below one hour the display is mm:ss, from one hour up it is h:mm:ss. For example,
            // time 65 shows 01:05 and time 3725 shows 1:02:05.
            String timeFormat = time>=3600?String.format("%d:%02d:%02d", time/3600, (time%3600) / 60, time  % 60):String.format("%02d:%02d", (time%3600) / 60,time  % 60);
            this.tv_time.setText(timeFormat);

            if(timeCallBack!=null){
                timeCallBack.callback(time);
            }

            // time%5==1 runs a heartbeat every five seconds, on ticks 1, 6, 11 and so on.
            if(time%5==1) {
                // roomName must be set by the subclass. While it is empty, no heartbeat is sent
                // and only an error is logged.
                if(TextUtils.isEmpty(roomName)){
                    KLog.e(TAG,"callid is null");
                }else {
                    String role=isIncoming? ROLE_INVITEE:ROLE_INVITER;
                    if(isNetworkConnected()){
                        Call call = SnsRepository.getInstance().getQnCallService().callCheck(roomName,role,mediaType.getValue());
                        SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                serverError=0;
                                KLog.i(TAG,"roomName="+roomName +" callCheck ,onResponse,time="+time);
                            }

                            @Override
                            public void onError(int errCode,String errMessage) {
                                // Both checks below can fire on the same failure. Starting from 0,
                                // the sixth straight failure makes the counter 6, which is above
                                // 5, and calls notifyHangUp. An error code of 999 hangs up at once
                                // and shows the server's message.
                                serverError++;
                                KLog.i(TAG,"onError  -> roomName="+roomName +" callCheck ,onFailure,errCode="+errCode+",message:"+errMessage);

                                /**
                                 * 服务器异常，超过5次后挂断
                                 */
                                if(serverError>5){
                                    ToastUtils.showShort("服务器连接异常");
                                    notifyHangUp();
                                }

                                if(errCode==999){
                                    ToastUtils.showShort(errMessage);
                                    notifyHangUp();
                                }
                            }
                        });
                    }else {
                        // Offline ticks use the shared counter with a lower limit. Starting
                        // offline from 0, heartbeat ticks 1, 6, 11 and 16 bring it to 4, so at
                        // second 16 the disconnect is logged and the screen finishes.
                        serverError++;
                        if(serverError>3){
                            ToastUtils.showShort("网络连接失败");
                            SnsRepository.getInstance().getDbCallLogService().callDisConnected(roomName,3);
                            BaseCallActivity.this.finish();
                        }
                    }
                }
            }

            // The runnable reschedules itself every 1000 ms after each tick, until cancelTime or
            // setupTime removes it.
            handler.postDelayed(this, 1000);
        }
    }

    protected interface TimeCallBack {
        void callback(long time);
    }

    /**
     * The stored video setting picks the resolution: 0 and 3 give 480x640, 1 gives 1080x1920, 2
     * gives 720x1280, and anything else keeps 360x480. All run at 15 fps. The chosen title is
     * posted as a log, and audio and general RTC settings are then applied to RongCallClient.
     */
    public void audioVideoConfig(){
        //视频参数
        int config=SnsRepository.getInstance().getVideo();
        RCRTCVideoStreamConfig.Builder videoConfig = RCRTCVideoStreamConfig.Builder.create().setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_360_480).setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        RCRTCVideoStreamConfig.Builder videoConfig480 = RCRTCVideoStreamConfig.Builder.create().setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640).setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        RCRTCVideoStreamConfig.Builder videoConfig720 = RCRTCVideoStreamConfig.Builder.create().setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_720_1280).setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        RCRTCVideoStreamConfig.Builder videoConfig1080 = RCRTCVideoStreamConfig.Builder.create().setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920).setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        String videoConfigTitle;
        switch(config){
            case 0:
                videoConfig=videoConfig480;
                videoConfigTitle="config480";
                break;

            case 1:
                videoConfig=videoConfig1080;
                videoConfigTitle="config1080";
                break;

            case 2:
                videoConfig=videoConfig720;
                videoConfigTitle="config720";
                break;

            case 3:
                videoConfig=videoConfig480;
                videoConfigTitle="config480";
                break;

            default:
                videoConfigTitle="config360";
                break;
        }
        if(RongCallClient.getInstance()==null){
            ToastUtils.showShort("登录状态异常，请重新登录");
            SnsRepository.getInstance().logout();
            finish();
        }
        SnsRepository.getInstance().postLog("video:"+videoConfigTitle);
        // 获取call对象
        if(RongCallClient.getInstance()==null){
            ToastUtils.showShort("数据出错，请重新登录");
            return;
        }
        RongCallClient.getInstance().setVideoConfig(videoConfig);

        //音频参数
        RCRTCAudioStreamConfig.Builder audioConifg = RCRTCAudioStreamConfig.Builder.create()
                .setEchoCancel(RCRTCParamsType.AECMode.AEC_MODE2)
                .setNoiseSuppression(RCRTCParamsType.NSMode.NS_MODE3)
                .setNoiseSuppressionLevel(RCRTCParamsType.NSLevel.NS_HIGH);

        RongCallClient.getInstance().setAudioConfig(audioConifg);

        // The general RTC settings turn on hardware video encoding and decoding, a 32000 Hz audio
        // sample rate and stereo.
        RCRTCConfig.Builder configBuilder = RCRTCConfig.Builder.create();
        configBuilder.enableHardwareDecoder(true);//视频硬件解码
        configBuilder.enableHardwareEncoder(true);//视频硬件编码
        configBuilder.setAudioSampleRate(32000);
        configBuilder.enableStereo(true);
        RongCallClient.getInstance().setRTCConfig(configBuilder);
    }

    protected static final int LOSS_RATE_ALARM = 26;


    protected void createPowerManager() {
        // The powerManager guard means the wake lock is created and acquired only once, however
        // often this is called.
        if (powerManager != null) {
            return;
        }
        powerManager = ((PowerManager) getSystemService(POWER_SERVICE));
        // ACQUIRE_CAUSES_WAKEUP together with SCREEN_DIM turns the screen on and keeps it at least
        // dim. Without reference counting, one release frees the lock no matter how often it was
        // acquired.
        wakeLock = powerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        wakeLock.setReferenceCounted(false);

        wakeLock.acquire();

        // Proximity wake lock: screen turns off when held near the ear
        screenLock = powerManager.newWakeLock(0x00000020, TAG);
        screenLock.setReferenceCounted(false);
    }

    /**
     * This does nothing if createPowerManager never ran. Each lock is released only if held. Any
     * exception from releasing the proximity lock is swallowed.
     */
    protected void cancelPowerManager() {
        if (powerManager == null) {
            return;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (screenLock != null && screenLock.isHeld()) {
            try {
                screenLock.setReferenceCounted(false);
                screenLock.release();
            } catch (Exception e) {
            }
        }
    }

    public void showOnGoingNotification(String title, String content) {
        // The relaunch intent reuses this screen's action. It carries the saved float state plus
        // isDial as the floatbox extra, and asks for a resume through callAction.
        Intent intent = new Intent(getIntent().getAction());
        Bundle bundle = new Bundle();
        onSaveFloatBoxState(bundle);
        bundle.putBoolean("isDial", CallKitUtils.isDial);
        intent.putExtra("floatbox", bundle);
        intent.putExtra("callAction", RongCallAction.ACTION_RESUME_CALL.getName());

        // FLAG_UPDATE_CURRENT with the fixed request code 1000 replaces the extras of any earlier
        // pending intent, so a tap always resumes with the latest state.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(this, title, content, pendingIntent, CALL_NOTIFICATION_ID);
    }

    private void showNotification(Context context, String title, String content, PendingIntent pendingIntent, int notificationId) {
        // The notification is built silent, and FLAG_AUTO_CANCEL removes it when tapped.
        Notification notification = RongNotificationInterface.createNotification(context, title, pendingIntent, content, RongNotificationInterface.SoundType.SILENT, true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // On API 26 and later, a low-importance channel with no lights, vibration or sound is
        // created first. Its display name is looked up by resource name at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getResources().getString(context.getResources().getIdentifier("rc_notification_channel_name", "string", context.getPackageName()));
            NotificationChannel notificationChannel = new NotificationChannel("rc_notification_id", channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(-16711936);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The notification is posted under notificationId, so a later post with the same id
        // replaces it.
        if (notification != null) {
            RLog.i(TAG, "sendNotification() real notify! notificationId: " + notificationId + " notification: " + notification.toString());
            notificationManager.notify(notificationId, notification);
        }

    }

    protected boolean checkDrawOverlaysPermission(boolean gotoSettingIfNot) {
        boolean isChecked = false;
        // On xiaomi-branded devices or API 23 and later, the permission is checked through
        // PermissionCheckUtil. Older non-xiaomi devices always count as granted.
        if (Build.BRAND.toLowerCase().contains("xiaomi") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionCheckUtil.canDrawOverlays(this, gotoSettingIfNot)) {
                isChecked = true;
                checkingOverlaysPermission = false;
            } else {
                isChecked = false;
                if (gotoSettingIfNot && !Build.BRAND.toLowerCase().contains("xiaomi")) {
                    checkingOverlaysPermission = true;
                }
            }
        } else {
            isChecked = true;
            checkingOverlaysPermission = false;
        }

        return isChecked;
    }

    public static int dp2px(Context context, float dp) {
        // The result is cast to int, which truncates. For example, 10 dp at density 2.75 gives
        // 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    //数据恢复

    public void onRestoreFloatBox(Bundle bundle) {
    }


    /**
     * The return value is the action for the float box. Null, as returned here, makes onStop skip
     * the float box, the notification and finishing.
     */
    public String onSaveFloatBoxState(Bundle bundle) {
        return null;
    }

    /**
     * The heartbeat calls this after too many server errors or on error code 999. The base version
     * does nothing, so ending the call is up to subclasses.
     */
    protected void notifyHangUp(){}


    QNRemoteVideoTrack mQNRemoteVideoTrack;
    /**
     * Every Qiniu client callback below is empty here, so none of them changes state unless a
     * subclass overrides it.
     */
    @Override
    public void onUserPublished(String remoteUserID, List<QNRemoteTrack> trackList) {
    }

    @Override
    public void onUserUnpublished(String uid, List<QNRemoteTrack> list) {
    }

    @Override
    public void onUserReconnecting(String remoteUserID) {
    }

    @Override
    public void onUserReconnected(String remoteUserID) {
    }

    @Override
    public void onUserJoined(String remoteUserID, String userData) {

    }

    @Override
    public void onUserLeft(String remoteUserID) {

    }

    @Override
    public void onSubscribed(String remoteUserID, List<QNRemoteAudioTrack> remoteAudioTracks, List<QNRemoteVideoTrack> remoteVideoTracks) {

    }

    @Override
    public void onConnectionStateChanged(QNConnectionState qnConnectionState, QNConnectionDisconnectedInfo qnConnectionDisconnectedInfo) {

    }

    @Override
    public void onMediaRelayStateChanged(String relayRoom, QNMediaRelayState qnMediaRelayState) {

    }

    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {

    }


    QNRTCClient mClient;
    QNMicrophoneAudioTrack mMicrophoneAudioTrack;
    QNCameraVideoTrack mCameraVideoTrack;
    List<QNTranscodingLiveStreamingTrack> transcodingTracks = new ArrayList<>();
    /**
     * The heartbeat reads roomName as the call id. Every field in this group is package-private
     * and is not written anywhere in this class.
     */
    String roomName;
    String targetUserId;
    String remoteUserId;

    QNTranscodingLiveStreamingConfig qnTranscodingLiveStreamingConfig;



}
