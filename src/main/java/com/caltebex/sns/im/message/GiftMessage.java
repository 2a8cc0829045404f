/*
 * Carries a gift notice as one JSON string in content. The multi-field obtain builds the JSON and
 * passes it to obtain(String). encode and the byte-array constructor move it to and from the wire,
 * and writeToParcel pairs with the Parcel constructor and CREATOR for Android parceling. Nothing
 * here parses the JSON back, so readers of getContent must do that.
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
 * The value names the type on the wire, so the receiver must register a class with the same value;
 * the flags have the message stored and counted.
 */
@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "TT:GiftMsg")
public class GiftMessage extends MessageContent {

    private String content;

    /**
     * Returns null only if building the JSON throws. A null string argument drops its key, because
     * JSONObject.put with null removes the mapping. remark is always an empty string.
     */
    public static GiftMessage obtain(int giftId, String giftName, String imgUrl, String svgUrl, int count, int price, String logId, String giftType) {
        try {
            JSONObject gift = new JSONObject();
            gift.put("giftId", giftId);
            gift.put("giftName", giftName);
            gift.put("imgUrl", imgUrl);
            gift.put("svgUrl", svgUrl);
            gift.put("count", count);
            gift.put("price", price);
            gift.put("remark", "");
            gift.put("logId", logId);
            gift.put("giftType", giftType);
            return obtain(gift.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static GiftMessage obtain(String content) {
        GiftMessage message = new GiftMessage();
        message.content = content;
        return message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public GiftMessage() {
    }

    public GiftMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the received bytes as UTF-8; null data only logs and leaves content null.
     */
    public GiftMessage(byte[] data) {
        if (data == null) {
            KLog.e("GiftMessage", "data is null ");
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

    public static final Creator<GiftMessage> CREATOR = new Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };
}
