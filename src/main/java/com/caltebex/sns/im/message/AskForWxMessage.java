/*
 * Carries a JSON text payload for an IM message typed TT:AskForWxMsg. The four-argument obtain
 * builds a JSON object with orderId, giftName, giftIcon and giftPrice and hands its string form to
 * obtain(String), which just stores it. The whole payload lives in one String field: encode sends
 * its bytes, the byte-array constructor decodes them as UTF-8, and the Parcel constructor and
 * writeToParcel move the same single string. No fields are parsed back out, so readers must parse
 * getContent() themselves.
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

@MessageTag(value = "TT:AskForWxMsg", flag = 3)
public class AskForWxMessage extends MessageContent {
    private String content;

    /**
     * AskForWxMsg消息的构造方法
     */
    public static AskForWxMessage obtain(String orderId, String giftIcon, String giftName, String giftPrice) {
        // Stays null if any put throws, so this factory can return null instead of a message.
        AskForWxMessage model = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("orderId", orderId);
            obj.put("giftName", giftName);
            obj.put("giftIcon", giftIcon);
            obj.put("giftPrice", giftPrice);
            model = obtain(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * AskForWxMsg消息的构造方法
     *
     * @param content 文本内容
     */
    public static AskForWxMessage obtain(String content) {
        AskForWxMessage model = new AskForWxMessage();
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
        // Sends the raw content string as-is; content must be set first, since getBytes is called
        // on it directly.
        return this.content.getBytes();
    }

    public AskForWxMessage() {
    }

    public AskForWxMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
    }

    public AskForWxMessage(byte[] data) {
        // With null data the message is built with content left null.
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
        ParcelUtils.writeToParcel(dest, this.content);
    }


    public static final Parcelable.Creator<AskForWxMessage> CREATOR = new Parcelable.Creator<AskForWxMessage>() {
        @Override
        public AskForWxMessage createFromParcel(Parcel source) {
            return new AskForWxMessage(source);
        }

        @Override
        public AskForWxMessage[] newArray(int size) {
            return new AskForWxMessage[size];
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
