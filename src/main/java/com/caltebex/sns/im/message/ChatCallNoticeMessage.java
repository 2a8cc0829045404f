/*
 * Wraps a JSON notice payload for IM messages typed TT:ChatCallNoticeMsg, holding it as a single
 * String. obtain with four strings builds an object with keys text, color, action and param, then
 * passes its string form to obtain(String). encode returns that string's bytes and the byte-array
 * constructor turns received bytes back into a string with UTF-8, so the JSON is never parsed
 * inside this class. The Parcel path writes and reads only that one string, which the CREATOR uses
 * to rebuild instances.
 */
package com.caltebex.sns.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "TT:ChatCallNoticeMsg", flag = 3)
public class ChatCallNoticeMessage extends MessageContent {
    private String content;

    /**
     * ChatCallNoticeMsg消息的构造方法
     */
    public static ChatCallNoticeMessage obtain(String text, String color, String action, String param) {
        // Left null when building the JSON fails; the exception is only printed, so callers must
        // handle a null result.
        ChatCallNoticeMessage model = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("text", text);
            obj.put("color", color);
            obj.put("action", action);
            obj.put("param", param);
            model = obtain(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * ChatCallNoticeMsg消息的构造方法
     *
     * @param content 文本内容
     */
    public static ChatCallNoticeMessage obtain(String content) {
        ChatCallNoticeMessage model = new ChatCallNoticeMessage();
        model.content = content;
        return model;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        return this.content.getBytes();
    }

    public ChatCallNoticeMessage() {
    }

    public ChatCallNoticeMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
    }

    public ChatCallNoticeMessage(byte[] data) {
        // Null input is logged and yields an instance whose content is null; getContent and
        // toString then return null.
        if (data == null) {
            KLog.e("UserCardMessage", "data is null ");
            return;
        }

        try {
            this.content = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            KLog.e("UserCardMessage", "UnsupportedEncodingException " + e.getMessage());
        }

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only content is parceled, so it is the only state a round trip through CREATOR keeps.
        ParcelUtils.writeToParcel(dest, this.content);
    }


    public static final Parcelable.Creator<ChatCallNoticeMessage> CREATOR = new Parcelable.Creator<ChatCallNoticeMessage>() {
        @Override
        public ChatCallNoticeMessage createFromParcel(Parcel source) {
            return new ChatCallNoticeMessage(source);
        }

        @Override
        public ChatCallNoticeMessage[] newArray(int size) {
            return new ChatCallNoticeMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return this.content;
    }
}
