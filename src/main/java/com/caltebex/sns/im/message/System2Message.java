/*
 * Carries a system notice as one JSON string with the keys text, color, action and param. The
 * four-argument obtain builds it and passes it to obtain(String). encode and the byte-array
 * constructor carry it over the wire, and the Parcel constructor, writeToParcel and CREATOR carry
 * it between Android components. Its JSON layout matches SystemMessage, and only the tag value
 * differs, so a receiver tells the two apart by tag.
 */
package com.caltebex.sns.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flags have the message stored and counted; a receiver must register this exact value to
 * decode it.
 */
@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "TT:SystemMsg2")
public class System2Message extends MessageContent {

    private String content;

    /**
     * Returns null only if JSON building throws; a null argument drops its key, because
     * JSONObject.put with null removes the mapping.
     */
    public static System2Message obtain(String text, String color, String action, String param) {
        try {
            JSONObject InnerSysMsg = new JSONObject();
            InnerSysMsg.put("text", text); //消息内容
            InnerSysMsg.put("color", color); //消息颜色
            InnerSysMsg.put("action", action); //动作
            InnerSysMsg.put("param", param); //参数
            return obtain(InnerSysMsg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static System2Message obtain(String content) {
        System2Message message = new System2Message();
        message.content = content;
        return message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public System2Message() {
    }

    public System2Message(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Null data only logs and leaves content null.
     */
    public System2Message(byte[] data) {
        if (data == null) {
            KLog.e("UserCardMessage", "data is null ");
            return;
        }
        try {
            content = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            KLog.e("UserCardMessage", "UnsupportedEncodingException " + e.getMessage());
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

    public static final Creator<System2Message> CREATOR = new Creator<System2Message>() {
        @Override
        public System2Message createFromParcel(Parcel source) {
            return new System2Message(source);
        }

        @Override
        public System2Message[] newArray(int size) {
            return new System2Message[size];
        }
    };
}
