/*
 * Live-streaming config that pushes up to one local audio track and one video track directly. It
 * serializes them with the stream id and an extended publish URL into a JSON object.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.HashUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单独指定音视频轨道旁路直推配置类。
 *
 * @see QNLiveStreamingConfig
 */
public class QNDirectLiveStreamingConfig extends QNLiveStreamingConfig {
    private static final String TAG = "QNDirectLiveStreamingConfig";

    private boolean mInternalForward = true;
    private QNLocalVideoTrack mVideoTrack;
    private QNLocalAudioTrack mAudioTrack;

    /**
     * 获取视频轨道
     *
     * @return 视频轨道对象
     */
    public QNLocalVideoTrack getVideoTrack() {
        return mVideoTrack;
    }

    /**
     * 设置视频轨道
     *
     * @param videoTrack 视频轨道
     */
    public void setVideoTrack(QNLocalVideoTrack videoTrack) {
        this.mVideoTrack = videoTrack;
    }

    /**
     * 获取音频轨道
     *
     * @return 音频轨道对象
     */
    public QNLocalAudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    /**
     * 设置音频轨道
     *
     * @param audioTrack 音频轨道
     */
    public void setAudioTrack(QNLocalAudioTrack audioTrack) {
        this.mAudioTrack = audioTrack;
    }

    private String getPublishUrlInternal() {
        String publishUrlInternal;
        if (getUrl().contains("?")) {
            publishUrlInternal = getUrl() + "&internal=" + mInternalForward;
        } else {
            publishUrlInternal = getUrl() + "?internal=" + mInternalForward;
        }

        return publishUrlInternal;
    }

    @Override
    public int hashCode() {
        // The hash, seeded with 23, covers only the stream id and URL, so the chosen tracks do not
        // affect it.
        int result = HashUtils.hash(23, mStreamID);
        result = HashUtils.hash(result, mUrl);
        return result;
    }

    public JSONObject toJsonObject() {
        JSONObject config = new JSONObject();

        JsonUtils.put(config, "id", getStreamID());
        JsonUtils.put(config, "publishUrl", getPublishUrlInternal());
        // audioOnly is true only when an audio track is set and no video track is.
        JsonUtils.put(config, "audioOnly", getAudioTrack() != null && getVideoTrack() == null);

        // The tracks array is left out when neither track is set; when both are set, the audio
        // entry comes first.
        if (mAudioTrack != null || mVideoTrack != null) {
            JSONArray tracks = new JSONArray();
            if (mAudioTrack != null) {
                JSONObject audioTrack = new JSONObject();
                JsonUtils.put(audioTrack, "trackid", mAudioTrack.getTrackID());
                tracks.put(audioTrack);
            }
            if (mVideoTrack != null) {
                JSONObject videoTrack = new JSONObject();
                JsonUtils.put(videoTrack, "trackid", mVideoTrack.getTrackID());
                tracks.put(videoTrack);
            }
            JsonUtils.put(config, "tracks", tracks);
        }

        Logger.i("QNDirectLiveStreamingConfig json : " + config.toString());

        return config;
    }
}
