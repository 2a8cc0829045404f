/*
 * Builds and owns the media stack for one RTC instance. The constructor may start a background
 * config fetch, starts the audio device manager, and builds a WebRTC field-trial string from
 * QNRTCSetting and RtcConfig. It then initializes a PeerConnectionFactory around that audio module
 * and a shared EGL context, hands the factory to QNRTCNative.init, and starts network monitoring.
 * Inner observers report network type changes, forward audio route changes on the main thread and
 * mirror WebRTC logs. destroy tears everything down and zeroes the session id.
 */
package com.qiniu.droid.rtc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNFileLogHelper;
import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.RtcConfig;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Loggable;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * RTC 核心引擎
 */
public final class RtcEngine {
    /**
     * Tracks registered here are destroyed and cleared by destroy.
     */
    final List<QNLocalTrack> localTracks = new ArrayList<>();
    /**
     * Used to move audio route callbacks onto the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Context appContext;
    com.qiniu.droid.rtc.renderer.audio.AudioTrackManager audioDevice;
    com.qiniu.droid.rtc.renderer.audio.AudioMixingManager audioRenderer;
    QNAudioFrameListener audioFrameListener;
    QNRTCEventListener eventListener;
    /**
     * Last connection type seen by NetworkTypeObserver; null until the first callback.
     */
    NetworkMonitorAutoDetect.ConnectionType networkType;
    /**
     * Created with the engine; its context feeds the hardware codec factories, and destroy
     * releases it.
     */
    private final EglBase eglBase = EglBase.create();
    private final QNRTCSetting setting;
    /**
     * Random per engine and set to 0 by destroy; callers compare against it to tell whether work
     * belongs to this live engine.
     */
    private long sessionId;
    private PeerConnectionFactory peerConnectionFactory;
    private final NetworkTypeObserver networkTypeObserver = new NetworkTypeObserver();

    public RtcEngine(Context context, QNRTCSetting rtcSetting) {
        appContext = context.getApplicationContext();
        // A null setting falls back to defaults, so the rest of the constructor never null-checks
        // it.
        setting = (rtcSetting == null) ? new QNRTCSetting() : rtcSetting;
        sessionId = new Random().nextLong();

        // 配置尚未获取时拉取配置，5 秒内不重复请求
        RtcConfig rtcConfig = RtcConfig.getInstance();
        // Fetches only while no fetch is running and either none has succeeded yet (lastFetchTime
        // 0) or the last success was more than 5000 ms ago; e.g. a fetch that succeeded 3 s ago
        // blocks a new one, while one that succeeded 6 s ago allows it.
        if (!rtcConfig.fetching && (rtcConfig.lastFetchTime == 0L || System.currentTimeMillis() - rtcConfig.lastFetchTime > 5000L)) {
            new Thread(new RtcConfig.FetchConfigTask()).start();
        }

        Context ctx = appContext.getApplicationContext();
        audioDevice = new com.qiniu.droid.rtc.renderer.audio.AudioTrackManager(ctx, setting);
        audioDevice.routeCallback = new AudioRouteListener();
        // Started before the factory is built, because its audioDeviceModule is handed to the
        // factory builder.
        audioDevice.start();
        Loggable loggable = new LogForwarder();
        JavaAudioDeviceModule adm = audioDevice.audioDeviceModule;
        EglBase.Context eglContext = getEglContext();

        // 初始化 peerConnection 工厂
        {
            Logger.info("Peer connection factory creating...");
            // Accumulates slash-separated name/value pairs; each entry ends with "/" so the next
            // one can be appended directly.
            String fieldTrials = "VideoFrameEmit/Enabled/"
                    + "WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/";
            fieldTrials += "QNRTC-DisableApmMultiBand/Enabled/";
            if (this.setting.isMaintainResolution()) {
                fieldTrials += "WebRTC-Video-MaintainResolutionDegradation/Enabled/";
            }
            // 编码器质量模式
            if (this.setting.isEncoderQualityMode() ||
                    RtcConfig.getInstance().openH264Mode == 2) {
                Logger.info("Encoder Quality mode");
                fieldTrials += "QNRTC-Encoder-RC-QUALITY-MODE/Enabled/";
                MediaCodecVideoEncoder.setEncodeQualityMode();
            }
            if (this.setting.isAEC3Enabled()) {
                fieldTrials += "WebRTC-Aec3Enable/Enabled/";
            }

            // Only alignments 16 and 32 add a trial, and only with hardware codecs on; any other
            // value adds nothing.
            if (setting.isHWCodecEnabled() && RtcConfig.getInstance().getResolutionAlignment() == 16) {
                fieldTrials += "QNRTC-ForceSimulcastALignment16/Enabled/";
            } else if (setting.isHWCodecEnabled() && RtcConfig.getInstance().getResolutionAlignment() == 32) {
                fieldTrials += "QNRTC-ForceSimulcastALignment32/Enabled/";
            }

            // Support of RSFEC-01
            fieldTrials += "WebRTC-AudioRedEnabled/Enabled/";
            fieldTrials += "WebRTC-RSFEC-01-Advertised/Enabled/WebRTC-RSFEC-01/Enabled/";
            // Caller-supplied trials go last, after the built-in ones.
            if (!TextUtils.isEmpty(setting.getFieldTrials())) {
                fieldTrials += setting.getFieldTrials();
            }

            // initialize must precede builder(). The log severity is mapped by ordinal, so
            // QNRTCSetting's log level enum must list levels in the same order as
            // Logging.Severity; a null level gives LS_NONE.
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext)
                    .setInjectableLogger(loggable, (setting.getLogLevel() != null) ? Logging.Severity.values()[setting.getLogLevel().ordinal()] : Logging.Severity.LS_NONE)
                    .setEnableInternalTracer(false)
                    .setFieldTrials(fieldTrials)
                    .createInitializationOptions());

