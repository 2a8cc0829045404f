// Stand-in for RongCloud CallLib (vendor SDK, not served): one camera frame as an OES texture.
package io.rong.calllib;

public class CallVideoFrame {
    private int oesTextureId;
    private final int width;
    private final int height;

    public CallVideoFrame(int oesTextureId, int width, int height) {
        this.oesTextureId = oesTextureId;
        this.width = width;
        this.height = height;
    }

    public int getOesTextureId() {
        return oesTextureId;
    }

    public void setOesTextureId(int oesTextureId) {
        this.oesTextureId = oesTextureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
