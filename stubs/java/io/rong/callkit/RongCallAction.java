// Stand-in for RongCloud CallKit (vendor SDK, not served): why the call screen is opened (the "callAction" extra).
package io.rong.callkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL, ACTION_INCOMING_CALL, ACTION_RESUME_CALL;

    /** The extra's value; valueOf(getName()) gives the action back. */
    public String getName() {
        return name();
    }
}
