// Stand-in for com.qiniu.droid.rtc.renderer.audio (Qiniu RTC engine audio internals, vendor SDK, not served): starts and stops the Bluetooth SCO link
// through AudioManager; state is 1 while SCO is requested, 0 otherwise.
package com.qiniu.droid.rtc.renderer.audio;

import android.media.AudioManager;

public final class BluetoothScoController {
    private final AudioManager audioManager;
    public int state;

    BluetoothScoController(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void startSco() {
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        state = 1;
    }

    public void stopSco() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        state = 0;
    }
}
