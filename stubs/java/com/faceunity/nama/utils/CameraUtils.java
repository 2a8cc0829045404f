// Stand-in for com.faceunity.nama.utils.CameraUtils (FaceUnity Nama SDK, not served): camera facts from
// android.hardware.Camera.
package com.faceunity.nama.utils;

import android.hardware.Camera;

public final class CameraUtils {
    private CameraUtils() {
    }

    /** The sensor orientation of the first camera facing that way, 0 when there is none. */
    public static int getCameraOrientation(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                return info.orientation;
            }
        }
        return 0;
    }
}
