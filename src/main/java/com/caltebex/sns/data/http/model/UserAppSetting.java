/*
 * Holds eight per-user integer settings, each with a plain getter and setter and a starting value
 * of 0. toString lists every field by name and value. The fields are package-private, so
 * same-package code can also read or write them directly.
 */
package com.caltebex.sns.data.http.model;

public class UserAppSetting {
    /**
     * Each field is set to 0, the same value Java gives an int field by default, so a new instance
     * reads 0 for every setting.
     */
    int callVideoQuality = 0;
    int beautySetting  = 0;
    int userHasNear  = 0;
    int batChatStatus  = 0;
    /**
     * The field and its accessors use the spelling qbtStaus, so callers must match it.
     */
    int qbtStaus = 0;
    int familyStatus = 0;
    int qsnNotAsk = 0;
    int qsnMode = 0;

    public int getCallVideoQuality() {
        return callVideoQuality;
    }

    public void setCallVideoQuality(int callVideoQuality) {
        this.callVideoQuality = callVideoQuality;
    }

    public int getBeautySetting() {
        return beautySetting;
    }

    public void setBeautySetting(int beautySetting) {
        this.beautySetting = beautySetting;
    }

    public int getUserHasNear() {
        return userHasNear;
    }

    public void setUserHasNear(int userHasNear) {
        this.userHasNear = userHasNear;
    }

    public int getBatChatStatus() {
        return batChatStatus;
    }

    public void setBatChatStatus(int batChatStatus) {
        this.batChatStatus = batChatStatus;
    }

    public int getQbtStaus() {
        return qbtStaus;
    }

    public void setQbtStaus(int qbtStaus) {
        this.qbtStaus = qbtStaus;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public int getQsnNotAsk() {
        return qsnNotAsk;
    }

    public void setQsnNotAsk(int qsnNotAsk) {
        this.qsnNotAsk = qsnNotAsk;
    }

    public int getQsnMode() {
        return qsnMode;
    }

    public void setQsnMode(int qsnMode) {
        this.qsnMode = qsnMode;
    }

    /**
     * Builds a string of the form UserAppSetting{callVideoQuality=0, beautySetting=0, ...} in
     * field declaration order. A new field must be added here by hand to appear in the output.
     */
    @Override
    public String toString() {
        return "UserAppSetting{" +
                "callVideoQuality=" + callVideoQuality +
                ", beautySetting=" + beautySetting +
                ", userHasNear=" + userHasNear +
                ", batChatStatus=" + batChatStatus +
                ", qbtStaus=" + qbtStaus +
                ", familyStatus=" + familyStatus +
                ", qsnNotAsk=" + qsnNotAsk +
                ", qsnMode=" + qsnMode +
                '}';
    }

}
