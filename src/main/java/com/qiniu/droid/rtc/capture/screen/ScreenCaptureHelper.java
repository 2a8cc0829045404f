/*
 * Runs the screen-capture consent flow through static state. requestPermission opens the system
 * consent screen, and the host activity must pass its onActivityResult here. Only after a granted
 * result does createCapturer build a ScreenCapturerAndroid from the stored result Intent. The
 * state is process-wide, so one grant serves later capturers until a denial resets the flag.
 */
package com.qiniu.droid.rtc.capture.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.qiniu.droid.rtc.util.Logger;

import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.VideoCapturer;

public final class ScreenCaptureHelper {

    private static final int REQUEST_MEDIA_PROJECTION = 8000;

    private static boolean permissionGranted;
    private static Intent permissionData;

    public static void requestPermission(Activity activity) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    }

    /**
     * A result with another request code leaves the state as it is and just reports the current
     * grant, so it is harmless to pass every result here.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            permissionGranted = (resultCode == Activity.RESULT_OK);
            if (permissionGranted) {
                permissionData = data;
            }
        }
        return permissionGranted;
    }

    public static VideoCapturer createCapturer() {
        // Returns null instead of throwing, so callers must check the result before they use it.
        if (!permissionGranted) {
            Logger.error("User didn't approve permission to screen capture.");
            return null;
        }

        return new ScreenCapturerAndroid(permissionData, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                Logger.info("Screen capture stopped.");
            }
        });
    }
}
