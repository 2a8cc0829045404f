/*
 * Static entry point that holds one engine and at most one client for the process. init builds
 * the engine and loads cached preferences once. The create methods then build a client or local
 * tracks through the native layer and register the tracks with the engine, while the audio methods
 * reach into the engine's audio device. deinit undoes this in order: the client leaves and is
 * destroyed, registered views are released, then the engine is destroyed. After that, every method
 * that checks for a missing engine logs and returns early or returns null.
 */
package com.qiniu.droid.rtc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNFileLogHelper;
import com.qiniu.droid.rtc.QNInnerClassUtil;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.RtcConfig;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioMixingManager;
import com.qiniu.droid.rtc.renderer.audio.AudioTrackManager;
import com.qiniu.droid.rtc.renderer.audio.BluetoothScoController;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.CustomAudioTrackImpl;
import com.qiniu.droid.rtc.track.CustomVideoTrackImpl;
import com.qiniu.droid.rtc.track.MicrophoneAudioTrackImpl;
import com.qiniu.droid.rtc.track.ScreenVideoTrackImpl;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;

public final class RendererHelper {
    /**
     * Null before init and after deinit. Nearly every method checks it first and logs instead of
     * acting.
     */
    private static RtcEngine manager;
    /**
     * The single client; createClient refuses to make a second one until deinit clears this field.
     */
    private static QNRTCClient client;
    /**
     * Stops init from running twice and deinit from running without a prior init.
     */
    private static boolean initialized = false;
    /**
     * Views registered through addRenderView; deinit releases them and then clears the list.
     */
    private static List<QNRenderView> renderViews = new ArrayList<>();

    // Forwards client events to the main thread while the session is still current.
    static final class MainThreadClientListener implements QNClientEventListener {
        private final QNClientEventListener listener;
        private final Handler handler;
        private final long clientId;

        /**
         * clientId is the engine's session id at the time the wrapper is created. Each event is
         * checked against it when it is delivered on the main thread, not when it is posted.
         */
        MainThreadClientListener(final QNClientEventListener listener, Handler handler, long clientId) {
            this.listener = listener;
            this.handler = handler;
            this.clientId = clientId;
        }

        /**
         * Reads the static manager at delivery time. Events queued before deinit are therefore
         * dropped once the engine is gone, and events queued before a newer session are dropped
         * once the session differs. A null wrapped listener drops everything.
         */
        private boolean isActive() { return listener != null && manager != null && manager.isCurrentSession(clientId); }

        @Override
        public final void onConnectionStateChanged(QNConnectionState state, QNConnectionDisconnectedInfo info) {
            // Every callback follows this pattern: post to the main-thread handler and forward
            // from there. The listener therefore always runs on the main thread, in the order the
            // events were posted.
            handler.post(() -> notifyConnectionStateChanged(state, info));
        }

        private void notifyConnectionStateChanged(QNConnectionState state, QNConnectionDisconnectedInfo info) {
            if (isActive()) {
                listener.onConnectionStateChanged(state, info);
            }
        }

        @Override
        public final void onUserJoined(String remoteUserId, String userData) {
            handler.post(() -> notifyUserJoined(remoteUserId, userData));
        }

        private void notifyUserJoined(String remoteUserId, String userData) {
            if (isActive()) {
                listener.onUserJoined(remoteUserId, userData);
            }
        }

        @Override
        public final void onUserReconnecting(String remoteUserId) {
            handler.post(() -> notifyUserReconnecting(remoteUserId));
        }

        private void notifyUserReconnecting(String remoteUserId) {
            if (isActive()) {
                listener.onUserReconnecting(remoteUserId);
            }
        }

        @Override
        public final void onUserReconnected(String remoteUserId) {
            handler.post(() -> notifyUserReconnected(remoteUserId));
        }

        private void notifyUserReconnected(String remoteUserId) {
            if (isActive()) {
                listener.onUserReconnected(remoteUserId);
            }
        }

        @Override
        public final void onUserLeft(String remoteUserId) {
            handler.post(() -> notifyUserLeft(remoteUserId));
        }

        private void notifyUserLeft(String remoteUserId) {
            if (isActive()) {
                listener.onUserLeft(remoteUserId);
            }
        }

