/*
 * Carries a user's settings as seven int fields with paired getters and setters and no range
 * checks, so any int passes through unchanged.
 */
package com.caltebex.sns.data.http.model;

public class UserSetting {
    /**
     * The fields are package-private, so classes in this package can read or assign them without
     * the accessors; all default to 0.
     */
    int uid;
    int isVoice;
    int isVideo;
    int isOnlineRemind;
    int isOnlineSound;
    int guard;
    int showAddress;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getIsOnlineRemind() {
        return isOnlineRemind;
    }

    public void setIsOnlineRemind(int isOnlineRemind) {
        this.isOnlineRemind = isOnlineRemind;
    }

    public int getIsOnlineSound() {
        return isOnlineSound;
    }

    /**
     * The parameter name differs from the field, but the value is stored in isOnlineSound.
     */
    public void setIsOnlineSound(int isOnlineReompt) {
        this.isOnlineSound = isOnlineReompt;
    }

    public int getGuard() {
        return guard;
    }

    public void setGuard(int guard) {
        this.guard = guard;
    }

    public int getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(int showAddress) {
        this.showAddress = showAddress;
    }
}
