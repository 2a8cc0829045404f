/*
 * Holds two lists of MessageContent, voiceMessages and textMessages, and turns itself or a single
 * entry into a JSON string with Gson. The int constants give named values for message type and
 * audit status, but MessageContent stores type and status as plain ints, so nothing here enforces
 * them.
 */
package com.caltebex.sns.data.http.model;

import com.google.gson.Gson;

import java.util.List;

public class HelloMessageVo {
    /**
     * An unset MessageContent type is 0, which matches neither of these two constants.
     */
    public static final int MESSAGE_TYPE_VOICE = 1;
    public static final int MESSAGE_TYPE_TEXT = 2;

    /**
     * Audit values 0, 1 and 2; 0 is also the default of an unset int status, so a freshly created
     * MessageContent reads as MESSAGE_AUDIT_STATUS_AUDITING.
     */
    public static final int MESSAGE_AUDIT_STATUS_AUDITING = 0;
    public static final int MESSAGE_AUDIT_STATUS_PASS = 1;
    public static final int MESSAGE_AUDIT_STATUS_NOT_PASS = 2;

    public List<MessageContent> getVoiceMessages() {
        return voiceMessages;
    }

    public void setVoiceMessages(List<MessageContent> voiceMessages) {
        this.voiceMessages = voiceMessages;
    }

    public List<MessageContent> getTextMessages() {
        return textMessages;
    }

    public void setTextMessages(List<MessageContent> textMessages) {
        this.textMessages = textMessages;
    }

    List<MessageContent> voiceMessages;
    List<MessageContent> textMessages;

    /**
     * Builds a new Gson on each call and serializes the instance fields, both lists and every
     * nested MessageContent; Gson's default rules skip static constants and leave a null list out
     * of the output.
     */
    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public class MessageContent {

        int id;
        int uid;
        int type;
        String content;
        String voiceUrl;
        int status;
        String auditorReason;
        String name;
        int recordDuration;
        String md5;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAuditorReason() {
            return auditorReason;
        }

        public void setAuditorReason(String auditorReason) {
            this.auditorReason = auditorReason;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRecordDuration() {
            return recordDuration;
        }

        public void setRecordDuration(int recordDuration) {
            this.recordDuration = recordDuration;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        /**
         * Serializes only this entry's fields; with default Gson settings any null string field,
         * e.g. an unset md5, is left out.
         */
        public String toJSON() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
