/*
 * Represents an IM message typed TT:FamilyInvitationMsg whose whole body is one JSON string.
 * obtain with text, color, action and param assembles that JSON and stores it via obtain(String);
 * setContent can replace it later. Sending uses encode, which returns the string's bytes,
 * receiving uses the byte-array constructor, which decodes UTF-8, and in-process transfer uses the
 * Parcel constructor and writeToParcel, all carrying just that one string.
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

@MessageTag(value = "TT:FamilyInvitationMsg", flag = 3)
public class FamilyInvitationMessage extends MessageContent {
    private String content;

    /**
     * FamilyInvitationMsg消息的构造方法
     */
    public static FamilyInvitationMessage obtain(String text, String color, String action, String param) {
        // Returned as null when JSON building throws, since the catch only prints the trace.
        FamilyInvitationMessage model = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("text", text);
            obj.put("color", color);
            obj.put("action", action);
            obj.put("param", param);
            // Delegating to obtain(String) keeps one place that creates instances and sets
            // content.
            model = obtain(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * FamilyInvitationMsg消息的构造方法
     *
     * @param content 文本内容
     */
    public static FamilyInvitationMessage obtain(String content) {
        FamilyInvitationMessage model = new FamilyInvitationMessage();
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

    public FamilyInvitationMessage() {
    }

    public FamilyInvitationMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
    }

    public FamilyInvitationMessage(byte[] data) {
        // Logs and returns early, leaving content null.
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
        // Writes the lone field; the Parcel constructor must read exactly this one string back.
        ParcelUtils.writeToParcel(dest, this.content);
    }


    public static final Parcelable.Creator<FamilyInvitationMessage> CREATOR = new Parcelable.Creator<FamilyInvitationMessage>() {
        @Override
        public FamilyInvitationMessage createFromParcel(Parcel source) {
            return new FamilyInvitationMessage(source);
        }

        @Override
        public FamilyInvitationMessage[] newArray(int size) {
            return new FamilyInvitationMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the raw JSON text, or null if none was set.
        return this.content;
    }
}
