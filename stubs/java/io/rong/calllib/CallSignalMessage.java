// Stand-in for RongCloud CallLib (vendor SDK, not served): the call signalling that travels as IM messages
// ("RC:VCSignal", a status message: neither stored nor counted). kind is invite, ringing, accept or hangup.
package io.rong.calllib;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = CallSignalMessage.OBJECT_NAME, flag = MessageTag.STATUS)
class CallSignalMessage extends MessageContent {
    static final String OBJECT_NAME = "RC:VCSignal";
    static final String INVITE = "invite";
    static final String RINGING = "ringing";
    static final String ACCEPT = "accept";
    static final String HANGUP = "hangup";

    String kind;
    String callId;
    String sessionId;
    int mediaType;
    long startTime;
    long activeTime;
    long endTime;
    int reason;
    String extra;

    CallSignalMessage(String kind, RongCallSession s) {
        this.kind = kind;
        callId = s.callId;
        sessionId = s.sessionId;
        mediaType = s.mediaType.getValue();
        startTime = s.startTime;
        activeTime = s.activeTime;
        endTime = s.endTime;
        extra = s.extra;
    }

    CallSignalMessage(byte[] data) {
        try {
            JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
            kind = o.optString("kind");
            callId = o.optString("callId");
            sessionId = o.optString("sessionId");
            mediaType = o.optInt("mediaType", 1);
            startTime = o.optLong("startTime");
            activeTime = o.optLong("activeTime");
            endTime = o.optLong("endTime");
            reason = o.optInt("reason");
            extra = o.has("extra") ? o.optString("extra") : null;
        } catch (JSONException e) {
            kind = "";
        }
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.put("kind", kind);
            o.put("callId", callId);
            o.put("sessionId", sessionId);
            o.put("mediaType", mediaType);
            o.put("startTime", startTime);
            o.put("activeTime", activeTime);
            o.put("endTime", endTime);
            o.put("reason", reason);
            o.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CallSignalMessage{" + kind + " " + callId + "}";
    }
}
