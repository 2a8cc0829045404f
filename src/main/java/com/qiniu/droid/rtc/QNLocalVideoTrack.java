package com.qiniu.droid.rtc;

/**
 * @brief 本地视频轨道描述
 */
public interface QNLocalVideoTrack extends QNLocalTrack {

    /**
     * @param renderView 播放视频的 surfaceView
     * @brief 播放
     */
    void play(QNRenderView renderView);

    /**
     * @param desc  自定义 sei
     * @param repeat 发送几次到远端
     * @brief 发送自定义 sei 到远端
     */
    void sendSEI(String desc, int repeat);

    /**
     * @param desc  自定义 sei
     * @param repeat   发送几次到远端
     * @param timestamp 自定义时间戳
     * @brief 发送自定义 sei 到远端
     */
    void sendSEI(String desc, byte[] timestamp, int repeat);

    /**
     * @param qnVideoFrameListener 视频帧回调
     * @brief 设置视频帧回调
     */
    void setVideoFrameListener(QNVideoFrameListener qnVideoFrameListener);
}