        @Override
        public final void onUserPublished(String remoteUserId, List<QNRemoteTrack> list) {
            handler.post(() -> notifyUserPublished(remoteUserId, list));
        }

        private void notifyUserPublished(String remoteUserId, List<QNRemoteTrack> list) {
            if (isActive()) {
                listener.onUserPublished(remoteUserId, list);
            }
        }

        @Override
        public final void onUserUnpublished(String remoteUserId, List<QNRemoteTrack> list) {
            handler.post(() -> notifyUserUnpublished(remoteUserId, list));
        }

        private void notifyUserUnpublished(String remoteUserId, List<QNRemoteTrack> list) {
            if (isActive()) {
                listener.onUserUnpublished(remoteUserId, list);
            }
        }

        @Override
        public final void onSubscribed(
                String remoteUserId,
                List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {
            handler.post(() -> notifySubscribed(remoteUserId, audioTracks, videoTracks));
        }

        private void notifySubscribed(
                String remoteUserId,
                List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {
            if (isActive()) {
                listener.onSubscribed(remoteUserId, audioTracks, videoTracks);
            }
        }

        @Override
        public final void onMessageReceived(QNCustomMessage customMessage) {
            handler.post(() -> notifyMessageReceived(customMessage));
        }

        private void notifyMessageReceived(QNCustomMessage customMessage) {
            if (isActive()) {
                listener.onMessageReceived(customMessage);
            }
        }

        @Override
        public final void onMediaRelayStateChanged(String roomName, QNMediaRelayState state) {
            handler.post(() -> notifyMediaRelayStateChanged(roomName, state));
        }

        private void notifyMediaRelayStateChanged(String roomName, QNMediaRelayState state) {
            if (isActive()) {
                listener.onMediaRelayStateChanged(roomName, state);
            }
        }
    }

    /**
     * A second call while initialized only logs a warning and keeps the existing engine and
     * listener. This must come before every other method here, since they depend on the engine it
     * creates.
     */
    public static void init(Context context, QNRTCSetting setting, QNRTCEventListener eventListener) {
        if (initialized) {
            Logger.warn("Already init QNRTC!");
            return;
        }

        Logger.info("QNRTCCore init, version: WebRTC-cc969f3e8aab;QNDroidRTC-74f09691");
        QNFileLogHelper.getInstance().init(context);
        RtcConfig config = RtcConfig.getInstance();
        // RtcConfig is loaded once per process, because deinit never resets its flag and
        // re-initializing reuses the cached values. Missing preference keys default to -1, -1 and
        // false.
        if (!config.ready) {
            config.ready = true;
            Logger.debug("init()");
            config.context = context.getApplicationContext();
            config.preferences = config.context.getSharedPreferences(RtcConfig.preferencesName, Context.MODE_PRIVATE);
            config.audioSampleRate = config.preferences.getInt(RtcConfig.audioSampleRateKey, -1);
            config.resolutionAlignment = config.preferences.getInt(RtcConfig.resolutionAlignmentKey, -1);
            config.softAecEnabled = config.preferences.getBoolean(RtcConfig.webrtcSoftAecKey, false);
        }
        // initialized is set only at the end of this sequence, after the engine exists and the
        // base-info platform event has been recorded.
        manager = new RtcEngine(context, setting);
        manager.eventListener = eventListener;
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.BaseInfo, new PlatformEvent.EventBaseInfo());

        initialized = true;
    }

    public static void deinit() {
        Logger.info("QNRTCCore deinit");
        // Without a prior init this only logs and changes nothing.
        if (!initialized) {
            Logger.warn("deinit without init QNRTC!");
            return;
        }
        // The client leaves before it is destroyed and cleared, so createClient can build a new
        // one after the next init.
        if (client != null) {
            client.leave();
            QNInnerClassUtil.innerDestroyClient(client);
            client = null;
        }
        // Only QNSurfaceView and QNTextureView instances are released; other QNRenderView types
        // are just dropped when the list is cleared.
        for (QNRenderView qnRenderView : renderViews) {
            if (qnRenderView instanceof QNSurfaceView) {
                ((QNSurfaceView) qnRenderView).release();
            } else if (qnRenderView instanceof QNTextureView) {
                ((QNTextureView) qnRenderView).release();
            }
        }
        renderViews.clear();

        // The engine is destroyed last, after the client and views that were created against it.
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
        QNFileLogHelper.getInstance().release();

        initialized = false;

    }

