/*
 * Wraps a native RTC client handle and forwards joining and leaving, publish and subscribe,
 * messaging, live streaming, statistics and media relay calls to static native methods that take
 * the handle as their first argument. Every public entry point first checks the handle through
 * checkNativeHandle. Once destroy has zeroed it, calls are dropped with a warning, and getters
 * return DISCONNECTED, null or a fresh empty collection. Listener registrations return their own
 * native handles, which are kept in fields so destroy can release them before the client itself.
 * Live streaming events arrive through a nested wrapper that reposts each callback to the main
 * looper.
 */
package com.qiniu.droid.rtc;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.util.QNLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QNRTCClient {
    private static final String TAG = "QNRTCClient";
    /**
     * Native client handle. Zero means destroyed or never valid, and checkNativeHandle treats zero
     * as the signal to drop every call.
     */
    private long nativeClient;
    /**
     * Handle returned when the live streaming wrapper was registered natively. It stays zero until
     * setLiveStreamingListener first runs with a live handle, and destroy resets it to zero after
     * unregistering.
     */
    private long nativeLiveStreamingListener;
    /**
     * There is a single wrapper per client, created on the first setLiveStreamingListener call. It
     * is also used locally to report validation errors, so those errors are delivered only if a
     * listener was set beforehand.
     */
    private QNLiveStreamingListenerWrapper mLiveStreamingListener;
    /**
     * Handle of the currently registered native network quality listener, or zero when none is
     * registered. setNetworkQualityListener replaces it and destroy releases it.
     */
    private long nativeNetworkQualityListener;

    /**
     * Package-private, so the handle is supplied from inside the package. A zero handle is
     * rejected with a RuntimeException, so an instance never starts out unusable.
     */
    QNRTCClient(long nativeClient) {
        if (nativeClient == 0) {
            throw new RuntimeException("Failed to create nativeClient!");
        }
        this.nativeClient = nativeClient;
        QNLogger.info(TAG + " " + nativeClient);
    }

    public void setAutoSubscribe(boolean subscribe) {
        if (checkNativeHandle()) {
            nativeSetAutoSubscribe(nativeClient, subscribe);
        }
    }

    public void setClientRole(QNClientRole role, QNClientRoleResultCallback callback) {
        if (checkNativeHandle()) {
            nativeSetClientRole(nativeClient, role, callback);
        }
    }

    public void join(String token) {
        join(token, null);
    }

    public void join(String token, String userData) {
        if (checkNativeHandle()) {
            nativeJoin(nativeClient, token, userData);
        }
    }

    public void leave() {
        if (checkNativeHandle()) {
            nativeLeave(nativeClient);
        }
    }

    /**
     * The varargs overloads copy the array into a new ArrayList so the native layer always
     * receives a List. Publishing without a callback passes null for it.
     */
    public void publish(QNLocalTrack... tracks) {
        publish(null, new ArrayList<>(Arrays.asList(tracks)));
    }

    public void publish(List<QNLocalTrack> tracks) {
        publish(null, tracks);
    }

    public void publish(QNPublishResultCallback callback, QNLocalTrack... tracks) {
        publish(callback, new ArrayList<>(Arrays.asList(tracks)));
    }

    public void publish(QNPublishResultCallback callback, List<QNLocalTrack> tracks) {
        if (checkNativeHandle()) {
            nativePublish(nativeClient, tracks, callback);
        }
    }

    public void unpublish(QNLocalTrack... tracks) {
        unpublish(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void unpublish(List<QNLocalTrack> tracks) {
        if (checkNativeHandle()) {
            nativeUnPublish(nativeClient, tracks);
        }
    }

    /**
     * Same pattern as publish: the array is wrapped in a new ArrayList before reaching the List
     * overload, which does the handle check.
     */
    public void subscribe(QNRemoteTrack... tracks) {
        subscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void subscribe(List<QNRemoteTrack> tracks) {
        if (checkNativeHandle()) {
            nativeSubscribe(nativeClient, tracks);
        }
    }

    public void unsubscribe(QNRemoteTrack... tracks) {
        unsubscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void unsubscribe(List<QNRemoteTrack> tracks) {
        if (checkNativeHandle()) {
            nativeUnSubscribe(nativeClient, tracks);
        }
    }

    /**
     * Delegates with a null user list, and the native side decides what a null list means.
     */
    public void sendMessage(String id, String message) {
        sendMessage(null, id, message);
    }

    public void sendMessage(List<String> users, String id, String message) {
        if (checkNativeHandle()) {
            nativeSendMessage(nativeClient, users, id, message);
        }
    }

    /**
     * Falls back to DISCONNECTED when the handle is zero, for example after destroy, instead of
     * querying native code.
     */
    public QNConnectionState getConnectionState() {
        if (checkNativeHandle()) {
            return nativeGetConnectionState(nativeClient);
        } else {
            return QNConnectionState.DISCONNECTED;
        }
    }

    /**
     * The wrapper is created and registered natively only once, on the first call with a live
     * handle. Later calls just swap the user listener inside it, so passing null silences
     * callbacks without unregistering the native listener.
     */
    public void setLiveStreamingListener(QNLiveStreamingListener listener) {
        if (checkNativeHandle()) {
            if (mLiveStreamingListener == null) {
                mLiveStreamingListener = new QNLiveStreamingListenerWrapper(new Handler(Looper.getMainLooper()));
                nativeLiveStreamingListener = nativeSetLiveStreamingListener(nativeClient, mLiveStreamingListener);
            }
            mLiveStreamingListener.setListener(listener);
        }
    }

    /**
     * Validation runs before the handle check. A null config, or one with neither an audio nor a
     * video track, is rejected locally and logged. It is also reported through the wrapper's
     * onError with type START and code 10053, but only if a live streaming listener was set
     * earlier.
     */
    public void startLiveStreaming(QNDirectLiveStreamingConfig liveStreamingConfig) {
        if (liveStreamingConfig == null) {
            QNLogger.warn("QNDirectLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                // With no config there is no stream ID, so the error carries an empty string.
                mLiveStreamingListener.onError("", new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START, 10053, "Start live streaming failed because config is null."));
            }
            return;
        }
        if (liveStreamingConfig.getAudioTrack() == null && liveStreamingConfig.getVideoTrack() == null) {
            QNLogger.warn("skip startLiveStreaming, QNDirectLiveStreamingConfig must contain one track at least");
            if (mLiveStreamingListener != null) {
                mLiveStreamingListener.onError(liveStreamingConfig.getStreamID(),
                        new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START, 10053, "Start live streaming failed because audio and video tracks are both null."));
            }
            return;
        }
        if (checkNativeHandle()) {
            nativeStartDirectStreaming(nativeClient, liveStreamingConfig);
        }
    }

    /**
     * Unlike the direct variant, only a null config is rejected locally, and the track contents
     * are left to the native side.
     */
    public void startLiveStreaming(QNTranscodingLiveStreamingConfig liveStreamingConfig) {
        if (liveStreamingConfig == null) {
            QNLogger.warn("QNTranscodingLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                mLiveStreamingListener.onError("", new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START, 10053, "Start live streaming failed because config is null."));
            }
            return;
        }
        if (checkNativeHandle()) {
            nativeStartTranscodingStreaming(nativeClient, liveStreamingConfig);
        }
    }

    /**
     * Stop reports a null config with type STOP. Any other config goes straight to native code
     * when the handle is valid.
     */
    public void stopLiveStreaming(QNDirectLiveStreamingConfig liveStreamingConfig) {
        if (liveStreamingConfig == null) {
            QNLogger.warn("QNDirectLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                mLiveStreamingListener.onError("", new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP, 10053, "Stop live streaming failed because config is null."));
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStopDirectStreaming(nativeClient, liveStreamingConfig);
        }
    }

    public void stopLiveStreaming(QNTranscodingLiveStreamingConfig liveStreamingConfig) {
        if (liveStreamingConfig == null) {
            QNLogger.warn("QNTranscodingLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                mLiveStreamingListener.onError("", new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP, 10053, "Stop live streaming failed because config is null."));
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStopTranscodingStreaming(nativeClient, liveStreamingConfig);
        }
    }

    /**
     * A null or empty track list is rejected with an UPDATE error for the given stream ID. Unlike
     * the other validation paths nothing is logged here, so with no listener set nothing reports
     * the rejection.
     */
    public void setTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
        if (transcodingTracks == null || transcodingTracks.isEmpty()) {
            if (mLiveStreamingListener != null) {
                mLiveStreamingListener.onError(streamID,
                        new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE, 10053, "Update live streaming tracks failed because transcodingTracks is invalid."));
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeSetTranscodingTracks(nativeClient, streamID, transcodingTracks);
        }
    }

    /**
     * Same validation as setTranscodingLiveStreamingTracks, but the rejection is also logged. The
     * error type is UPDATE for removal too.
     */
    public void removeTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
        if (transcodingTracks == null || transcodingTracks.isEmpty()) {
            QNLogger.warn("skip removeTranscodingLiveStreamingTracks, dummy parameters");
            if (mLiveStreamingListener != null) {
                mLiveStreamingListener.onError(streamID,
                        new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE, 10053, "Update live streaming tracks failed because transcodingTracks is invalid."));
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeRemoveTranscodingTracks(nativeClient, streamID, transcodingTracks);
        }
    }

    /**
     * Goes straight to the static RendererHelper without checking the handle, so it is not tied to
     * this client's handle and still runs after destroy.
     */
    public void setRemoteTracksMixedAudioListener(QNAudioFrameListener listener) {
        RendererHelper.setMixedAudioListener(listener);
    }

    /**
     * Returns a new empty list rather than null when the handle is zero, so callers can iterate
     * without a null check.
     */
    public List<QNTrack> getPublishedTracks() {
        if (checkNativeHandle()) {
            return nativeGetPublishedTracks(nativeClient);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the list getters, this returns null when the handle is zero, so callers must handle
     * null even for a user that exists.
     */
    public QNRemoteUser getRemoteUser(String userID) {
        if (checkNativeHandle()) {
            return nativeGetRemoteUser(nativeClient, userID);
        } else {
            return null;
        }
    }

    public List<QNRemoteUser> getRemoteUsers() {
        if (checkNativeHandle()) {
            return nativeGetRemoteUsers(nativeClient);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Any previously registered native listener is released first, and a new one is registered
     * only for a non-null listener, so passing null just unregisters. This differs from
     * setLiveStreamingListener, which registers once and swaps the target.
     */
    public void setNetworkQualityListener(QNNetworkQualityListener listener) {
        if (checkNativeHandle()) {
            if (nativeNetworkQualityListener != 0) {
                nativeUnSetNetworkQualityListener(nativeClient, nativeNetworkQualityListener);
                nativeNetworkQualityListener = 0;
            }
            if (listener != null) {
                nativeNetworkQualityListener = nativeSetNetworkQualityListener(nativeClient, listener);
            }
        }
    }

    /**
     * The statistics getters share a rule: a fresh empty HashMap when the handle is zero. The
     * native methods return a raw Map that is assigned to the typed return without checks, so the
     * key and value types depend on what native code fills in.
     */
    public Map<String, QNNetworkQuality> getUserNetworkQuality() {
        if (checkNativeHandle()) {
            return nativeGetUserNetworkQuality(nativeClient);
        } else {
            return new HashMap<>();
        }
    }


    public Map<String, QNRemoteVideoTrackStats> getRemoteVideoTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetRemoteVideoTrackStats(nativeClient);
        } else {
            return new HashMap<>();
        }
    }

    public Map<String, QNRemoteAudioTrackStats> getRemoteAudioTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetRemoteAudioTrackStats(nativeClient);
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Local video stats map each key to a list, while the other stats getters map each key to a
     * single object.
     */
    public Map<String, List<QNLocalVideoTrackStats>> getLocalVideoTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetLocalVideoTrackStats(nativeClient);
        } else {
            return new HashMap<>();
        }
    }

    public Map<String, QNLocalAudioTrackStats> getLocalAudioTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetLocalAudioTrackStats(nativeClient);
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Media relay calls forward the configuration and callback unchanged. When the handle is zero,
     * the callback is never invoked.
     */
    public void startMediaRelay(QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback) {
        if (checkNativeHandle()) {
            nativeStartMediaRelay(nativeClient, configuration, callback);
        }
    }

    public void updateMediaRelay(QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback) {
        if (checkNativeHandle()) {
            nativeUpdateMediaRelay(nativeClient, configuration, callback);
        }
    }

    public void stopMediaRelay(QNMediaRelayResultCallback callback) {
        if (checkNativeHandle()) {
            nativeStopMediaRelay(nativeClient, callback);
        }
    }

    /**
     * Central guard for every native call. It logs a warning naming this instance and returns
     * false when the handle is zero.
     */
    private boolean checkNativeHandle() {
        if (nativeClient == 0) {
            QNLogger.warn("Invalid native handle " + this + "; check !!!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Teardown order matters: both native listeners are unregistered while nativeClient is still
     * valid, then the client is destroyed and the handle zeroed. Zeroing makes a second destroy,
     * and every later public call, a logged no-op.
     */
    void destroy() {
        if (checkNativeHandle()) {
            if (nativeLiveStreamingListener != 0) {
                nativeUnSetLiveStreamingListener(nativeClient, nativeLiveStreamingListener);
                nativeLiveStreamingListener = 0;
            }
            // With the wrapper dropped, later validation errors have no listener to reach. A later
            // setLiveStreamingListener call cannot recreate it because the handle is already zero.
            mLiveStreamingListener = null;
            if (nativeNetworkQualityListener != 0) {
                nativeUnSetNetworkQualityListener(nativeClient, nativeNetworkQualityListener);
                nativeNetworkQualityListener = 0;
            }
            nativeDestroy(nativeClient);
            nativeClient = 0;
        }
        QNLogger.info("destroy");
    }

    /**
     * All natives are static and take the handle explicitly, so every call must pass nativeClient,
     * which is why each public method checks it first.
     */
    private static native void nativeSetAutoSubscribe(long client, boolean subscribe);

    private static native void nativeSetClientRole(long client, QNClientRole role, QNClientRoleResultCallback callback);

    private static native void nativeJoin(long client, String token, String userData);

    private static native void nativeLeave(long client);

    private static native void nativePublish(long client, List<QNLocalTrack> tracks, QNPublishResultCallback reply);

    private static native void nativeUnPublish(long client, List<QNLocalTrack> tracks);

    private static native void nativeSubscribe(long client, List<QNRemoteTrack> tracks);

    private static native void nativeUnSubscribe(long client, List<QNRemoteTrack> tracks);

    private static native void nativeSendMessage(long client, List<String> users, String id, String message);

    private static native QNConnectionState nativeGetConnectionState(long client);

    private static native void nativeStartDirectStreaming(long client, QNDirectLiveStreamingConfig liveStreamingConfig);

    private static native void nativeStopDirectStreaming(long client, QNDirectLiveStreamingConfig liveStreamingConfig);

    private static native void nativeStartTranscodingStreaming(long client, QNTranscodingLiveStreamingConfig liveStreamingConfig);

    private static native void nativeStopTranscodingStreaming(long client, QNTranscodingLiveStreamingConfig liveStreamingConfig);

    private static native void nativeSetTranscodingTracks(long client, String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks);

    private static native void nativeRemoveTranscodingTracks(long client, String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks);

    /**
     * Returns a handle for this registration, stored so it can later be passed to
     * nativeUnSetLiveStreamingListener.
     */
    private static native long nativeSetLiveStreamingListener(long client, QNLiveStreamingListener listener);

    private static native void nativeUnSetLiveStreamingListener(long client, long nativeLiveStreamingListener);

    private static native List<QNTrack> nativeGetPublishedTracks(long client);

    private static native QNRemoteUser nativeGetRemoteUser(long client, String userID);

    private static native List<QNRemoteUser> nativeGetRemoteUsers(long client);

    private static native long nativeSetNetworkQualityListener(long client, QNNetworkQualityListener listener);

    private static native void nativeUnSetNetworkQualityListener(long client, long nativeNetworkQualityListener);

    private static native Map nativeGetUserNetworkQuality(long client);

    private static native Map nativeGetRemoteVideoTrackStats(long client);

    private static native Map nativeGetRemoteAudioTrackStats(long client);

    private static native Map nativeGetLocalVideoTrackStats(long client);

    private static native Map nativeGetLocalAudioTrackStats(long client);

    private static native void nativeStartMediaRelay(long client, QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback);

    private static native void nativeUpdateMediaRelay(long client, QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback);

    private static native void nativeStopMediaRelay(long client, QNMediaRelayResultCallback callback);

    private static native void nativeDestroy(long client);

    /**
     * Adapter registered with native code once per client. It forwards each live streaming event
     * to the current user listener on the Handler's thread, which setLiveStreamingListener builds
     * on the main looper.
     */
    static class QNLiveStreamingListenerWrapper implements QNLiveStreamingListener {
        private final Handler mMainHandler;
        /**
         * Swapped by setListener at any time. Each posted runnable reads it when it runs, not when
         * it was posted.
         */
        private QNLiveStreamingListener mUserListener;

        QNLiveStreamingListenerWrapper(Handler handler) {
            this.mMainHandler = handler;
        }

        void setListener(QNLiveStreamingListener listener) {
            mUserListener = listener;
        }

        @Override
        public void onStarted(final String streamID) {
            // The listener is read inside the runnable, so an event queued before
            // setListener(null) is dropped, and one queued before a swap reaches the new listener.
            mMainHandler.post(() -> {
                QNLiveStreamingListener listener = mUserListener;
                if (listener != null) {
                    listener.onStarted(streamID);
                }
            });
        }

        @Override
        public void onStopped(final String streamID) {
            mMainHandler.post(() -> {
                QNLiveStreamingListener listener = mUserListener;
                if (listener != null) {
                    listener.onStopped(streamID);
                }
            });
        }

        @Override
        public void onTranscodingTracksUpdated(final String streamID) {
            mMainHandler.post(() -> {
                QNLiveStreamingListener listener = mUserListener;
                if (listener != null) {
                    listener.onTranscodingTracksUpdated(streamID);
                }
            });
        }

        @Override
        public void onError(final String streamID, final QNLiveStreamingErrorInfo errorInfo) {
            // QNRTCClient also calls this directly for local validation errors, so those errors
            // arrive later on the main thread rather than inside the failing call.
            mMainHandler.post(() -> {
                QNLiveStreamingListener listener = mUserListener;
                if (listener != null) {
                    listener.onError(streamID, errorInfo);
                }
            });
        }
    }
}
