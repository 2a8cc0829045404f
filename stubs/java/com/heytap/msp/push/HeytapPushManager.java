// Stand-in for com.heytap.msp.push.HeytapPushManager (OPPO push SDK, not served): no vendor push service here.
package com.heytap.msp.push;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static void requestNotificationPermission() {
    }
}