    /**
     * Returns null and logs when a client already exists or init has not run. Events for the new
     * client are wrapped so they reach the listener on the main thread, and only while the engine
     * session current at this moment is still current.
     */
    public static QNRTCClient createClient(QNRTCClientConfig config, QNClientEventListener listener) {
        if (client == null && manager != null) {
            // The session id is read once, here; any later session makes this wrapper drop all
            // events.
            client = QNInnerClassUtil.innerCreateRTCClient(QNRTCNative.createClient(
                    config, new MainThreadClientListener(listener, new Handler(Looper.getMainLooper()), manager.getSessionId())));
        } else {
            Logger.warn("Create client with manager " + manager + ", client " + client);
            return null;
        }
        return client;
    }

    /**
     * Returns null when init has not run or the native layer fails, in which case nothing is
     * registered. A track that succeeds is bound to the engine's audio device with its config and
     * added to the engine's local tracks.
     */
    public static QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        if (manager == null) {
            Logger.warn("Create track with null manager.");
            return null;
        }
        MicrophoneAudioTrackImpl impl = QNRTCNative.createMicrophoneAudioTrack(config);
        if (impl != null) {
            impl.init(manager.audioDevice, config);
            manager.localTracks.add(impl);
        } else {
            Logger.warn("create MicrophoneAudioTrack fail!");
        }
        return impl;
    }

    public static QNCustomAudioTrack createCustomAudioTrack(QNCustomAudioTrackConfig config) {
        if (manager == null) {
            Logger.warn("Create track with null manager.");
            return null;
        }
        CustomAudioTrackImpl impl = QNRTCNative.createCustomAudioTrack(config);
        if (impl != null) {
            impl.init(manager.audioDevice, config);
            manager.localTracks.add(impl);
        } else {
            Logger.warn("create CustomAudioTrack fail!");
        }
        return impl;
    }

    /**
     * Video tracks are initialized from their config alone, without the audio device, and are then
     * added to the engine's local tracks like the audio ones.
     */
    public static QNCameraVideoTrack createCameraVideoTrack(QNCameraVideoTrackConfig config) {
        if (manager == null) {
            Logger.warn("Create track with null manager.");
            return null;
        }
        CameraVideoTrackImpl impl = QNRTCNative.createCameraVideoTrack(config);
        if (impl != null) {
            impl.init(config);
            manager.localTracks.add(impl);
        } else {
            Logger.warn("create CameraVideoTrack fail!");
        }
        return impl;
    }

    public static QNScreenVideoTrack createScreenVideoTrack(QNScreenVideoTrackConfig config) {
        if (manager == null) {
            Logger.warn("Create track with null manager.");
            return null;
        }
        ScreenVideoTrackImpl impl = QNRTCNative.createScreenVideoTrack(config);
        if (impl != null) {
            impl.init(config);
            manager.localTracks.add(impl);
        } else {
            Logger.warn("create ScreenVideoTrack fail!");
        }
        return impl;
    }

    public static QNCustomVideoTrack createCustomVideoTrack(QNCustomVideoTrackConfig config) {
        if (manager == null) {
            Logger.warn("Create track with null manager.");
            return null;
        }
        CustomVideoTrackImpl impl = QNRTCNative.createCustomVideoTrack(config);
        if (impl != null) {
            impl.init(config);
            manager.localTracks.add(impl);
        } else {
            Logger.warn("create CustomVideoTrack fail!");
        }

        return impl;
    }

