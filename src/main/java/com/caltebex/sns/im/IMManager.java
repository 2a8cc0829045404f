/*
 * Process-wide singleton that sets up the RongIM stack: push config, SDK init, the user info
 * provider, custom message types with their view templates, a swapped extension module,
 * conversation options and click handling, and listeners for incoming messages and calls. init
 * drives all of these steps, and connectIM, getConnectStatus and logout then work on the SDK it
 * prepared. Every step writes static or singleton library state, so calling init again repeats
 * every registration. Connection results go back through a ResultCallback, and portrait taps leave
 * as OnClickUserHeadEvent on the library's EventBus.
 */
package com.caltebex.sns.im;

import android.content.Context;
import android.view.View;

import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.common.ResultCallback;
import com.caltebex.sns.event.OnClickUserHeadEvent;
import com.caltebex.sns.im.message.AskForWxMessage;
import com.caltebex.sns.im.message.ChatCallNoticeMessage;
import com.caltebex.sns.im.message.ChatNoticeMessage;
import com.caltebex.sns.im.message.FamilyGiftMessage;
import com.caltebex.sns.im.message.FamilyInvitationMessage;
import com.caltebex.sns.im.message.FamilyNoticeMessage;
import com.caltebex.sns.im.message.FamilyWelcomeMessage;
import com.caltebex.sns.im.message.FreeTextMessage;
import com.caltebex.sns.im.message.GiftMessage;
import com.caltebex.sns.im.message.MatchInfoMessage;
import com.caltebex.sns.im.message.OnlineNoticeMessage;
import com.caltebex.sns.im.message.OpenUrlMessage;
import com.caltebex.sns.im.message.QnRtcMessage;
import com.caltebex.sns.im.message.System2Message;
import com.caltebex.sns.im.message.SystemMessage;
import com.caltebex.sns.im.provider.AskForWxMessageItemProvider;
import com.caltebex.sns.im.provider.ChatCallNoticeMessageItemProvider;
import com.caltebex.sns.im.provider.ChatNoticeMessageItemProvider;
import com.caltebex.sns.im.provider.FamilyGiftMessageItemProvider;
import com.caltebex.sns.im.provider.FamilyInvitationMessageItemProvider;
import com.caltebex.sns.im.provider.FamilyNoticeMessageItemProvider;
import com.caltebex.sns.im.provider.FamilyWelcomeMessageItemProvider;
import com.caltebex.sns.im.provider.FreeTextMessageItemProvider;
import com.caltebex.sns.im.provider.GiftMessageItemProvider;
import com.caltebex.sns.im.provider.MatchInfoMessageItemProvider;
import com.caltebex.sns.im.provider.OnlineNoticeItemProvider;
import com.caltebex.sns.im.provider.OpenUrlMessageItemProvider;
import com.caltebex.sns.im.provider.QnMessageProvider;
import com.caltebex.sns.im.provider.SystemMessageItem2Provider;
import com.caltebex.sns.im.provider.SystemMessageItemProvider;
import com.caltebex.sns.ui.message.MyPrivateConversationProvider;

