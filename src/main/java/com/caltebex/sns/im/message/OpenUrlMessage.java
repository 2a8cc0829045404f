/*
 * Carries a link notice as one JSON string with the keys txt, url and openType. The three-argument
 * obtain builds the JSON and passes it to obtain(String). encode and the byte-array constructor
 * carry it over the wire, and writeToParcel with the Parcel constructor and CREATOR carry it
 * between Android components. openType is stored as a JSON number and the other two as strings.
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
 * The value is the wire type name that a receiver must register; the flags have the message stored
 * and counted.
 */
@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "TT:OpenUrlMsg")
public class OpenUrlMessage extends MessageContent {

    private String content;

    /**
     * Returns null only if JSON building throws; a null txt or url drops that key, because
     * JSONObject.put with null removes it.
     */
    public static OpenUrlMessage obtain(String txt, String url, int openType) {
        try {
            JSONObject InnerSysMsg = new JSONObject();
            InnerSysMsg.put("txt", txt); //文本信息
            InnerSysMsg.put("url", url); //链接
            InnerSysMsg.put("openType", openType); //打开方式
            return obtain(InnerSysMsg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static OpenUrlMessage obtain(String content) {
        OpenUrlMessage message = new OpenUrlMessage();
        message.content = content;
        return message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public OpenUrlMessage() {
    }

    public OpenUrlMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the received bytes as UTF-8; null data only logs and leaves content null.
     */
    public OpenUrlMessage(byte[] data) {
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

    public static final Creator<OpenUrlMessage> CREATOR = new Creator<OpenUrlMessage>() {
        @Override
        public OpenUrlMessage createFromParcel(Parcel source) {
            return new OpenUrlMessage(source);
        }

        @Override
        public OpenUrlMessage[] newArray(int size) {
            return new OpenUrlMessage[size];
        }
    };
}
