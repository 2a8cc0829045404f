/*
 * Bridges the Java SDK to a native RTC core. init passes the settings, resolution alignment,
 * storage path and the WebRTC factory's native handle to nativeInit and keeps the returned handle;
 * deInit releases that handle. The create methods are thin JNI wrappers. APIFired platform events
 * never go straight to native: they are queued on a lazily started "QNRTC" HandlerThread. Its
 * EventHandler buffers them in pendingEvents while nativeHandle is 0 and forwards them once it is
 * set, and init posts message 1 so earlier buffered events get replayed. Every other event type
 * goes to native directly on the calling thread.
 */
package com.qiniu.droid.rtc.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.RtcConfig;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.CustomAudioTrackImpl;
import com.qiniu.droid.rtc.track.CustomVideoTrackImpl;
import com.qiniu.droid.rtc.track.MicrophoneAudioTrackImpl;
import com.qiniu.droid.rtc.track.ScreenVideoTrackImpl;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.PeerConnectionFactory;

public class QNRTCNative {
    /**
     * Only read or written inside EventHandler.handleMessage, so access is serialized on the
     * handler's looper thread; stays null until the first event has to be buffered.
     */
    private static List<Object> pendingEvents; // nativeInit 之前缓存的 APIFired 事件
    /**
     * Zero means the native core is not initialized; the handler checks it per message, which is
     * why it is volatile and why deInit resets it.
     */
    private static volatile long nativeHandle;
    /**
     * Created on the first APIFired event, possibly before init, and dropped by deInit so the next
     * such event starts a fresh thread.
     */
    private static volatile EventHandler eventHandler;

    public static void init(QNRTCSetting setting, String storagePath, PeerConnectionFactory factory) {
        // Must finish before the flush below, because the handler only forwards events once
        // nativeHandle is non-zero.
        nativeHandle = nativeInit(setting, RtcConfig.getInstance().getResolutionAlignment(), storagePath, factory.getNativeOwnedFactoryAndThreads());

        /*
         * 全局变量这里（nativeInit）初始化时间比较晚，致使第一次初始化的时候
         * 已经产生的事件都在 EventHandler.handleMessage 方法中等待
         * 下面发送消息将这些等待中的消息进行上报
         */
        EventHandler handler = eventHandler;
        if (handler != null) {
            // Message 1 is queued behind any event messages already waiting, so those are handled
            // before the buffer is replayed.
            handler.sendEmptyMessage(1);
        }
    }

    public static void deInit() {
        nativeDeInit(nativeHandle);
        // After the reset, later APIFired events are buffered again until the next init.
        nativeHandle = 0;

        synchronized (QNRTCNative.class) {
            if (eventHandler != null) {
                // Quitting ends the HandlerThread started by recordPlatformEvent; messages still
                // queued on it are not delivered.
                eventHandler.getLooper().quit();
                eventHandler = null;
            }
        }
    }

    /**
     * Returns the native client handle from nativeCreateClient; the listener is handed to native
     * as is.
     */
    public static long createClient(QNRTCClientConfig clientConfig, QNClientEventListener listener) {
        return nativeCreateClient(clientConfig, listener);
    }

    public static void recordPlatformEvent(PlatformEvent.PlatformEventType eventType, Object messageObject) {
        if (eventType == PlatformEvent.PlatformEventType.APIFired) {
            EventHandler handler;
            synchronized (QNRTCNative.class) {
                // Starts the worker thread lazily so events fired before init can still be captured.
                if (eventHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("QNRTC");
                    handlerThread.start();
                    eventHandler = new QNRTCNative.EventHandler(handlerThread.getLooper());
                }
                handler = eventHandler;
            }
            // what = 0 marks an API event to record, and the payload travels as obj.
            handler.sendMessage(handler.obtainMessage(0, messageObject));
        } else {
            // Non-API events skip the queue and the nativeHandle check entirely.
            nativeRecordPlatformEvent(eventType, messageObject);
        }
    }

