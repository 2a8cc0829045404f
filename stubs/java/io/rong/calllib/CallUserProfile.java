// Stand-in for RongCloud CallLib (vendor SDK, not served): one participant of a call and its video view.
package io.rong.calllib;

import android.view.SurfaceView;

public class CallUserProfile {
    private final String userId;
    private SurfaceView videoView;

    CallUserProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** The participant's video (a plain SurfaceView: the camera and decoder are devices); null for audio. */
    public SurfaceView getVideoView() {
        return videoView;
    }

    void setVideoView(SurfaceView videoView) {
        this.videoView = videoView;
    }
}
