package com.caltebex.sns.ui.me.faceunit.renderer;

/**
 * 相机渲染器的回调，除 onCameraChanged 外都在 GL 线程上调用。
 */
public interface OnRendererStatusListener {

    void onSurfaceCreated();

    void onSurfaceChanged(int viewWidth, int viewHeight);

    /**
     * 每一帧相机画面
     *
     * @param cameraNv21Byte  NV21 数据（首帧到达前可能为 null）
     * @param cameraTextureId 相机 OES 纹理
     * @return 要显示的纹理，0 表示不绘制
     */
    int onDrawFrame(byte[] cameraNv21Byte, int cameraTextureId, int cameraWidth, int cameraHeight,
                    float[] mvpMatrix, float[] texMatrix, long timeStamp);

    void onSurfaceDestroy();

    void onCameraChanged(int cameraFacing, int cameraOrientation);
}