    /**
     * Applies the speaker route. When the speaker is turned off while Bluetooth is the current
     * device, SCO is stopped, its state is reset to 0 and it is started again, so the Bluetooth
     * link is restarted.
     */
    public static void setSpeakerphoneOn(boolean on) {
        if (manager == null) {
            Logger.warn("Set audio route with null manager.");
            return;
        }
        AudioTrackManager audioTrackManager = manager.audioDevice;
        Logger.info("setSpeakerphoneOn " + on);
        audioTrackManager.setSpeakerphoneEnabled(on);
        if (!on && QNAudioDevice.BLUETOOTH.equals(audioTrackManager.currentDevice)) {
            //reset bt device
            BluetoothScoController bluetoothScoController = audioTrackManager.bluetoothSco;
            bluetoothScoController.stopSco();
            bluetoothScoController.state = 0;
            bluetoothScoController.startSco();
        }
    }

    /**
     * Mutes playback through the audio controller's speaker mute; before init this only logs.
     */
    public static void setMuted(boolean muted) {
        if (manager == null) {
            Logger.warn("Set mute with null manager.");
            return;
        }
        manager.audioDevice.audioController.setSpeakerMute(muted);
    }

    /**
     * The engine remembers one listener. Null removes that remembered listener from the dispatcher
     * and forgets it; non-null stores the new one and replaces the old one with it in the
     * dispatcher. When no dispatcher exists yet, only the stored reference changes.
     */
    public static void setMixedAudioListener(QNAudioFrameListener listener) {
        if (manager == null) {
            Logger.warn("Set mixed listener with null manager.");
            return;
        }
        if (listener == null) {
            AudioTrackManager audioTrackManager = manager.audioDevice;
            QNAudioFrameListener oldListener = manager.audioFrameListener;
            if (audioTrackManager.frameDispatcher != null) {
                AudioTrackManager.AudioFrameDispatcher dispatcher = audioTrackManager.frameDispatcher;
                // The dispatcher's listener list is guarded by its owner's lock.
                synchronized (audioTrackManager.listenersLock) {
                    dispatcher.listeners.remove(oldListener);
                }
            }
            manager.audioFrameListener = null;
        } else {
            QNAudioFrameListener oldListener = manager.audioFrameListener;
            manager.audioFrameListener = listener;
            AudioTrackManager audioTrackManager = manager.audioDevice;
            if (audioTrackManager.frameDispatcher != null) {
                AudioTrackManager.AudioFrameDispatcher dispatcher = audioTrackManager.frameDispatcher;
                // Takes the same lock as the removal branch above before touching the dispatcher's
                // list.
                synchronized (audioTrackManager.listenersLock) {
                    dispatcher.listeners.remove(oldListener);
                    dispatcher.listeners.add(listener);
                }
            }
        }
    }

    /**
     * Created on the first call from the audio device's mixing source and cached on the engine.
     * Repeated calls return one instance until deinit discards the engine.
     */
    public static AudioMixingManager getMixedAudioRenderer() {
        if (manager == null) {
            Logger.warn("Get mixed instance with null manager.");
            return null;
        }
        if (manager.audioRenderer == null) {
            manager.audioRenderer = new AudioMixingManager(manager.audioDevice.mixingSource, manager.audioDevice);
        }
        return manager.audioRenderer;
    }

    /**
     * Reads from the current engine, so init must have run first.
     */
    public static EglBase.Context getEglContext() {
        return manager.getEglContext();
    }

    /**
     * Returns the engine's context; the same precondition on init holds.
     */
    public static Context getContext() {
        return manager.appContext;
    }

    /**
     * Views added here are released by deinit. The list keeps every call's entry, including
     * repeats of the same view.
     */
    public static void addRenderView(QNRenderView renderView) {
        renderViews.add(renderView);
    }

    /**
     * No file-name prefix is passed here; setLogFileEnabledWithPath is the variant that supplies one.
     */
    public static void setLogFileEnabled(boolean enabled) {
        QNFileLogHelper.getInstance().setLogFileEnabled(enabled, null);
    }

    public static void setLogFileEnabledWithPath(boolean enabled, String fileNamePrefix) {
        QNFileLogHelper.getInstance().setLogFileEnabled(enabled, fileNamePrefix);
    }

    public static void setLogFileMaxCount(int maxCount) {
        // Zero or negative counts are rejected with an error log, and the previous limit stays in
        // effect because the helper is never called.
        if (maxCount <= 0) {
            Logger.error("Log file count can not less than or equal to 0");
            return;
        }

        QNFileLogHelper.getInstance().setLogFileMaxCount(maxCount);
    }
}
