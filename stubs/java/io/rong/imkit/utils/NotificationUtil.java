// Stand-in for RongCloud IMKit (vendor SDK, not served): the phone's ringer mode.
package io.rong.imkit.utils;

import android.content.Context;
import android.media.AudioManager;

public class NotificationUtil {
    public static int getRingerMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? AudioManager.RINGER_MODE_NORMAL : am.getRingerMode();
    }
}
