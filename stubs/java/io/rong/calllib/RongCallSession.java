// Stand-in for RongCloud CallLib (vendor SDK, not served): one 1:1 call as both sides see it. The caller makes
// the call id, session id and start time and sends them in the invitation; the callee stamps the connected time
// in its acceptance and the side that ends the call stamps the end time in its hang-up, so both sides agree.
// Times are server time (local clock minus RongIMClient.getDeltaTime()).
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongCallSession implements Parcelable {
    String callId;
    String sessionId;
    Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /** The peer. */
    String targetId;
    RongCallCommon.CallMediaType mediaType;
    String callerUserId;
    String selfUserId;
    String extra;
    long startTime;
    long activeTime;
    long endTime;
    final List<CallUserProfile> participants = new ArrayList<>();

    RongCallSession() {
    }

    public String getCallId() {
        return callId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public String getInviterUserId() {
        return callerUserId;
    }

    /** When the caller placed the call. */
    public long getStartTime() {
        return startTime;
    }

    /** Caller first, then the callee. */
    public List<CallUserProfile> getParticipantProfileList() {
        return participants;
    }

    boolean isIncoming() {
        return selfUserId != null && !selfUserId.equals(callerUserId);
    }

    CallUserProfile profile(String userId) {
        for (CallUserProfile p : participants) {
            if (p.getUserId().equals(userId)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "RongCallSession{callId=" + callId + ", sessionId=" + sessionId + ", mediaType=" + mediaType
                + ", caller=" + callerUserId + ", self=" + selfUserId + ", target=" + targetId
                + ", startTime=" + startTime + ", activeTime=" + activeTime + ", endTime=" + endTime + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(sessionId);
        dest.writeInt(conversationType.getValue());
        dest.writeString(targetId);
        dest.writeInt(mediaType.getValue());
        dest.writeString(callerUserId);
        dest.writeString(selfUserId);
        dest.writeString(extra);
        dest.writeLong(startTime);
        dest.writeLong(activeTime);
        dest.writeLong(endTime);
        List<String> ids = new ArrayList<>();
        for (CallUserProfile p : participants) {
            ids.add(p.getUserId());
        }
        dest.writeStringList(ids);
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            RongCallSession s = new RongCallSession();
            s.callId = in.readString();
            s.sessionId = in.readString();
            s.conversationType = Conversation.ConversationType.setValue(in.readInt());
            s.targetId = in.readString();
            s.mediaType = RongCallCommon.CallMediaType.valueOf(in.readInt());
            s.callerUserId = in.readString();
            s.selfUserId = in.readString();
            s.extra = in.readString();
            s.startTime = in.readLong();
            s.activeTime = in.readLong();
            s.endTime = in.readLong();
            List<String> ids = new ArrayList<>();
            in.readStringList(ids);
            for (String id : ids) {
                s.participants.add(new CallUserProfile(id));
            }
            return s;
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
