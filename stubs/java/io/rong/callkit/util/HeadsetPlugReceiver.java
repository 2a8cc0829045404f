// Stand-in for RongCloud CallKit (vendor SDK, not served): turns the headset broadcasts (wired plug, Bluetooth
// headset connection) into HeadsetInfo events on io.rong.eventbus.EventBus.
package io.rong.callkit.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.eventbus.EventBus;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        HeadsetInfo info = null;
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            info = new HeadsetInfo(intent.getIntExtra("state", 0) == 1, HeadsetInfo.HeadsetType.WiredHeadset);
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED) {
                info = new HeadsetInfo(state == BluetoothProfile.STATE_CONNECTED, HeadsetInfo.HeadsetType.BluetoothA2dp);
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) && BluetoothUtil.hasBluetoothA2dpConnected()) {
            info = new HeadsetInfo(true, HeadsetInfo.HeadsetType.BluetoothA2dp);
        }
        if (info != null) {
            EventBus.getDefault().post(info);
        }
    }
}
