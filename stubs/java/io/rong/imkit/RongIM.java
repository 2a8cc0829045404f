// Stand-in for RongCloud IMKit (vendor SDK, not served): the IM kit over RongIMClient: message and conversation
// providers, user info provider and cache, click listeners, and the conversation screen opened through
// rong://<package>/conversation/<type>?targetId=...
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> MESSAGE_PROVIDERS = new ConcurrentHashMap<>();
    private static final Map<String, IContainerItemProvider.ConversationProvider<?>> CONVERSATION_PROVIDERS = new ConcurrentHashMap<>();
    private static Context appContext;
    private static volatile UserInfoProvider userInfoProvider;
    private static volatile boolean cacheUserInfo = true;
    private static volatile ConversationClickListener conversationClickListener;

    private final Map<String, UserInfo> userCache = new ConcurrentHashMap<>();
    private final Set<String> userRequested = ConcurrentHashMap.newKeySet();
    private final List<Runnable> userInfoObservers = new CopyOnWriteArrayList<>();
    private VoiceMessageType voiceMessageType = VoiceMessageType.Ordinary;
    private boolean unreadMessageIcon;
    private boolean newComingMessageIcon;

    public enum VoiceMessageType {
        Ordinary, HighQuality
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RongIMClient.init(appContext, appKey);
        RongExtensionManager.init(appKey);
        registerDefault(new TextMessageItemProvider());
        registerDefault(new VoiceMessageItemProvider());
        registerDefault(new ImageMessageItemProvider());
        if (!CONVERSATION_PROVIDERS.containsKey("private")) {
            INSTANCE.registerConversationTemplate(new PrivateConversationProvider());
        }
        RongIMClient.removeOnReceiveMessageListener(TO_MODULES);
        RongIMClient.addOnReceiveMessageListener(TO_MODULES);
    }

    private static final RongIMClient.OnReceiveMessageListener TO_MODULES = (message, left) -> {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onReceivedMessage(message);
        }
        return false;
    };

    private static void registerDefault(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (!MESSAGE_PROVIDERS.containsKey(tag.messageContent())) {
            MESSAGE_PROVIDERS.put(tag.messageContent(), provider);
        }
    }

    public static void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, timeLimit, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                    module.onConnect(token);
                }
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                if (callback != null) {
                    callback.onDatabaseOpened(status);
                }
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        MESSAGE_PROVIDERS.put(tag.messageContent(), provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    // ---- providers ----

    public IContainerItemProvider.MessageProvider<?> getMessageProvider(Class<?> contentType) {
        return MESSAGE_PROVIDERS.get(contentType);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        CONVERSATION_PROVIDERS.put(tag == null ? "private" : tag.conversationType(), provider);
    }

    /** The provider registered for the type's name ("private", "group", ...), else the private one. */
    public IContainerItemProvider.ConversationProvider<?> getConversationProvider(Conversation.ConversationType type) {
        IContainerItemProvider.ConversationProvider<?> p = CONVERSATION_PROVIDERS.get(type.getName());
        if (p == null) {
            p = CONVERSATION_PROVIDERS.get("private");
        }
        if (p == null) {
            p = new PrivateConversationProvider();
            CONVERSATION_PROVIDERS.put("private", p);
        }
        return p;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = MESSAGE_PROVIDERS.get(content.getClass());
        return provider == null ? null : provider.getContentSummary(appContext, content);
    }

    // ---- user info ----

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = userCache.get(userId);
        UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null && userRequested.add(userId)) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userCache.put(userId, info);
            }
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        userCache.put(userInfo.getUserId(), userInfo);
        for (Runnable r : userInfoObservers) {
            r.run();
        }
    }

    public void addUserInfoObserver(Runnable observer) {
        userInfoObservers.add(observer);
    }

    public void removeUserInfoObserver(Runnable observer) {
        userInfoObservers.remove(observer);
    }

    // ---- screens ----

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        open(context, type, targetId, title, null);
    }

    /** The app's group entry: also carries the family id ("fid"). */
    public void startConversationGroup(Context context, Conversation.ConversationType type, String targetId, String fid, String title) {
        open(context, type, targetId, title, fid);
    }

    private static void open(Context context, Conversation.ConversationType type, String targetId, String title, String fid) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            throw new IllegalArgumentException("context, type and targetId are required");
        }
        Uri.Builder b = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            b.appendQueryParameter("title", title);
        }
        if (fid != null) {
            b.appendQueryParameter("fid", fid);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, b.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- messages ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content, String pushContent,
                                 String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        RongIMClient.getInstance().sendMediaMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, sentTime, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, sentTime, callback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    // ---- settings and state ----

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours(callback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    public void setVoiceMessageType(VoiceMessageType type) {
        voiceMessageType = type;
    }

    public void logout() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
        RongIMClient.getInstance().logout();
        userCache.clear();
        userRequested.clear();
    }
}
