// Stand-in for RongCloud CallLib (vendor SDK, not served): the call enums (media type, disconnect reason, error code).
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType {
        AUDIO(1), VIDEO(2);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallMediaType valueOf(int value) {
            return value == VIDEO.value ? VIDEO : AUDIO;
        }
    }

    /** Why a call ended: the plain names are this side's own act, the REMOTE_ names the peer's. */
    public enum CallDisconnectedReason {
        CANCEL(1), REJECT(2), HANGUP(3), BUSY_LINE(4), NO_RESPONSE(5), NETWORK_ERROR(7), INIT_VIDEO_ERROR(8),
        OTHER_DEVICE_HAD_ACCEPTED(9),
        REMOTE_CANCEL(11), REMOTE_REJECT(12), REMOTE_HANGUP(13), REMOTE_BUSY_LINE(14), REMOTE_NO_RESPONSE(15),
        REMOTE_NETWORK_ERROR(17);

        private final int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallDisconnectedReason valueOf(int value) {
            for (CallDisconnectedReason r : values()) {
                if (r.value == value) {
                    return r;
                }
            }
            return HANGUP;
        }

        /** The reason the peer sees for this side's reason. */
        CallDisconnectedReason toRemote() {
            switch (this) {
                case CANCEL:
                    return REMOTE_CANCEL;
                case REJECT:
                    return REMOTE_REJECT;
                case BUSY_LINE:
                    return REMOTE_BUSY_LINE;
                case NO_RESPONSE:
                    return REMOTE_NO_RESPONSE;
                case NETWORK_ERROR:
                    return REMOTE_NETWORK_ERROR;
                default:
                    return REMOTE_HANGUP;
            }
        }
    }

    public enum CallErrorCode {
        NETWORK_UNAVAILABLE(2), ONE_CALL_EXISTED(3), OPERATION_UNAVAILABLE(4), INVALID_PARAM(5), SIGNAL_ERROR(6);

        private final int value;

        CallErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
