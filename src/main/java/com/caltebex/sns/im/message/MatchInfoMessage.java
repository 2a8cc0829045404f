/*
 * Carries a match notice as one JSON string with the keys fromUseHeadImg, toUserHeadImg and
 * province. The three-argument obtain builds it and passes it to obtain(String). encode and the
 * byte-array constructor carry it over the wire, and writeToParcel with the Parcel constructor and
 * CREATOR carry it between Android components.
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
@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "TT:MatchInfoMsg")
public class MatchInfoMessage extends MessageContent {

    private String content;

    /**
     * Returns null only if JSON building throws. A null argument leaves its key out, because
     * JSONObject.put with null removes the mapping, so readers must allow for a missing key.
     */
    public static MatchInfoMessage obtain(String fromUseHeadImg, String toUserHeadImg, String province) {
        try {
            JSONObject gift = new JSONObject();
            gift.put("fromUseHeadImg", fromUseHeadImg);
            gift.put("toUserHeadImg", toUserHeadImg);
            gift.put("province", province);
            return obtain(gift.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MatchInfoMessage obtain(String content) {
        MatchInfoMessage message = new MatchInfoMessage();
        message.content = content;
        return message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public MatchInfoMessage() {
    }

    public MatchInfoMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the received bytes as UTF-8. With null data it logs and content stays null, so
     * toString and getContent then return null.
     */
    public MatchInfoMessage(byte[] data) {
        if (data == null) {
            KLog.e("MatchInfoMessage", "data is null ");
            return;
        }
        try {
            content = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            KLog.e("MatchInfoMessage", "UnsupportedEncodingException " + e.getMessage());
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

    public static final Creator<MatchInfoMessage> CREATOR = new Creator<MatchInfoMessage>() {
        @Override
        public MatchInfoMessage createFromParcel(Parcel source) {
            return new MatchInfoMessage(source);
        }

        @Override
        public MatchInfoMessage[] newArray(int size) {
            return new MatchInfoMessage[size];
        }
    };
}
