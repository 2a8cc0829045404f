// Stand-in for RongCloud IMLib (vendor SDK, not served): the IM client. connect() authenticates with the IM
// token the backend stand-in issued at login; messages are relayed by the backend stand-in (im/send, im/poll,
// im/uploadToken + upload, im/clean), kept in a local in-memory store and handed to the receive listeners.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final long POLL_INTERVAL_MS = 500;
    private static final int OK = 200;
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static final List<OnReceiveMessageListener> RECEIVE_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile OnReceiveMessageListener receiveListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(HQVoiceMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(CommandMessage.class);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_RESPONSE_TIMEOUT(30003, "server did not answer"),
        RC_FILE_UPLOAD_FAILED(34011, "file upload failed"),
        NOT_IN_GROUP(22406, "not in group"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode e : values()) {
                if (e.code == code) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1),
        RC_NET_UNAVAILABLE(30002),
        RC_CONN_TOKEN_INCORRECT(31004),
        RC_CONNECT_TIMEOUT(34006);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "network unavailable"),
            CONNECTED(0, "connected"),
            CONNECTING(1, "connecting"),
            DISCONNECTED(2, "disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "signed in elsewhere"),
            TOKEN_INCORRECT(4, "token incorrect"),
            SIGN_OUT(12, "signed out");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** Told (on the main thread) whenever a conversation's stored messages change; IMKit's screens refresh on it. */
    public interface OnStoreChangedListener {
        void onStoreChanged(Conversation.ConversationType type, String targetId);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class SendMediaMessageCallback implements IRongCallback.ISendMediaMessageCallback {
    }

    private Context context;
    private final ImStore store = new ImStore();
    private final List<OnStoreChangedListener> storeListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-send");
        t.setDaemon(true);
        return t;
    });
    private volatile ImTransport transport;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private volatile String currentUserId;
    private volatile long deltaTime;
    private volatile int generation;

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try { // loads the call module when present, so call invitations are heard from the start
            Class.forName("io.rong.calllib.RongCallClient").getMethod("init", Context.class).invoke(null, INSTANCE.context);
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** A further receive listener (e.g. call signalling travelling as IM messages). */
    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        RECEIVE_LISTENERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        RECEIVE_LISTENERS.remove(listener);
    }

    public void addOnStoreChangedListener(OnStoreChangedListener listener) {
        storeListeners.add(listener);
    }

    public void removeOnStoreChangedListener(OnStoreChangedListener listener) {
        storeListeners.remove(listener);
    }

    // ---- connection ----

    public static RongIMClient connect(String token, int timeLimit, ConnectCallback callback) {
        INSTANCE.doConnect(token, timeLimit <= 0 ? 10000 : timeLimit * 1000, callback);
        return INSTANCE;
    }

    private void doConnect(String token, int timeoutMs, ConnectCallback callback) {
        final int gen = ++generation;
        status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        final ImTransport t = new ImTransport(resolveServer(), token == null ? "" : token, timeoutMs);
        Thread thread = new Thread(() -> {
            try {
                JSONObject r = t.post("im/connect", new HashMap<String, String>());
                if (r.optInt("code", -1) != OK) {
                    status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                    Log.e(TAG, "connect refused: " + r.optString("message"));
                    runOnMain(() -> {
                        if (callback != null) {
                            callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                        }
                    });
                    return;
                }
                JSONObject data = r.getJSONObject("data");
                String userId = data.getString("userId");
                if (currentUserId != null && !currentUserId.equals(userId)) {
                    store.clear();
                }
                currentUserId = userId;
                deltaTime = System.currentTimeMillis() - data.optLong("time", System.currentTimeMillis());
                transport = t;
                status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                runOnMain(() -> {
                    if (callback != null) {
                        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                        callback.onSuccess(userId);
                    }
                });
                pollLoop(gen, t);
            } catch (Exception e) {
                Log.e(TAG, "connect failed", e);
                if (gen == generation) {
                    status = ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
                }
                runOnMain(() -> {
                    if (callback != null) {
                        callback.onError(e instanceof java.net.SocketTimeoutException
                                ? ConnectionErrorCode.RC_CONNECT_TIMEOUT : ConnectionErrorCode.RC_NET_UNAVAILABLE);
                    }
                });
            }
        }, "rong-poll");
        thread.setDaemon(true);
        thread.start();
    }

    private void pollLoop(int gen, ImTransport t) {
        while (gen == generation) {
            try {
                JSONObject r = t.post("im/poll", new HashMap<String, String>());
                if (r.optInt("code", -1) != OK) {
                    Log.e(TAG, "poll refused: " + r.optString("message"));
                    if (gen == generation) {
                        status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                        transport = null;
                    }
                    return;
                }
                JSONObject data = r.optJSONObject("data");
                if (data == null) {
                    throw new IOException("poll answered no data");
                }
                deltaTime = System.currentTimeMillis() - data.optLong("time", System.currentTimeMillis());
                if (gen == generation) {
                    status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                }
                JSONArray items = data.optJSONArray("messages");
                if (items != null) {
                    for (int i = 0; i < items.length() && gen == generation; i++) {
                        received(items.getJSONObject(i), items.length() - 1 - i);
                    }
                }
            } catch (Exception e) {
                if (gen == generation) {
                    status = ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
                }
                Log.w(TAG, "poll failed: " + e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void received(JSONObject o, int left) {
        String objectName = o.optString("objectName");
        MessageContent content = decode(objectName, Base64.decode(o.optString("content"), Base64.NO_WRAP));
        if (content == null) {
            Log.w(TAG, "dropped a message of unregistered type " + objectName);
            return;
        }
        Message m = new Message();
        m.setConversationType(Conversation.ConversationType.setValue(o.optInt("conversationType", 1)));
        m.setTargetId(o.optString("targetId"));
        m.setSenderUserId(o.optString("senderUserId"));
        m.setObjectName(objectName);
        m.setContent(content);
        m.setUId(o.optString("uid"));
        m.setSentTime(o.optLong("sentTime"));
        m.setReceivedTime(System.currentTimeMillis());
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSentStatus(Message.SentStatus.SENT);
        m.setReceivedStatus(new Message.ReceivedStatus(0));
        if (o.has("extra") && !o.isNull("extra")) {
            m.setExtra(o.optString("extra"));
        }
        JSONObject expansion = o.optJSONObject("expansion");
        if (expansion != null) {
            HashMap<String, String> map = new HashMap<>();
            for (java.util.Iterator<String> it = expansion.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, expansion.optString(k));
            }
            m.setCanIncludeExpansion(true);
            m.setExpansion(map);
        }
        int flag = flagOf(content);
        store.add(m, (flag & MessageTag.ISPERSISTED) != 0, (flag & MessageTag.ISCOUNTED) != 0);
        runOnMain(() -> {
            OnReceiveMessageListener l = receiveListener;
            if (l != null) {
                l.onReceived(m, left);
            }
            for (OnReceiveMessageListener extra : RECEIVE_LISTENERS) {
                extra.onReceived(m, left);
            }
            changed(m.getConversationType(), m.getTargetId());
        });
    }

    static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            Constructor<? extends MessageContent> c = type.getDeclaredConstructor(byte[].class);
            c.setAccessible(true);
            return c.newInstance((Object) data);
        } catch (Exception e) {
            Log.e(TAG, "cannot decode " + objectName, e);
            return null;
        }
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED | MessageTag.ISCOUNTED : tag.flag();
    }

    private String resolveServer() {
        String pkg = context != null ? context.getPackageName() : null;
        try {
            String[] list = (String[]) Class.forName(pkg + ".BuildConfig").getField("SERVER_URL_LIST").get(null);
            return list[0];
        } catch (Exception e) {
            throw new IllegalStateException("no IM server: init with the app context", e);
        }
    }

    public void disconnect() {
        generation++;
        transport = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void logout() {
        disconnect();
        status = ConnectionStatusListener.ConnectionStatus.SIGN_OUT;
        currentUserId = null;
        store.clear();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Local clock minus server clock, as last measured. */
    public long getDeltaTime() {
        return deltaTime;
    }

    /** A POST to the relay with this connection's IM token (for the call and RTC stand-ins riding on it). */
    public JSONObject relayPost(String path, Map<String, String> form) throws IOException {
        ImTransport t = transport;
        if (t == null) {
            throw new IOException("IM not connected");
        }
        return t.post(path, form);
    }

    // ---- sending ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (!prepare(message, callback)) {
            return;
        }
        sender.execute(() -> deliver(message, pushContent, pushData, callback));
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        if (!prepare(message, callback)) {
            return;
        }
        sender.execute(() -> {
            MessageContent content = message.getContent();
            ImTransport t = transport;
            if (content instanceof MediaMessageContent && ((MediaMessageContent) content).getMediaUrl() == null && t != null) {
                MediaMessageContent media = (MediaMessageContent) content;
                try {
                    File file = toFile(media.getLocalPath());
                    if (file == null || !file.isFile()) {
                        throw new IOException("no file at " + media.getLocalPath());
                    }
                    media.setMediaUrl(Uri.parse(t.upload(file)));
                    runOnMain(() -> {
                        if (callback != null) {
                            callback.onProgress(message, 100);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "upload failed", e);
                    failed(message, callback, ErrorCode.RC_FILE_UPLOAD_FAILED);
                    return;
                }
            }
            deliver(message, pushContent, pushData, callback);
        });
    }

    private static File toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : null;
        return path == null ? null : new File(path);
    }

    private boolean prepare(Message message, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getContent() == null || message.getTargetId() == null || message.getConversationType() == null) {
            if (callback != null) {
                runOnMain(() -> callback.onError(message, ErrorCode.PARAMETER_ERROR));
            }
            return false;
        }
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag != null) {
            message.setObjectName(tag.value());
        }
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis() - deltaTime);
        message.setUId(UUID.randomUUID().toString());
        int flag = flagOf(message.getContent());
        store.add(message, (flag & MessageTag.ISPERSISTED) != 0, false);
        runOnMain(() -> {
            if (callback != null) {
                callback.onAttached(message);
            }
            changed(message.getConversationType(), message.getTargetId());
        });
        return true;
    }

    private void deliver(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        ImTransport t = transport;
        if (t == null || status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            failed(message, callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("conversationType", String.valueOf(message.getConversationType().getValue()));
        form.put("targetId", message.getTargetId());
        form.put("objectName", message.getObjectName());
        form.put("content", Base64.encodeToString(message.getContent().encode(), Base64.NO_WRAP));
        form.put("uid", message.getUId());
        form.put("sentTime", String.valueOf(message.getSentTime()));
        form.put("extra", message.getExtra());
        if (message.isCanIncludeExpansion() && message.getExpansion() != null) {
            form.put("expansion", new JSONObject(message.getExpansion()).toString());
        }
        form.put("pushContent", pushContent);
        form.put("pushData", pushData);
        try {
            JSONObject r = t.post("im/send", form);
            if (r.optInt("code", -1) != OK) {
                ErrorCode code = ErrorCode.valueOf(r.optInt("code", -1));
                Log.e(TAG, "send refused: " + r.optString("message"));
                failed(message, callback, code);
                return;
            }
            JSONObject data = r.optJSONObject("data");
            if (data != null && data.has("sentTime")) {
                message.setSentTime(data.optLong("sentTime"));
            }
            message.setSentStatus(Message.SentStatus.SENT);
            store.updated(message);
            runOnMain(() -> {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                changed(message.getConversationType(), message.getTargetId());
            });
        } catch (IOException e) {
            Log.e(TAG, "send failed", e);
            failed(message, callback, ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    private void failed(Message message, IRongCallback.ISendMessageCallback callback, ErrorCode code) {
        message.setSentStatus(Message.SentStatus.FAILED);
        store.updated(message);
        runOnMain(() -> {
            if (callback != null) {
                callback.onError(message, code);
            }
            changed(message.getConversationType(), message.getTargetId());
        });
    }

    // ---- local store ----

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(currentUserId);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentStatus(sentStatus);
        m.setSentTime(sentTime);
        m.setUId(UUID.randomUUID().toString());
        store.add(m, true, false);
        done(callback, m, type, targetId);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        m.setSentStatus(Message.SentStatus.SENT);
        m.setSentTime(sentTime);
        m.setReceivedTime(System.currentTimeMillis());
        m.setUId(UUID.randomUUID().toString());
        store.add(m, true, (flagOf(content) & MessageTag.ISCOUNTED) != 0);
        done(callback, m, type, targetId);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> list = store.latest(type, targetId, -1, count);
        runOnMain(() -> callback.onSuccess(list));
    }

    /** Messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> list = store.latest(type, targetId, oldestMessageId, count);
        runOnMain(() -> callback.onSuccess(list));
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean done = store.clearMessages(type, targetId);
        done(callback, done, type, targetId);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean done = store.removeConversation(type, targetId);
        done(callback, done, type, targetId);
    }

    /** Drops what the relay still holds for this user in this conversation (sent before recordTime; 0 = all). */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, OperationCallback callback) {
        ImTransport t = transport;
        if (t == null) {
            runOnMain(() -> {
                if (callback != null) {
                    callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                }
            });
            return;
        }
        sender.execute(() -> {
            Map<String, String> form = new HashMap<>();
            form.put("conversationType", String.valueOf(type.getValue()));
            form.put("targetId", targetId);
            form.put("recordTime", String.valueOf(recordTime));
            ErrorCode error = null;
            try {
                JSONObject r = t.post("im/clean", form);
                if (r.optInt("code", -1) != OK) {
                    error = ErrorCode.valueOf(r.optInt("code", -1));
                }
            } catch (IOException e) {
                error = ErrorCode.RC_NET_UNAVAILABLE;
            }
            ErrorCode result = error;
            runOnMain(() -> {
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(result);
                }
            });
        });
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = store.conversations(0, 0, types);
        runOnMain(() -> callback.onSuccess(list));
    }

    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> list = store.conversations(timeStamp, count, types);
        runOnMain(() -> callback.onSuccess(list));
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int n = store.totalUnread();
        runOnMain(() -> callback.onSuccess(n));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean done = store.clearUnread(type, targetId);
        if (done || callback != null) {
            done(callback, done, type, targetId);
        }
    }

    // ---- settings ----

    public void setPushContentShowStatus(boolean show, OperationCallback callback) {
        runOnMain(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        if (startTime == null || !startTime.matches("\\d{2}:\\d{2}:\\d{2}") || spanMinutes <= 0 || spanMinutes >= 1440) {
            runOnMain(() -> {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
            });
            return;
        }
        runOnMain(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        runOnMain(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    // ---- helpers ----

    private <T> void done(ResultCallback<T> callback, T value, Conversation.ConversationType type, String targetId) {
        runOnMain(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
            changed(type, targetId);
        });
    }

    private void changed(Conversation.ConversationType type, String targetId) {
        for (OnStoreChangedListener l : storeListeners) {
            l.onStoreChanged(type, targetId);
        }
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