            PeerConnectionFactory.Builder factoryBuilder = PeerConnectionFactory.builder();
            // The shared EGL context drives the default hardware-capable factories, installed only
            // when hardware codecs are enabled and openH264Mode is 0; otherwise the builder's own
            // defaults apply.
            if (setting.isHWCodecEnabled() && RtcConfig.getInstance().openH264Mode == 0) {
                factoryBuilder.setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglContext));
                factoryBuilder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglContext, false, false));
            }

            factoryBuilder.setOptions(null);
            factoryBuilder.setAudioDeviceModule(adm);
            this.peerConnectionFactory = factoryBuilder.createPeerConnectionFactory();
            Logger.info("Peer connection factory created.");
        }

        // Runs after the factory exists, because init reads its native handle; the app files
        // directory is used as the storage path.
        QNRTCNative.init(setting, context.getFilesDir().getPath(), peerConnectionFactory);

        NetworkMonitor.getInstance().addObserver(networkTypeObserver);
        NetworkMonitor.getInstance().startMonitoring(context);
    }

    public EglBase.Context getEglContext() {
        return eglBase.getEglBaseContext();
    }

    /**
     * Synchronized with destroy, so a check never races with the id being zeroed.
     */
    public synchronized boolean isCurrentSession(long sessionId) {
        return sessionId == this.sessionId;
    }

    public synchronized long getSessionId() {
        return sessionId;
    }

    /**
     * Teardown mirrors construction: audio rendering and monitoring stop first, local tracks are
     * destroyed before QNRTCNative.deInit, and the factory is disposed last, after the EGL context
     * is released.
     */
    public synchronized void destroy() {
        if (audioRenderer != null) {
            audioRenderer.stop();
            audioRenderer.release();
            audioRenderer = null;
        }
        NetworkMonitor.getInstance().removeObserver(networkTypeObserver);
        NetworkMonitor.getInstance().stopMonitoring();
        if (audioDevice != null) {
            audioDevice.routeCallback = null;
            audioDevice.release();
        }

        for (QNLocalTrack track : localTracks) {
            track.destroy();
        }
        localTracks.clear();

        QNRTCNative.deInit();
        eglBase.release();
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        peerConnectionFactory.dispose();

        sessionId = 0;
        Logger.info("destroy()");
    }

    final class NetworkTypeObserver implements NetworkMonitor.NetworkObserver {
        @Override
        public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            // The first callback always reports, since networkType starts null; repeated identical
            // types are suppressed, but networkType is updated every time.
            if (networkType == null || !networkType.equals(connectionType)) {
                // NetworkType is not APIFired, so it goes straight to native without buffering.
                QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.NetworkType, new PlatformEvent.EventNetworkType(connectionType));
            }
            networkType = connectionType;
        }
    }

    final class AudioRouteListener implements com.qiniu.droid.rtc.renderer.audio.AudioRouteCallback {
        @Override
        public void onAudioDeviceChanged(final QNAudioDevice device) {
            // Posted to the main looper so listeners always run on the main thread; eventListener
            // is read when the post runs, not when the change happened.
            mainHandler.post(() -> notifyAudioRouteChanged(device));
        }

        private void notifyAudioRouteChanged(QNAudioDevice device) {
            if (eventListener != null) {
                eventListener.onAudioRouteChanged(device);
            }
        }
    }

    final class LogForwarder implements Loggable {
        @Override
        public void onLogMessage(String message, Logging.Severity severity, String tag) {

            // Severities other than verbose, info, warning and error, such as LS_NONE, fall back
            // to Log.d.
            switch (severity) {
                case LS_VERBOSE:
                    Log.v(tag, message);
                    break;
                case LS_INFO:
                    Log.i(tag, message);
                    break;
                case LS_WARNING:
                    Log.w(tag, message);
                    break;
                case LS_ERROR:
                    Log.e(tag, message);
                    break;
                default:
                    Log.d(tag, message);
                    break;
            }
            // The file log gets a one-letter level; unmatched severities stay "N".
            String sev = "N";
            switch (severity) {
                case LS_VERBOSE:
                    sev = "V";
                    break;
                case LS_INFO:
                    sev = "I";
                    break;
                case LS_WARNING:
                    sev = "W";
                    break;
                case LS_ERROR:
                    sev = "E";
                    break;
                default:
                    break;
            }
            // The current thread id is recorded alongside the message.
            QNFileLogHelper.getInstance().onLogMessage(sev, tag, message, android.os.Process.myTid());
        }
    }
}
