// Stand-in for RongCloud CallLib (vendor SDK, not served): the call summary kept in the conversation
// ("RC:VSTMsg"): why the call ended, its media type, its length ("mm:ss" in extra) and its direction
// ("MO" placed by this user, "MT" received).
package io.rong.calllib.message;

import android.os.Parcel;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:VSTMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CallSTerminateMessage extends MessageContent {
    private RongCallCommon.CallDisconnectedReason reason = RongCallCommon.CallDisconnectedReason.HANGUP;
    private RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.AUDIO;
    private String extra;
    private String direction;

    public CallSTerminateMessage() {
    }

    public CallSTerminateMessage(byte[] data) {
        try {
            JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
            reason = RongCallCommon.CallDisconnectedReason.valueOf(o.optInt("reason", reason.getValue()));
            mediaType = RongCallCommon.CallMediaType.valueOf(o.optInt("mediaType", 1));
            extra = o.has("extra") ? o.optString("extra") : null;
            direction = o.has("direction") ? o.optString("direction") : null;
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.put("reason", reason.getValue());
            o.put("mediaType", mediaType.getValue());
            o.putOpt("extra", extra);
            o.putOpt("direction", direction);
        } catch (JSONException ignored) {
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void setReason(RongCallCommon.CallDisconnectedReason reason) {
        this.reason = reason;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallSTerminateMessage> CREATOR = new Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel source) {
            return new CallSTerminateMessage(source.createByteArray());
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };

    @Override
    public String toString() {
        return "CallSTerminateMessage{reason=" + reason + ", mediaType=" + mediaType + ", extra=" + extra
                + ", direction=" + direction + "}";
    }
}
