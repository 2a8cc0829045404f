/*
 * Keeps one remote user's id, user data and published tracks, sorted by isVideo into a video list
 * and an audio list. Room code in the same package fills and empties the lists through
 * remoteTrackAdded, remoteTrackRemoved and destroy. The getters return those same lists, so
 * callers see every later change. Equality and hash depend on the user id alone.
 */
package com.qiniu.droid.rtc.room;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteUser;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.HashUtils;
import com.qiniu.droid.rtc.track.RemoteTrackImpl;

import java.util.ArrayList;
import java.util.List;

public class RemotePeer implements QNRemoteUser {

    public static final String TAG = "RemotePeer";
    private String mUserId;
    private String mUserData;
    private List<QNRemoteVideoTrack> mRemoteVideoTracks;
    private List<QNRemoteAudioTrack> mRemoteAudioTracks;

    public RemotePeer(String userId, String userData) {
        mUserId = userId;
        mUserData = userData;
        mRemoteVideoTracks = new ArrayList<>();
        mRemoteAudioTracks = new ArrayList<>();
    }

    /**
     * Each track is cast to the interface that matches isVideo, so a track must implement that
     * interface or the cast throws. Nothing checks for duplicates: adding a track twice stores it
     * twice.
     */
    void remoteTrackAdded(List<RemoteTrackImpl> remoteTracks) {
        for (RemoteTrackImpl remoteTrack : remoteTracks) {
            if (remoteTrack.isVideo()) {
                mRemoteVideoTracks.add((QNRemoteVideoTrack) remoteTrack);
            } else {
                mRemoteAudioTracks.add((QNRemoteAudioTrack) remoteTrack);
            }
        }
    }

    void remoteTrackRemoved(List<RemoteTrackImpl> remoteTracks) {
        for (RemoteTrackImpl remoteTrack : remoteTracks) {
            if (remoteTrack.isVideo()) {
                // List.remove(Object) drops only the first equal entry, and a track that is not in
                // the list is ignored.
                mRemoteVideoTracks.remove((QNRemoteVideoTrack) remoteTrack);
            } else {
                mRemoteAudioTracks.remove((QNRemoteAudioTrack) remoteTrack);
            }
        }
    }

    @Override
    public String getUserID() {
        return mUserId;
    }

    @Override
    public String getUserData() {
        return mUserData;
    }

    @Override
    public List<QNRemoteAudioTrack> getAudioTracks() {
        return mRemoteAudioTracks;
    }

    @Override
    public List<QNRemoteVideoTrack> getVideoTracks() {
        return mRemoteVideoTracks;
    }

    public void setUserData(String userData) {
        this.mUserData = userData;
    }

    @Override
    public boolean equals(Object o) {
        // A peer with a null id equals nothing, not even itself.
        if (mUserId == null) {
            return false;
        }
        if (o instanceof RemotePeer) {
            return mUserId.equals(((RemotePeer) o).mUserId);
        }
        return false;
    }

    @Override
    public String toString() {
        // User data is left out when it is null or empty.
        if (!TextUtils.isEmpty(mUserData)) {
            return "[ userId : " + mUserId + ", userData: " + mUserData + "]";
        } else {
            return "[ userId : " + mUserId + "]";
        }
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which matches equals.
        return HashUtils.hash(23, mUserId);
    }

    /* package */ void destroy() {
        // These are the same lists the getters return, so earlier callers also see them empty.
        mRemoteVideoTracks.clear();
        mRemoteAudioTracks.clear();
        Logger.info("destroy");
    }
}
