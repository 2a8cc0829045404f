/*
 * Logs each event of an active call under one tag and does nothing else. No method keeps state,
 * changes the call or uses the SurfaceView arguments, so registering it only traces the call's
 * lifecycle: from outgoing or connected, through remote user changes and stream and network
 * reports, to disconnect and errors.
 */
package com.caltebex.sns.im;

import android.view.SurfaceView;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

import java.util.HashMap;

import me.goldze.mvvmhabit.utils.KLog;

//<< 通话监听
public class SnsRongCallListener implements IRongCallListener {
    static String TAG = "SNS---SnsRongCallListener";


    @Override
    public void onCallOutgoing(RongCallSession rongCallSession, SurfaceView surfaceView) {
        KLog.i(TAG, "onCallOutgoing," + rongCallSession.getCallId());
    }

    @Override
    public void onCallConnected(RongCallSession rongCallSession, SurfaceView surfaceView) {
        KLog.i(TAG, "onCallConnected," + rongCallSession.getCallId());

    }

    /**
     * Logs both the enum name and its numeric value, so a disconnect reason can be matched either
     * way.
     */
    @Override
    public void onCallDisconnected(RongCallSession rongCallSession, RongCallCommon.CallDisconnectedReason callDisconnectedReason) {
        KLog.i(TAG, "onCallDisconnected," + rongCallSession.getCallId() + "," + callDisconnectedReason.name() + "," + callDisconnectedReason.getValue());

    }

    @Override
    public void onRemoteUserRinging(String userId) {
        KLog.i(TAG, "onRemoteUserRinging," + userId);

    }

    @Override
    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType callMediaType, int userType, SurfaceView surfaceView) {
        KLog.i(TAG, "onRemoteUserJoined," + userId);

    }

    @Override
    public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType callMediaType) {
        KLog.i(TAG, "onRemoteUserInvited," + userId);

    }

    /**
     * Only the user id is logged; the disconnect reason passed here is not.
     */
    @Override
    public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason callDisconnectedReason) {
        KLog.i(TAG, "onRemoteUserLeft," + userId);

    }

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType callMediaType, SurfaceView surfaceView) {
        KLog.i(TAG, "onMediaTypeChanged," + userId);

    }

    /**
     * Logs the same value-and-name pair as for disconnects, with the numeric value first.
     */
    @Override
    public void onError(RongCallCommon.CallErrorCode callErrorCode) {
        KLog.i(TAG, "onError," + callErrorCode.getValue() + "," + callErrorCode.name());

    }

    /**
     * The disabled flag is not logged, only the user id; the microphone callback below works the
     * same way.
     */
    @Override
    public void onRemoteCameraDisabled(String userId, boolean disabled) {
        KLog.i(TAG, "onRemoteCameraDisabled," + userId);

    }

    @Override
    public void onRemoteMicrophoneDisabled(String userId, boolean disabled) {
        KLog.i(TAG, "onRemoteMicrophoneDisabled," + userId);
    }

    /**
     * Only the user id is logged here, while onNetworkSendLost below logs both of its numbers.
     */
    @Override
    public void onNetworkReceiveLost(String userId, int lossRate) {
        KLog.i(TAG, "onNetworkReceiveLost," + userId);

    }

    @Override
    public void onNetworkSendLost(int lossRate, int delay) {
        KLog.i(TAG, "onNetworkSendLost,lossRate=" + lossRate + ",delay=" + delay);

    }

    /**
     * The parameters arrive as height then width, and the log keeps that order; the user id is not
     * logged.
     */
    @Override
    public void onFirstRemoteVideoFrame(String userId, int height, int width) {
        KLog.i(TAG, "onFirstRemoteVideoFrame,height=" + height + ",width=" + width);

    }

    @Override
    public void onAudioLevelSend(String audioLevel) {
        KLog.i(TAG, "onAudioLevelSend," + audioLevel);

    }

    /**
     * Logs only the number of entries in the map, not the levels themselves.
     */
    @Override
    public void onAudioLevelReceive(HashMap<String, String> hashMap) {
        KLog.i(TAG, "onAudioLevelReceive," + hashMap.size());

    }

    @Override
    public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {
        KLog.i(TAG, "onRemoteUserPublishVideoStream," + userId + "," + streamId + "," + tag);

    }

    @Override
    public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
        KLog.i(TAG, "onRemoteUserUnpublishVideoStream," + userId + "," + streamId + "," + tag);

    }
}
