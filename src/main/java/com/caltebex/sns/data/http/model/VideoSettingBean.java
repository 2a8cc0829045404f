/*
 * Holds four int video settings, all defaulting to 0.
 */
package com.caltebex.sns.data.http.model;

public class VideoSettingBean {
    int beauty;
    int videoQuality;
    int batChatStatus;
    int qbtStaus;

    public int getBeauty() {
        return beauty;
    }

    public void setBeauty(int beauty) {
        this.beauty = beauty;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * batChatStatus and qbtStaus have getters only, so they change only through direct field
     * access from this package.
     */
    public int getBatChatStatus() {
        return batChatStatus;
    }

    public int getQbtStaus() {
        return qbtStaus;
    }
}
