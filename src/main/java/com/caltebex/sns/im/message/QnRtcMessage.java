/*
 * Carries call signalling between two users as one JSON string with fromUserId, targetUserId,
 * roomName, mediaType, type and isHangup. The six-argument obtain builds the JSON and passes it to
 * obtain(String). encode, the byte-array constructor and the parcel methods move content
 * unchanged. Each getter parses content again on every call and returns null when content is null,
 * empty or whitespace, or when parsing fails or the key is missing.
 */
package com.caltebex.sns.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NONE gives the message neither the stored nor the counted flag that the other message types set;
 * the value is the wire type name that a receiver must register.
 */
@MessageTag(flag = MessageTag.NONE, value = "TT:qnRtc")
public class QnRtcMessage extends MessageContent {

    /**
     * Values for the type key. call_out, call_in and hang_up are the ones defined here, though
     * obtain accepts any string.
     */
    public static final String TYPE_CALL_OUT = "call_out";
    public static final String TYPE_CALL_IN = "call_in";
    public static final String TYPE_HANG_UP = "hang_up";
    /**
     * Replaced by each call of the six-argument obtain; the getters parse into their own local
     * JSONObject instead.
     */
    private static JSONObject json = null;
    private String content;

    /**
     * Returns null only if JSON building throws. mediaType and isHangup go in as numbers, and a
     * null string argument drops its key.
     */
    public static QnRtcMessage obtain(String fromUserId, String targetUserId, String roomName, int mediaType,String type, int isHangup) {
        try {
            json= new JSONObject();
            json.put("fromUserId", fromUserId);
            json.put("targetUserId", targetUserId);
            json.put("roomName", roomName);
            json.put("mediaType", mediaType);
            json.put("type", type);
            json.put("isHangup", isHangup);

            return obtain(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static QnRtcMessage obtain(String content) {
        QnRtcMessage message = new QnRtcMessage();
        message.content = content;
        return message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public QnRtcMessage() {
    }

    public QnRtcMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Null data logs and leaves content null, which the getters treat as empty and answer with
     * null.
     */
    public QnRtcMessage(byte[] data) {
        if (data == null) {
            KLog.e("QnRtcMessage", "data is null ");
            return;
        }
        try {
            content = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            KLog.e("GiftMessage", "UnsupportedEncodingException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        return content.getBytes();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return content;
    }

    public static final Creator<QnRtcMessage> CREATOR = new Creator<QnRtcMessage>() {
        @Override
        public QnRtcMessage createFromParcel(Parcel source) {
            return new QnRtcMessage(source);
        }

        @Override
        public QnRtcMessage[] newArray(int size) {
            return new QnRtcMessage[size];
        }
    };

    /**
     * Builds a fresh JSONObject from content, so the value reflects the latest setContent or
     * decode.
     */
    public String getTargetUserId() {
        if (!StringUtils.isTrimEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                return json.getString("targetUserId");
    
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public String getRoomName() {
        if (!StringUtils.isTrimEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                return json.getString("roomName");
    
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Logs content on each call. The value is read with getString, which turns the stored number
     * into text, and then parsed back: for example, mediaType 1 is read as "1" and returned as 1.
     */
    public Integer getMediaType() {
        KLog.i("QnRtcMessage -> getMediaType -> content:",content);
        if (!StringUtils.isTrimEmpty(content)) {
            try {
               
                JSONObject json = new JSONObject(content);
                if (json.getString("mediaType")!= null) {
                    return Integer.parseInt(json.getString("mediaType"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public String getType() {
        if (!StringUtils.isTrimEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                return json.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * getInt accepts a number or numeric text, so isHangup 0 returns 0, while a missing key
     * returns null through the catch.
     */
    public Integer getIsHangup() {
        if (!StringUtils.isTrimEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                return json.getInt("isHangup");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getFromUserId() {
        if (!StringUtils.isTrimEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                return json.getString("fromUserId"); 
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
