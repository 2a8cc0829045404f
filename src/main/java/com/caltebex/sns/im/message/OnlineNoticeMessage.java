/*
 * Carries a plain online notice whose content string is sent unchanged, with no JSON built here.
 * obtain(String) or setContent fills content. encode and the byte-array constructor carry it over
 * the wire, and the Parcel constructor, writeToParcel and CREATOR carry it between Android
 * components.
 */
package com.caltebex.sns.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * The value is the wire type name that a receiver must register for this class; the flags have the
 * message stored and counted.
 */
@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "TT:OnlineNotic")
public class OnlineNoticeMessage extends MessageContent {

    private String content;

    public static OnlineNoticeMessage obtain(String content) {
        OnlineNoticeMessage message = new OnlineNoticeMessage();
        message.content = content;
        return message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public OnlineNoticeMessage() {
    }

    /**
     * Reads the single string that writeToParcel writes, so the two must keep the same order and
     * count of fields.
     */
    public OnlineNoticeMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Null data logs and leaves content null.
     */
    public OnlineNoticeMessage(byte[] data) {
        if (data == null) {
            KLog.e("OnlineNoticeMessage", "data is null ");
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

    public static final Creator<OnlineNoticeMessage> CREATOR = new Creator<OnlineNoticeMessage>() {
        @Override
        public OnlineNoticeMessage createFromParcel(Parcel source) {
            return new OnlineNoticeMessage(source);
        }

        @Override
        public OnlineNoticeMessage[] newArray(int size) {
            return new OnlineNoticeMessage[size];
        }
    };
}
