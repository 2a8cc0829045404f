// Stand-in for RongCloud CallKit (vendor SDK, not served): which ring the call screen plays.
package io.rong.callkit.util;

public enum RingingMode {
    Incoming, Incoming_Custom, Outgoing
}
