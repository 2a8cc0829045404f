// Stand-in for RongCloud IMKit (vendor SDK, not served): plays voice messages with MediaPlayer; in VoIP mode
// (a call is on) nothing is played.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playing;
    private boolean inVoipMode;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void setInVoipMode(boolean inVoipMode) {
        this.inVoipMode = inVoipMode;
        if (inVoipMode) {
            stopPlay();
        }
    }

    public void startPlay(Context context, Uri uri) {
        boolean same = uri.equals(playing);
        stopPlay();
        if (same || inVoipMode) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(context, uri);
            player.setOnCompletionListener(mp -> stopPlay());
            player.prepare();
            player.start();
            playing = uri;
        } catch (Exception e) {
            Log.e("AudioPlayManager", "cannot play " + uri, e);
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        playing = null;
    }
}