import io.rong.calllib.RongCallClient;
import io.rong.eventbus.EventBus;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class IMManager {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile IMManager instance;

    /**
     * Holds the application context rather than the caller's own context, but the init helpers
     * below still receive the context exactly as passed.
     */
    private Context context;

    /**
     * Stays null until init runs initInfoProvider.
     */
    IMInfoProvider imInfoProvider;

    private IMManager() {
    }

    public static IMManager getInstance() {
        // The unlocked null test skips the lock once an instance exists; the second test inside
        // the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // getApplicationContext is called on the argument, so a null context throws here before
        // any setup step runs.
        this.context = context.getApplicationContext();

        //初始化推送
        initPush();

        //IM 各项功能
        initRongIM(context);
        // Order matters: the push config is set before RongIM.init, and the SDK is initialised
        // before any provider, message type, template or listener is registered with it.
        initInfoProvider(context);
        initMessageAndTemplate();
        initExtensionModules(context);
        initConversation();
        initOnReceiveMessage(context);
        initOnReceivedCallListener(context);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // One builder call per push channel; the resulting config is handed to RongPushClient
        // before the SDK starts.
        PushConfig config = new PushConfig.Builder()
                .enableHWPush(true)
                .enableMiPush("", "")
                .enableMeiZuPush("", "")
                .build();
        RongPushClient.setPushConfig(config);
    }

    /**
     * 初始化融云
     *
     * @param context
     */
    private void initRongIM(Context context) {
        RongIM.init(context, "YOUR_RONG_APP_KEY", true);
    }

    /**
     * IM相关信息初始化
     *
     * @param context
     */
    private void initInfoProvider(Context context) {
        imInfoProvider = new IMInfoProvider();
        imInfoProvider.init(context);
    }


    private void initExtensionModules(Context context) {
        // A null list skips the search and the removal, but SnsExtensionModule is still registered
        // below.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    // Only the first DefaultExtensionModule found is removed; the break stops the
                    // scan there.
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
        }
        // Registered after any removal, so the default module is not left in place beside the
        // custom one.
        RongExtensionManager.getInstance().registerExtensionModule(new SnsExtensionModule(context));
    }

    /**
     * 注册自定义消息,显示模版
     */
    private void initMessageAndTemplate() {
        // Each custom content class is registered so that the SDK can decode incoming messages of
        // that type; there are fifteen types, and fifteen item providers follow.
        RongIM.registerMessageType(GiftMessage.class);
        RongIM.registerMessageType(OnlineNoticeMessage.class);
        RongIM.registerMessageType(ChatNoticeMessage.class);
        RongIM.registerMessageType(SystemMessage.class);
        RongIM.registerMessageType(FreeTextMessage.class);
        RongIM.registerMessageType(MatchInfoMessage.class);
        RongIM.registerMessageType(System2Message.class);
        RongIM.registerMessageType(ChatCallNoticeMessage.class);
        RongIM.registerMessageType(FamilyGiftMessage.class);
        RongIM.registerMessageType(FamilyInvitationMessage.class);
        RongIM.registerMessageType(FamilyNoticeMessage.class);
        RongIM.registerMessageType(FamilyWelcomeMessage.class);
        RongIM.registerMessageType(OpenUrlMessage.class);
        RongIM.registerMessageType(AskForWxMessage.class);
        RongIM.registerMessageType(QnRtcMessage.class);
        // Templates are registered only after every type above, so each provider's message class
        // is already known to the SDK.
        RongIM.registerMessageTemplate(new GiftMessageItemProvider());
        RongIM.registerMessageTemplate(new OnlineNoticeItemProvider());
        RongIM.registerMessageTemplate(new ChatNoticeMessageItemProvider());
        RongIM.registerMessageTemplate(new SystemMessageItemProvider());
        RongIM.registerMessageTemplate(new FreeTextMessageItemProvider());
        RongIM.registerMessageTemplate(new MatchInfoMessageItemProvider());
        RongIM.registerMessageTemplate(new SystemMessageItem2Provider());
        RongIM.registerMessageTemplate(new ChatCallNoticeMessageItemProvider());
        RongIM.registerMessageTemplate(new FamilyGiftMessageItemProvider());
        RongIM.registerMessageTemplate(new FamilyInvitationMessageItemProvider());
        RongIM.registerMessageTemplate(new FamilyNoticeMessageItemProvider());
        RongIM.registerMessageTemplate(new FamilyWelcomeMessageItemProvider());
        RongIM.registerMessageTemplate(new OpenUrlMessageItemProvider());
        RongIM.registerMessageTemplate(new AskForWxMessageItemProvider());
        RongIM.registerMessageTemplate(new QnMessageProvider());
        // A single SDK-wide setting, applied once the templates are in place.
        RongIM.getInstance().setVoiceMessageType(RongIM.VoiceMessageType.HighQuality);

    }

    /**
     * 连接融云服务器
     *
     * @param token
     */
    public void connectIM(String token, int timeOut, ResultCallback<String> callback) {
        // Success is not reported from onSuccess, which is empty; it is reported from
        // onDatabaseOpened with the SDK's current user id. A null callback is allowed and skipped
        // in both paths, and timeOut is passed to the SDK unchanged.
        RongIM.connect(token, timeOut, new RongIMClient.ConnectCallback() {

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                KLog.e(LogTag.IM, "connect error - code:" + errorCode.getValue());
                if (callback != null) {
                    // Every connection error maps to the same code 1, so callers cannot tell error
                    // kinds apart; only the log keeps the SDK's numeric code.
                    callback.onFail(1);
                }
            }

            /**
             * 数据库打开时回调，此时返回当前用户 id
             * @param databaseOpenStatus databaseOpenStatus
             */
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                if (callback != null) {
                    callback.onSuccess(RongIMClient.getInstance().getCurrentUserId());
                }
            }
        });

    }

    private void initConversation() {
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        //自定义会话消息
        RongIM.getInstance().registerConversationTemplate(new MyPrivateConversationProvider());
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {

            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                // Portrait taps in SYSTEM conversations post nothing; every other conversation
                // type posts the tapped UserInfo.
                if (conversationType != Conversation.ConversationType.SYSTEM) {
                    EventBus.getDefault().post(new OnClickUserHeadEvent(userInfo));
                }
                // Returns true even for SYSTEM conversations, so the click counts as handled and
                // the SDK runs no default portrait action.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                // Returning false here and in the three handlers below leaves long presses and
                // message and link clicks to the SDK's own handling.
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }

    public void initOnReceiveMessage(Context context) {
        KLog.i(LogTag.IM, "initOnReceiveMessage...");
        // Public, unlike the other steps, so code other than init can install a fresh
        // SnsReceiveMessageListener for the given context.
        RongIM.setOnReceiveMessageListener(new SnsReceiveMessageListener(context));
    }

    /**
     * 获取当前IM的连接状态
     *
     * @return
     */
    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectStatus() {
        // Asks the SDK for its live status on every call; nothing is cached here.
        return RongIM.getInstance().getCurrentConnectionStatus();
    }

    /**
     * 用户登出
     */
    public void logout() {
        // Only the SDK session ends; the manager's registrations and stored context stay as they
        // were, so connectIM can run again without a new init.
        RongIM.getInstance().logout();
    }

    private void initOnReceivedCallListener(Context context) {
        // Incoming calls go to SnsReceivedCallListener, built with the context that init received.
        RongCallClient.setReceivedCallListener(new SnsReceivedCallListener(context));
    }

}
