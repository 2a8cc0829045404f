// Stand-in for RongCloud CallLib (vendor SDK, not served): the 1:1 call client. Signalling travels as IM
// messages of object name "RC:VCSignal" (CallSignalMessage) through the IM stand-in's relay:
//   caller startCall  -> invite  -> callee: received-call listeners (onReceivedCall / onCheckPermission),
//                                   callee answers ringing -> caller: onRemoteUserRinging
//   callee acceptCall -> accept  -> both: onCallConnected, then onRemoteUserJoined(peer)
//   either hangUpCall -> hangup(reason) -> the peer: onRemoteUserLeft (if connected), onCallDisconnected(REMOTE_*)
//   a callee already in a call answers hangup(BUSY_LINE); no answer within 60 s ends the call as NO_RESPONSE.
// Events reach the listener set with setVoIPCallListener on the main thread, in that order; events raised
// while no listener is set wait for the next one. A connected call also joins the RTC room named by the call
// id (RCRTCEngine), publishing the default audio (and video) stream. Audio and video themselves are devices:
// the video views are plain SurfaceViews and frame listeners are never fed. At the end of a call the summary
// (CallSTerminateMessage) is put into the peer's conversation.
package io.rong.calllib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RTCErrorCode;

import io.rong.callkit.model.HangUpEvent;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongCallClient {
    private static final String TAG = "RongCallClient";
    static final long RING_TIMEOUT_MS = 60_000;
    private static final RongCallClient INSTANCE = new RongCallClient();
    private static final List<IRongReceivedCallListener> RECEIVED_OBSERVERS = new CopyOnWriteArrayList<>();
    private static volatile IRongReceivedCallListener receivedCallListener;
    private static volatile Context context;

    static {
        RongIMClient.registerMessageType(CallSignalMessage.class);
        RongIMClient.registerMessageType(CallSTerminateMessage.class);
        RongIMClient.addOnReceiveMessageListener((message, left) -> INSTANCE.onMessage(message));
    }

    private interface Event {
        void to(IRongCallListener l);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Event> waiting = new ArrayList<>();
    private final Set<String> ended = new HashSet<>();
    private volatile IRongCallListener callListener;
    private RongCallSession session;
    private boolean connected;
    private Runnable timeout;
    private boolean localAudioEnabled = true;
    private boolean speakerphoneEnabled;
    private RCRTCConfig.Builder rtcConfig;

    private RongCallClient() {
    }

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** Loads the call client with the app context (the IM client's init does it, so invitations are heard). */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The listener that presents incoming calls; with none, the client opens the call screen itself
     * (action io.rong.intent.action.voip.SINGLEAUDIO / SINGLEVIDEO, extras callSession, callAction
     * ACTION_INCOMING_CALL, checkPermissions). */
    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    /** A further listener told of every incoming call after the presenting one. */
    public static void addReceivedCallListener(IRongReceivedCallListener listener) {
        if (listener != null && !RECEIVED_OBSERVERS.contains(listener)) {
            RECEIVED_OBSERVERS.add(listener);
        }
    }

    public static void removeReceivedCallListener(IRongReceivedCallListener listener) {
        RECEIVED_OBSERVERS.remove(listener);
    }

    /** The listener of the current call's events (the call screen); events raised while none is set wait for it. */
    public void setVoIPCallListener(IRongCallListener listener) {
        callListener = listener;
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                flush(listener);
            } else {
                main.post(() -> flush(callListener));
            }
        }
    }

    // ---- calls ----

    /** Places a 1:1 call to targetId; answers the call id, or null when refused (onError tells why). */
    public String startCall(Conversation.ConversationType conversationType, String targetId, List<String> userIds,
                            String extra, RongCallCommon.CallMediaType mediaType, List<String> observerUserIds) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        if (session != null) {
            fire(l -> l.onError(RongCallCommon.CallErrorCode.ONE_CALL_EXISTED));
            return null;
        }
        if (self == null || targetId == null || targetId.equals(self) || mediaType == null
                || conversationType != Conversation.ConversationType.PRIVATE) {
            fire(l -> l.onError(RongCallCommon.CallErrorCode.INVALID_PARAM));
            return null;
        }
        RongCallSession s = new RongCallSession();
        s.callId = newId();
        s.sessionId = newId();
        s.targetId = targetId;
        s.mediaType = mediaType;
        s.callerUserId = self;
        s.selfUserId = self;
        s.extra = extra;
        s.startTime = now();
        begin(s);
        fire(l -> l.onCallOutgoing(s, video(s, self)));
        send(s, CallSignalMessage.INVITE, 0, null, () -> {
            fire(l -> l.onError(RongCallCommon.CallErrorCode.NETWORK_UNAVAILABLE));
            end(s, RongCallCommon.CallDisconnectedReason.NETWORK_ERROR, false, 0);
        });
        arm(s, RING_TIMEOUT_MS);
        return s.callId;
    }

    public void acceptCall(String callId) {
        RongCallSession s = session;
        if (s == null || !s.callId.equals(callId) || !s.isIncoming() || s.activeTime != 0) {
            fire(l -> l.onError(RongCallCommon.CallErrorCode.OPERATION_UNAVAILABLE));
            return;
        }
        s.activeTime = now();
        send(s, CallSignalMessage.ACCEPT, 0, () -> {
            if (session == s) {
                connect(s);
            }
        }, () -> {
            fire(l -> l.onError(RongCallCommon.CallErrorCode.NETWORK_UNAVAILABLE));
            end(s, RongCallCommon.CallDisconnectedReason.NETWORK_ERROR, false, 0);
        });
    }

    /** Ends the call: CANCEL before the callee answers, REJECT for an unanswered incoming call, HANGUP once connected. */
    public void hangUpCall(String callId) {
        RongCallSession s = session;
        if (s == null || !s.callId.equals(callId)) {
            if (callId != null) {
                ended.add(callId);
            }
            return;
        }
        end(s, connected ? RongCallCommon.CallDisconnectedReason.HANGUP
                : s.isIncoming() ? RongCallCommon.CallDisconnectedReason.REJECT
                : RongCallCommon.CallDisconnectedReason.CANCEL, true, 0);
    }

    /** Whether the call with this id is still the current one (false once its hang-up was sent or received). */
    public boolean canCallContinued(String callId) {
        RongCallSession s = session;
        return s != null && s.callId.equals(callId) && !ended.contains(callId);
    }

    /** The current call, or null when there is none. */
    public RongCallSession getCallSession() {
        return session;
    }

    public void onPermissionGranted() {
        Log.i(TAG, "call permissions granted");
    }

    /** Without the call permissions the current call cannot go on: it is ended. */
    public void onPermissionDenied() {
        RongCallSession s = session;
        if (s != null) {
            hangUpCall(s.callId);
        }
    }

    // ---- audio and media settings ----

    public void setEnableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(!enabled);
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        Context c = context();
        AudioManager am = c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(enabled);
        }
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public void setAudioConfig(RCRTCAudioStreamConfig.Builder builder) {
        RCRTCEngine.getInstance().getDefaultAudioStream().setAudioConfig(builder.build());
    }

    public void setVideoConfig(RCRTCVideoStreamConfig.Builder builder) {
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(builder.build());
    }

    public void setRTCConfig(RCRTCConfig.Builder builder) {
        rtcConfig = builder;
    }

    // ---- signalling ----

    private boolean onMessage(Message m) {
        if (!(m.getContent() instanceof CallSignalMessage)) {
            return false;
        }
        CallSignalMessage sig = (CallSignalMessage) m.getContent();
        String from = m.getSenderUserId();
        RongCallSession s = session;
        boolean ours = s != null && s.callId.equals(sig.callId) && s.targetId.equals(from);
        switch (sig.kind) {
            case CallSignalMessage.INVITE:
                onInvite(from, sig);
                break;
            case CallSignalMessage.RINGING:
                if (ours && !s.isIncoming()) {
                    fire(l -> l.onRemoteUserRinging(from));
                }
                break;
            case CallSignalMessage.ACCEPT:
                if (ours && !s.isIncoming() && !connected) {
                    s.activeTime = sig.activeTime;
                    connect(s);
                }
                break;
            case CallSignalMessage.HANGUP:
                if (ours) {
                    end(s, RongCallCommon.CallDisconnectedReason.valueOf(sig.reason).toRemote(), false, sig.endTime);
                } else {
                    ended.add(sig.callId);
                }
                break;
            default:
                Log.w(TAG, "unknown call signal " + sig.kind);
        }
        return true;
    }

    private void onInvite(String from, CallSignalMessage sig) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        if (ended.contains(sig.callId) || self == null || from == null || from.equals(self)) {
            return;
        }
        RongCallSession s = new RongCallSession();
        s.callId = sig.callId;
        s.sessionId = sig.sessionId;
        s.targetId = from;
        s.mediaType = RongCallCommon.CallMediaType.valueOf(sig.mediaType);
        s.callerUserId = from;
        s.selfUserId = self;
        s.extra = sig.extra;
        s.startTime = sig.startTime;
        long age = now() - sig.startTime;
        if (age > RING_TIMEOUT_MS) {
            ended.add(sig.callId);
            return;
        }
        if (session != null) {
            if (!session.callId.equals(sig.callId)) {
                send(s, CallSignalMessage.HANGUP, RongCallCommon.CallDisconnectedReason.BUSY_LINE.getValue(), null, null);
            }
            return;
        }
        begin(s);
        send(s, CallSignalMessage.RINGING, 0, null, null);
        arm(s, RING_TIMEOUT_MS + 5000 - Math.max(0, age));
        boolean permitted = permitted(s.mediaType);
        IRongReceivedCallListener presenter = receivedCallListener;
        if (presenter != null) {
            tell(presenter, s, permitted);
        } else {
            present(s, !permitted);
        }
        for (IRongReceivedCallListener l : RECEIVED_OBSERVERS) {
            tell(l, s, permitted);
        }
    }

    private static void tell(IRongReceivedCallListener l, RongCallSession s, boolean permitted) {
        if (permitted) {
            l.onReceivedCall(s);
        } else {
            l.onCheckPermission(s);
        }
    }

    /** Opens the app's call screen for an incoming call (what CallKit does when the app sets no listener). */
    private void present(RongCallSession s, boolean checkPermissions) {
        Context c = context();
        if (c == null) {
            Log.w(TAG, "no context to present the call " + s.callId);
            return;
        }
        Intent intent = new Intent(s.mediaType == RongCallCommon.CallMediaType.VIDEO
                ? "io.rong.intent.action.voip.SINGLEVIDEO" : "io.rong.intent.action.voip.SINGLEAUDIO");
        intent.putExtra("callSession", s);
        intent.putExtra("callAction", "ACTION_INCOMING_CALL");
        intent.putExtra("checkPermissions", checkPermissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(c.getPackageName());
        try {
            c.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open the call screen", e);
        }
    }

    private void begin(RongCallSession s) {
        session = s;
        connected = false;
        waiting.clear();
        s.participants.add(new CallUserProfile(s.callerUserId));
        s.participants.add(new CallUserProfile(s.isIncoming() ? s.selfUserId : s.targetId));
        Context c = context();
        if (s.mediaType == RongCallCommon.CallMediaType.VIDEO && c != null) {
            for (CallUserProfile p : s.participants) {
                p.setVideoView(new SurfaceView(c));
            }
        }
    }

    private void connect(RongCallSession s) {
        connected = true;
        disarm();
        fire(l -> l.onCallConnected(s, video(s, s.selfUserId)));
        fire(l -> l.onRemoteUserJoined(s.targetId, s.mediaType, 1, video(s, s.targetId)));
        joinMedia(s);
    }

    private void end(RongCallSession s, RongCallCommon.CallDisconnectedReason reason, boolean signal, long endTime) {
        if (session != s) {
            return;
        }
        session = null;
        ended.add(s.callId);
        disarm();
        boolean wasConnected = connected;
        connected = false;
        s.endTime = endTime > 0 ? endTime : now();
        if (signal) {
            send(s, CallSignalMessage.HANGUP, reason.getValue(), null, null);
        }
        leaveMedia(s);
        boolean remote = reason.name().startsWith("REMOTE_");
        if (wasConnected && remote) {
            fire(l -> l.onRemoteUserLeft(s.targetId, reason));
        }
        fire(l -> l.onCallDisconnected(s, reason));
        if (remote && !wasConnected && s.isIncoming()) {
            EventBus.getDefault().postSticky(new HangUpEvent());
        }
        summary(s, reason, wasConnected);
    }

    private void summary(RongCallSession s, RongCallCommon.CallDisconnectedReason reason, boolean wasConnected) {
        CallSTerminateMessage m = new CallSTerminateMessage();
        m.setReason(reason);
        m.setMediaType(s.mediaType);
        m.setExtra(wasConnected && s.activeTime > 0 ? duration((s.endTime - s.activeTime) / 1000) : "");
        if (s.isIncoming()) {
            m.setDirection("MT");
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, s.targetId,
                    s.targetId, new Message.ReceivedStatus(0), m, s.startTime, null);
        } else {
            m.setDirection("MO");
            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, s.targetId,
                    Message.SentStatus.SENT, m, s.startTime, null);
        }
    }

    private static String duration(long seconds) {
        seconds = Math.max(0, seconds);
        return seconds >= 3600 ? String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
                : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void send(RongCallSession s, String kind, int reason, Runnable ok, Runnable failed) {
        CallSignalMessage sig = new CallSignalMessage(kind, s);
        sig.reason = reason;
        Message m = Message.obtain(s.targetId, Conversation.ConversationType.PRIVATE, sig);
        RongIMClient.getInstance().sendMessage(m, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                if (ok != null) {
                    ok.run();
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.w(TAG, "call signal " + kind + " not sent: " + errorCode);
                if (failed != null) {
                    failed.run();
                }
            }
        });
    }

    private void arm(RongCallSession s, long delayMs) {
        disarm();
        timeout = () -> {
            if (session == s && !connected) {
                end(s, RongCallCommon.CallDisconnectedReason.NO_RESPONSE, true, 0);
            }
        };
        main.postDelayed(timeout, Math.max(0, delayMs));
    }

    private void disarm() {
        if (timeout != null) {
            main.removeCallbacks(timeout);
            timeout = null;
        }
    }

    // ---- media (the RTC room of the call) ----

    private void joinMedia(RongCallSession s) {
        RCRTCEngine engine = RCRTCEngine.getInstance();
        Context c = context();
        if (c != null) {
            engine.init(c, (rtcConfig != null ? rtcConfig : RCRTCConfig.Builder.create()).build());
        }
        engine.joinRoom(s.callId, new IRCRTCResultDataCallback<RCRTCRoom>() {
            @Override
            public void onSuccess(RCRTCRoom room) {
                if (session != s) {
                    leaveMedia(s);
                    return;
                }
                List<RCRTCInputStream> streams = new ArrayList<>();
                streams.add(engine.getDefaultAudioStream());
                if (s.mediaType == RongCallCommon.CallMediaType.VIDEO) {
                    streams.add(engine.getDefaultVideoStream());
                }
                room.getLocalUser().publishStreams(streams, null);
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                Log.w(TAG, "call media room " + s.callId + " not joined: " + errorCode.getReason());
            }
        });
    }

    private static void leaveMedia(RongCallSession s) {
        RCRTCRoom room = RCRTCEngine.getInstance().getRoom();
        if (room != null && s.callId.equals(room.getRoomId())) {
            RCRTCEngine.getInstance().leaveRoom(null);
        }
    }

    // ---- helpers ----

    private static SurfaceView video(RongCallSession s, String userId) {
        CallUserProfile p = s.profile(userId);
        return p == null ? null : p.getVideoView();
    }

    private void fire(Event e) {
        main.post(() -> {
            IRongCallListener l = callListener;
            if (l == null) {
                waiting.add(e);
            } else {
                flush(l);
                e.to(l);
            }
        });
    }

    private void flush(IRongCallListener l) {
        while (l != null && !waiting.isEmpty()) {
            waiting.remove(0).to(l);
        }
    }

    private boolean permitted(RongCallCommon.CallMediaType mediaType) {
        Context c = context();
        if (c == null) {
            return true;
        }
        boolean audio = c.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        return audio && (mediaType == RongCallCommon.CallMediaType.AUDIO
                || c.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private static Context context() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "no application context", e);
            }
        }
        return context;
    }

    private static long now() {
        return System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
