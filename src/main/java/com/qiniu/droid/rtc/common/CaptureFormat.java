/*
 * Holds a requested capture width, height and frame rate, printed as for example [1280x720@30].
 */
package com.qiniu.droid.rtc.common;

public final class CaptureFormat {
    public int width;
    public int height;
    public int fps;

    /**
     * Returns the frame size in format [{width}x{height}@{fps}].
     */
    @Override
    public final String toString() {
        return "[" + width + "x" + height + "@" + fps + "]";
    }
}
