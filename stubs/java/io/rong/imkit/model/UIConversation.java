// Stand-in for RongCloud IMKit (vendor SDK, not served): a conversation as a conversation-list row shows it.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getUIConversationTitle() {
        if (conversation.getConversationTitle() != null) {
            return conversation.getConversationTitle();
        }
        UserInfo info = conversation.getConversationType() == Conversation.ConversationType.PRIVATE
                ? RongIM.getInstance().getUserInfo(conversation.getTargetId()) : null;
        return info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
    }

    public Uri getIconUrl() {
        UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return info == null ? null : info.getPortraitUri();
    }

    public Spannable getConversationContent() {
        MessageContent content = conversation.getLatestMessage();
        Spannable summary = content == null ? null : RongIM.getInstance().getContentSummary(content);
        return summary == null ? new SpannableString("") : summary;
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return conversation.getNotificationStatus();
    }

    public io.rong.imlib.model.Message.SentStatus getSentStatus() {
        return conversation.getSentStatus();
    }
}
