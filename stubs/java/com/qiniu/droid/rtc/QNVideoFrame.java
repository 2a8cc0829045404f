// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a video frame pushed by the app, as NV21 bytes or a texture.
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNTexture;

public class QNVideoFrame {
    public byte[] buffer;
    public QNTexture texture;
    public int width;
    public int height;
    public int rotation;
    public long timestampNs;
}
