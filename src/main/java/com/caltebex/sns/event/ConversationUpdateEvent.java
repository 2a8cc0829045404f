/*
 * Wraps a list of conversation info entries; the reference is stored and returned exactly as
 * given, null included.
 */
package com.caltebex.sns.event;

import com.caltebex.sns.data.http.model.ConversationInfo;

import java.util.List;

/**
 * Only a setter fills the list, so it is null until set.
 */
public class ConversationUpdateEvent {
    List<ConversationInfo> convList;

    public List<ConversationInfo> getConvList() {
        return convList;
    }

    public void setConvList(List<ConversationInfo> convList) {
        this.convList = convList;
    }
}
