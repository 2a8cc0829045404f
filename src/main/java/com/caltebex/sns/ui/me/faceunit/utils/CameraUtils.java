package com.caltebex.sns.ui.me.faceunit.utils;

import android.hardware.Camera;

/**
 * 相机信息
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** 指定朝向的第一个相机的传感器方向，没有该朝向的相机时为 0。 */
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
