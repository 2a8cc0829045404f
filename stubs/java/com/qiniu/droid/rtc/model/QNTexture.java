// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a texture pushed by the app in a QNVideoFrame.
package com.qiniu.droid.rtc.model;

import android.os.Handler;

public class QNTexture {
    public enum TextureType {
        OES,
        RGB
    }

    public TextureType type;
    public int id;
    public float[] transformMatrix;
    public Handler handler;
}
