/*
 * Builds and carries the JSON payload of a gift message typed TT:FamilyGiftMsg, kept in one String
 * field. The eleven-argument obtain writes gift, sender and family fields into a JSONObject and
 * stores its text through obtain(String). After that the class never reads the JSON: encode sends
 * the string's bytes, the byte-array constructor rebuilds it from UTF-8, and the Parcel
 * constructor, writeToParcel and CREATOR pass it along as a single parceled string.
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

@MessageTag(value = "TT:FamilyGiftMsg", flag = 3)
public class FamilyGiftMessage extends MessageContent {
    private String content;

    /**
     * FamilyGiftMsg消息的构造方法
     */
    public static FamilyGiftMessage obtain(int giftId, String giftName, String imgUrl, String svgUrl, int count, int price, String logId,
                                        String nickName, String headUrl, String userId, int fid) {
        FamilyGiftMessage model = null;
        try {
            JSONObject obj = new JSONObject();
            // giftId, count, price and fid go in as JSON numbers while the other arguments go in
            // as strings, so readers must use numeric getters for those four keys.
            obj.put("giftId", giftId);
            obj.put("giftName", giftName);
            obj.put("imgUrl", imgUrl);
            obj.put("svgUrl", svgUrl);
            obj.put("count", count);
            obj.put("price", price);
            // remark is always written as an empty string; no argument feeds it.
            obj.put("remark", "");
            obj.put("logId", logId);
            obj.put("nickName", nickName);
            obj.put("headUrl", headUrl);
            obj.put("userId", userId);
            obj.put("fid", fid);
            // If a put throws, this line is skipped and the method returns null.
            model = obtain(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * FamilyGiftMsg消息的构造方法
     *
     * @param content 文本内容
     */
    public static FamilyGiftMessage obtain(String content) {
        FamilyGiftMessage model = new FamilyGiftMessage();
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

    public FamilyGiftMessage() {
    }

    public FamilyGiftMessage(Parcel in) {
        // Reads back the single string written by writeToParcel.
        this.content = ParcelUtils.readFromParcel(in);
    }

    public FamilyGiftMessage(byte[] data) {
        // Null data leaves content null after logging.
        if (data == null) {
            KLog.e("GiftMessage", "data is null ");
            return;
        }

        try {
            this.content = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            KLog.e("GiftMessage", "UnsupportedEncodingException " + e.getMessage());
        }

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
    }


    public static final Parcelable.Creator<FamilyGiftMessage> CREATOR = new Parcelable.Creator<FamilyGiftMessage>() {
        @Override
        public FamilyGiftMessage createFromParcel(Parcel source) {
            return new FamilyGiftMessage(source);
        }

        @Override
        public FamilyGiftMessage[] newArray(int size) {
            return new FamilyGiftMessage[size];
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