    public static void reportEvent(PlatformEvent.PlatformEventType eventType, Object messageObject) {
        recordPlatformEvent(eventType, messageObject);
    }

    public static void reportPlatformEvent(PlatformEvent.PlatformEventType eventType, Object messageObject) {
        recordPlatformEvent(eventType, messageObject);
    }

    public static void platformErrorHappened(PlatformEvent.EventSDKError error) {
        nativePlatformErrorHappened(error);
    }

    public static MicrophoneAudioTrackImpl createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig trackConfig) {
        return nativeCreateMicrophoneAudioTrack(trackConfig);
    }

    public static CustomAudioTrackImpl createCustomAudioTrack(QNCustomAudioTrackConfig trackConfig) {
        return nativeCreateCustomAudioTrack(trackConfig);
    }

    public static CameraVideoTrackImpl createCameraVideoTrack(QNCameraVideoTrackConfig trackConfig) {
        return nativeCreateCameraVideoTrack(trackConfig);
    }

    public static ScreenVideoTrackImpl createScreenVideoTrack(QNScreenVideoTrackConfig trackConfig) {
        return nativeCreateScreenVideoTrack(trackConfig);
    }

    public static CustomVideoTrackImpl createCustomVideoTrack(QNCustomVideoTrackConfig trackConfig) {
        return nativeCreateCustomVideoTrack(trackConfig);
    }

    private static native long nativeInit(QNRTCSetting setting, int resolutionAlignment, String storagePath, long nativeOwnedFactoryHandle);

    private static native void nativeDeInit(long nativeHandle);

    private static native long nativeCreateClient(QNRTCClientConfig clientConfig, QNClientEventListener listener);

    private static native void nativeRecordPlatformEvent(PlatformEvent.PlatformEventType eventType, Object messageObject);

    private static native void nativePlatformErrorHappened(PlatformEvent.EventSDKError error);

    private static native MicrophoneAudioTrackImpl nativeCreateMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig trackConfig);

    private static native CustomAudioTrackImpl nativeCreateCustomAudioTrack(QNCustomAudioTrackConfig trackConfig);

    private static native CameraVideoTrackImpl nativeCreateCameraVideoTrack(QNCameraVideoTrackConfig trackConfig);

    private static native ScreenVideoTrackImpl nativeCreateScreenVideoTrack(QNScreenVideoTrackConfig trackConfig);

    private static native CustomVideoTrackImpl nativeCreateCustomVideoTrack(QNCustomVideoTrackConfig trackConfig);

    static final class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Code 0 records one API event, code 1 replays the buffer, and any other code is
            // ignored.
            int event = msg.what;
            Object messageO = msg.obj;

            if (event != 0) {// 0事件之外的都是其他事件
                if (event == 1) {// nativeInit 完成后上报缓存的事件
                    if (QNRTCNative.pendingEvents != null) {
                        for (Object object : QNRTCNative.pendingEvents) {
                            QNRTCNative.nativeRecordPlatformEvent(PlatformEvent.PlatformEventType.APIFired, object);
                        }
                        // Cleared after replay so a later message 1 does not send the same events
                        // twice.
                        QNRTCNative.pendingEvents.clear();
                    }
                }
            } else {// API 事件：JNI 未初始化时先缓存，初始化完成后再上报
                if (QNRTCNative.nativeHandle == 0) {// JNI 还没有初始化，先缓存
                    if (QNRTCNative.pendingEvents == null) {
                        QNRTCNative.pendingEvents = new ArrayList<>();
                    }
                    QNRTCNative.pendingEvents.add(messageO);
                    // Logged once for every event that gets buffered.
                    Logger.error("Please invoke QNRTC.init first!!!");
                } else {
                    QNRTCNative.nativeRecordPlatformEvent(PlatformEvent.PlatformEventType.APIFired, messageO);
                }
            }

        }
    }

}
