// Stand-in for RongCloud IMLib (vendor SDK, not served): the client's local message store (in memory):
// conversations, history and unread counts of the signed-in user.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ImStore {
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> history = new HashMap<>();
    private int nextId = 1;

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + ":" + targetId;
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation c = conversations.get(key);
        if (c == null) {
            c = Conversation.obtain(type, targetId, null);
            conversations.put(key, c);
        }
        return c;
    }

    /** Stores a message (persisted) and updates its conversation; counted incoming messages raise the unread count. */
    synchronized void add(Message m, boolean persisted, boolean counted) {
        if (persisted) {
            m.setMessageId(nextId++);
            List<Message> list = history.get(key(m.getConversationType(), m.getTargetId()));
            if (list == null) {
                list = new ArrayList<>();
                history.put(key(m.getConversationType(), m.getTargetId()), list);
            }
            list.add(m);
        }
        if (!persisted && !counted) {
            return;
        }
        Conversation c = conversation(m.getConversationType(), m.getTargetId());
        c.setLatestMessage(m.getContent());
        c.setLatestMessageId(m.getMessageId());
        c.setObjectName(m.getObjectName());
        c.setSenderUserId(m.getSenderUserId());
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        c.setSentStatus(m.getSentStatus());
        c.setReceivedStatus(m.getReceivedStatus());
        if (counted && m.getMessageDirection() == Message.MessageDirection.RECEIVE
                && (m.getReceivedStatus() == null || !m.getReceivedStatus().isRead())) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
    }

    synchronized void updated(Message m) {
        Conversation c = conversations.get(key(m.getConversationType(), m.getTargetId()));
        if (c != null && c.getLatestMessageId() == m.getMessageId()) {
            c.setSentStatus(m.getSentStatus());
            c.setSentTime(m.getSentTime());
        }
    }

    /** Newest first, at most count messages older than message id {@code before} (-1 = newest). */
    synchronized List<Message> latest(Conversation.ConversationType type, String targetId, int before, int count) {
        List<Message> result = new ArrayList<>();
        List<Message> list = history.get(key(type, targetId));
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                if (before <= 0 || list.get(i).getMessageId() < before) {
                    result.add(list.get(i));
                }
            }
        }
        return result;
    }

    synchronized boolean clearMessages(Conversation.ConversationType type, String targetId) {
        List<Message> removed = history.remove(key(type, targetId));
        Conversation c = conversations.get(key(type, targetId));
        if (c != null) {
            c.setLatestMessage(null);
            c.setLatestMessageId(0);
            c.setObjectName(null);
            c.setUnreadMessageCount(0);
        }
        return removed != null || c != null;
    }

    synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return conversations.remove(key(type, targetId)) != null;
    }

    synchronized List<Conversation> conversations(long before, int count, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        List<Conversation> result = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if ((wanted == null || wanted.contains(c.getConversationType())) && (before <= 0 || c.getSentTime() < before)) {
                result.add(c);
            }
        }
        Collections.sort(result, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return count > 0 && result.size() > count ? new ArrayList<>(result.subList(0, count)) : result;
    }

    synchronized int totalUnread() {
        int n = 0;
        for (Conversation c : conversations.values()) {
            n += c.getUnreadMessageCount();
        }
        return n;
    }

    synchronized boolean clearUnread(Conversation.ConversationType type, String targetId) {
        Conversation c = conversations.get(key(type, targetId));
        List<Message> list = history.get(key(type, targetId));
        if (list != null) {
            for (Message m : list) {
                if (m.getReceivedStatus() != null) {
                    m.getReceivedStatus().setRead();
                }
            }
        }
        if (c == null || c.getUnreadMessageCount() == 0) {
            return false;
        }
        c.setUnreadMessageCount(0);
        return true;
    }

    synchronized void clear() {
        conversations.clear();
        history.clear();
    }
}
