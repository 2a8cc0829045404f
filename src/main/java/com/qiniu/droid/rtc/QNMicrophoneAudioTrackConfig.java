package com.qiniu.droid.rtc;

/**
 * @brief 麦克风生成的音频轨道配置
 */
public class QNMicrophoneAudioTrackConfig {

    private final String mTag;
    private QNAudioQuality mAudioQuality = QNAudioQualityPreset.STANDARD;
    private boolean mCommunicationModeOn = true;

    /**
     * @param tag 音频轨道唯一标识
     * @brief QNMicrophoneAudioTrackConfig 构造函数
     */
    public QNMicrophoneAudioTrackConfig(String tag) {
        mTag = tag;
    }

    public QNMicrophoneAudioTrackConfig() {
        this("");
    }

    /**
     * @return 音频轨道标识
     * @brief 获取音频轨道唯一标识
     */
    public String getTag() {
        return mTag;
    }

    /**
     * @return 音频轨道质量
     * @brief 获取音频轨道质量
     */
    public QNAudioQuality getAudioQuality() {
        return mAudioQuality;
    }

    /**
     * @param audioQuality 参考 {@link QNAudioQualityPreset}
     * @return QNMicrophoneAudioTrackConfig
     * @brief 设置麦克风音频轨道质量
     */
    public QNMicrophoneAudioTrackConfig setAudioQuality(QNAudioQuality audioQuality) {
        mAudioQuality = audioQuality;
        return this;
    }

    /**
     * @return 是否开启通信模式
     * @brief 获取通信模式状态
     */
    public boolean isCommunicationModeOn() {
        return mCommunicationModeOn;
    }

    /**
     * @param on 是否开启通信模式
     * @return QNMicrophoneAudioTrackConfig
     * @brief 设置是否开启通信模式
     */
    public QNMicrophoneAudioTrackConfig setCommunicationModeOn(boolean on) {
        mCommunicationModeOn = on;
        return this;
    }
}
