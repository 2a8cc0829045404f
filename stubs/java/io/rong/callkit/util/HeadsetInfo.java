// Stand-in for RongCloud CallKit (vendor SDK, not served): a headset plugged in or out (posted on
// io.rong.eventbus.EventBus by HeadsetPlugReceiver).
package io.rong.callkit.util;

public class HeadsetInfo {
    public enum HeadsetType {
        WiredHeadset(0), BluetoothA2dp(1);

        private final int value;

        HeadsetType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final boolean insert;
    private final HeadsetType type;

    public HeadsetInfo(boolean insert, HeadsetType type) {
        this.insert = insert;
        this.type = type;
    }

    public boolean isInsert() {
        return insert;
    }

    public HeadsetType getType() {
        return type;
    }
}
