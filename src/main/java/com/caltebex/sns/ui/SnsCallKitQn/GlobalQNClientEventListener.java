/*
 * Receives the Qiniu RTC client's callbacks and logs each one through KLog, mostly after turning
 * the SDK objects into JSON with Gson. Only the connection-state callback acts on what it
 * receives. On CONNECTED it shows a long Toast and then calls the registered
 * ConnectionStateListener, which is how QnCallActivity learns it can publish its tracks. One
 * instance is shared through getInstance, so the Context from the first call and the last listener
 * passed to setConnectionStateListener serve every later caller.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * ================================================
 * 注解：Rtc监听器，可监听Rtc客户端的状态信息
 * <p>
 * ================================================
 */
public class GlobalQNClientEventListener implements QNClientEventListener {
    public static final String TAG = "SNS---" + GlobalQNClientEventListener.class.getSimpleName();
    /**
     * Lazily created singleton that stays null until the first getInstance call.
     */
    private static GlobalQNClientEventListener instance;
    /**
     * Context used for the Toast; it comes from the first getInstance call, and contexts passed
     * later are ignored.
     */
    private Context context;
    //连接状态监听器
    private ConnectionStateListener mConnectionStateListener;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private GlobalQNClientEventListener(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared instance and creates it on the first call; the context argument is used
     * only at that point.
     */
    public static GlobalQNClientEventListener getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalQNClientEventListener(context);
        }
        return instance;
    }

    /**
     * Rtc连接状态发生变化的回调
     */
    @Override
    public void onConnectionStateChanged(QNConnectionState qnConnectionState, QNConnectionDisconnectedInfo qnConnectionDisconnectedInfo) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onConnectionStateChanged -> qnConnectionState:" + qnConnectionState);
        KLog.i(TAG, "GlobalQNClientEventListener -> onConnectionStateChanged -> qnConnectionDisconnectedInfo:" + new Gson().toJson(qnConnectionDisconnectedInfo));
        // Every state other than CONNECTED falls to the else branch, which only logs and never
        // notifies the listener.
        if (QNConnectionState.CONNECTED == qnConnectionState) {
            //连接成功
            KLog.i(TAG, "GlobalQNClientEventListener -> onConnectionStateChanged -> 七牛RTC连接成功。。。");
            // The Toast is shown before the listener check, so it appears even when no listener is
            // registered.
            Toast.makeText(context, "七牛RTC初始化成功", Toast.LENGTH_LONG).show();
            // The listener is optional; with none set, a successful connection only logs and shows
            // the Toast.
            if (mConnectionStateListener != null)
                mConnectionStateListener.connected();
        } else {//连接失败
            // A null disconnect info skips this second log, though the unconditional log above has
            // already recorded it.
            if (qnConnectionDisconnectedInfo != null) {
                KLog.i(TAG, "GlobalQNClientEventListener -> onConnectionStateChanged -> 七牛RTC连接失败,qnConnectionDisconnectedInfo:" + new Gson().toJson(qnConnectionDisconnectedInfo));
            }
        }
    }

    /**
     * 某个远端用户加入房间时的回调
     *
     * @param remoteUserID 远端用户 ID
     * @param userData     该用户鉴权时传入的 userData 数据
     */
    @Override
    public void onUserJoined(String remoteUserID, String userData) {
        // This callback and the room callbacks after it only log; they keep no state and notify no
        // listener.
        KLog.i(TAG, "GlobalQNClientEventListener -> onUserJoined -> remoteUserID:" + remoteUserID + ",userData:" + userData);
    }

    /**
     * 远端用户正在重连时的回调
     * @param remoteUserID 远端用户 ID
     */
    @Override
    public void onUserReconnecting(String remoteUserID) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onUserReconnecting -> remoteUserID:" + remoteUserID);
    }

    /**
     * 远端用户重连成功时的回调
     * @param remoteUserID 远端用户 ID
     */
    @Override
    public void onUserReconnected(String remoteUserID) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onUserReconnected -> remoteUserID:" + remoteUserID);

    }

    /**
     * 某个远端用户离开房间时的回调
     * @param remoteUserID 远端用户 ID
     */
    @Override
    public void onUserLeft(String remoteUserID) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onUserLeft -> remoteUserID:" + remoteUserID);
    }

    /**
     * 远端用户发布音视频时的回调
     * @param remoteUserID 远端用户 ID
     * @param list         发布音视频的信息
     */
    @Override
    public void onUserPublished(String remoteUserID, List<QNRemoteTrack> list) {
        // Gson serialises the track list by reflection; a null list is written as "null".
        KLog.i(TAG, "GlobalQNClientEventListener -> onUserPublished -> remoteUserID:" + remoteUserID + ",list:" + new Gson().toJson(list));

    }

    /**
     * 远端用户停止发布音视频时的回调
     * @param remoteUserID 远端用户 ID
     * @param list         停止发布音视频的信息
     */

    @Override
    public void onUserUnpublished(String remoteUserID, List<QNRemoteTrack> list) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onUserUnpublished -> remoteUserID:" + remoteUserID + ",list:" + new Gson().toJson(list));

    }

    /**
     * 订阅用户成功会收到此回调
     * @param remoteUserID 远端用户 ID
     * @param audioTracks  订阅成功的远端音频信息列表
     * @param videoTracks  订阅成功的远端视频信息列表
     */
    @Override
    public void onSubscribed(String remoteUserID, List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onSubscribed -> remoteUserID:" + remoteUserID);

        KLog.i(TAG, "GlobalQNClientEventListener -> onSubscribed -> audioTracks:" + new Gson().toJson(audioTracks));

        KLog.i(TAG, "GlobalQNClientEventListener -> onSubscribed -> videoTracks:" + new Gson().toJson(videoTracks));


    }


    /**
     * 接收到发布端的消息会收到此回调
     * @param qnCustomMessage 自定义消息
     */
    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onMessageReceived -> qnCustomMessage:" + new Gson().toJson(qnCustomMessage));
    }

    /**
     * 房间内转推 CDN 状态变更的回调通知
     */
    @Override
    public void onMediaRelayStateChanged(String remoteUserID, QNMediaRelayState qnMediaRelayState) {
        KLog.i(TAG, "GlobalQNClientEventListener -> onMediaRelayStateChanged -> remoteUserID:" + remoteUserID + ",qnMediaRelayState:" + new Gson().toJson(qnMediaRelayState));
    }

    /**
     * Only one listener is held at a time, so this replaces any earlier one, and passing null
     * stops the notifications.
     */
    public void setConnectionStateListener(ConnectionStateListener connectionStateListener) {
        mConnectionStateListener = connectionStateListener;
    }

    /**
     * Callback run from onConnectionStateChanged each time the reported state is CONNECTED.
     */
    public interface ConnectionStateListener {
        void connected();//连接成功
    }
}
