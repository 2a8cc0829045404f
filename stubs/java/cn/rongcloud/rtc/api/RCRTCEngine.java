// Stand-in for RongCloud RTCLib (vendor SDK, not served): the RTC engine. Rooms live on the backend stand-in's
// RTC relay (rtc/join, rtc/leave, rtc/publish, rtc/unpublish, rtc/poll; authenticated with the IM token through
// RongIMClient.relayPost, so the IM client must be connected). While in a room the engine polls the relay for
// the room's events and applies them on the main thread; results and events reach the app on the main thread.
// Audio and video are devices: streams are published and subscribed as records, no media flows.
package cn.rongcloud.rtc.api;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RCRTCEngine {
    private static final String TAG = "RCRTCEngine";
    private static final long POLL_INTERVAL_MS = 300;
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-relay");
        t.setDaemon(true);
        return t;
    });
    private final RCRTCMicOutputStream audioStream = new RCRTCMicOutputStream();
    private final RCRTCCameraOutputStream videoStream = new RCRTCCameraOutputStream();
    private volatile RCRTCRoom room;
    private volatile Context context;
    private RCRTCConfig config;
    private boolean speaker;

    private static final class RelayException extends Exception {
        private static final long serialVersionUID = 1L;
        final RTCErrorCode code;

        RelayException(RTCErrorCode code, String message) {
            super(message);
            this.code = code;
        }
    }

    private RCRTCEngine() {
    }

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RCRTCConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        Log.i(TAG, "init " + config);
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    /** The joined room, or null. */
    public RCRTCRoom getRoom() {
        return room;
    }

    public void enableSpeaker(boolean enable) {
        speaker = enable;
        Context c = context;
        AudioManager am = c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(enable);
        }
    }

    /** Joins the room (leaving another one first); the room lists the users already in it with their streams. */
    public void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        RCRTCRoom current = room;
        if (roomId == null || roomId.isEmpty()) {
            runOnMain(() -> callback.onFailed(RTCErrorCode.PARAMETER_ERROR));
            return;
        }
        if (current != null && current.getRoomId().equals(roomId)) {
            runOnMain(() -> callback.onSuccess(current));
            return;
        }
        room = null;
        worker.execute(() -> {
            if (current != null) {
                leave(current);
            }
            try {
                Map<String, String> form = new HashMap<>();
                form.put("roomId", roomId);
                JSONObject data = (JSONObject) post("rtc/join", form);
                RCRTCRoom r = new RCRTCRoom(roomId, new RCRTCLocalUser(this, data.getString("userId")));
                JSONArray members = data.optJSONArray("members");
                for (int i = 0; members != null && i < members.length(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    r.addStreams(m.getString("userId"), m.optJSONArray("streams"));
                }
                room = r;
                Thread poller = new Thread(() -> poll(r), "rtc-poll");
                poller.setDaemon(true);
                poller.start();
                runOnMain(() -> callback.onSuccess(r));
            } catch (RelayException e) {
                Log.w(TAG, "join " + roomId + ": " + e.getMessage());
                runOnMain(() -> callback.onFailed(e.code));
            } catch (Exception e) {
                Log.w(TAG, "join " + roomId, e);
                runOnMain(() -> callback.onFailed(RTCErrorCode.SERVER_REFUSED));
            }
        });
    }

    /** Leaves the joined room (with none, there is nothing to leave and it succeeds). */
    public void leaveRoom(IRCRTCResultCallback callback) {
        RCRTCRoom r = room;
        room = null;
        if (r == null) {
            succeeded(callback);
            return;
        }
        worker.execute(() -> {
            leave(r);
            succeeded(callback);
        });
    }

    private void leave(RCRTCRoom r) {
        Map<String, String> form = new HashMap<>();
        form.put("roomId", r.getRoomId());
        try {
            post("rtc/leave", form);
        } catch (RelayException e) {
            Log.w(TAG, "leave " + r.getRoomId() + ": " + e.getMessage());
        }
    }

    private void poll(RCRTCRoom r) {
        Map<String, String> form = new HashMap<>();
        form.put("roomId", r.getRoomId());
        while (room == r) {
            try {
                Object data = post("rtc/poll", form);
                JSONArray events = data instanceof JSONArray ? (JSONArray) data : null;
                if (events != null && events.length() > 0) {
                    runOnMain(() -> {
                        if (room == r) {
                            r.apply(events);
                        }
                    });
                }
            } catch (RelayException e) {
                if (e.code == RTCErrorCode.NOT_IN_ROOM && room == r) {
                    room = null;
                    runOnMain(() -> r.left(1));
                    return;
                }
                Log.w(TAG, "poll " + r.getRoomId() + ": " + e.getMessage());
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A room operation of the local user: posted to the relay for the room, the result on the main thread. */
    void request(RCRTCRoom r, String path, Map<String, String> form, IRCRTCResultCallback callback) {
        if (r == null || room != r) {
            failed(callback, RTCErrorCode.NOT_IN_ROOM);
            return;
        }
        form.put("roomId", r.getRoomId());
        worker.execute(() -> {
            try {
                post(path, form);
                succeeded(callback);
            } catch (RelayException e) {
                Log.w(TAG, path + ": " + e.getMessage());
                failed(callback, e.code);
            }
        });
    }

    /** The envelope's data of a relay call; code 200 is success, 409 "not in the room". */
    private Object post(String path, Map<String, String> form) throws RelayException {
        JSONObject r;
        try {
            r = RongIMClient.getInstance().relayPost(path, form);
        } catch (IOException e) {
            boolean connected = RongIMClient.getInstance().getCurrentConnectionStatus()
                    == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            throw new RelayException(connected ? RTCErrorCode.NETWORK_ERROR : RTCErrorCode.IM_NOT_CONNECTED, e.getMessage());
        }
        int code = r.optInt("code", -1);
        if (code != 200) {
            throw new RelayException(code == 409 ? RTCErrorCode.NOT_IN_ROOM
                    : code == 400 ? RTCErrorCode.PARAMETER_ERROR : RTCErrorCode.SERVER_REFUSED, r.optString("message"));
        }
        return r.opt("data");
    }

    void succeeded(IRCRTCResultCallback callback) {
        if (callback != null) {
            runOnMain(callback::onSuccess);
        }
    }

    void failed(IRCRTCResultCallback callback, RTCErrorCode code) {
        if (callback != null) {
            runOnMain(() -> callback.onFailed(code));
        }
    }

    private static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
