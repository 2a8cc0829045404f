// Stand-in for com.hihonor.push.sdk.HonorMessageService (Honor push SDK, not served): a service that gets no vendor
// tokens or messages here; subclasses override the callbacks.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    public void onNewToken(String pushToken) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
