package com.caltebex.sns.data;

import com.caltebex.sns.data.http.model.ConversationInfo;

public interface ConversationCallback {
    void onGotConversationInfo(ConversationInfo conversationInfo);
}
