/*
 * Holds one record keyed by fid, uid and id, with a role, status, contribute count, rank,
 * nickname, join and last-active times and an admin uid. Every method only stores or returns a
 * field, so ints read as 0 and strings as null until set.
 */
package com.caltebex.sns.data.http.model;

public class UserInFamilyInfoBean {

    private int fid;
    private int uid;
    private int role;
    /**
     * lastActiveTime and joinTime are unparsed strings, and no format or order between them is
     * checked here.
     */
    private String lastActiveTime;
    private String joinTime;
    private String nickName;
    private int contribute;
    /**
     * rank is a String while contribute is an int, so rank is not computed from contribute here
     * and need not be numeric.
     */
    private String rank;
    private int id;
    /**
     * Stored apart from uid, and nothing here compares the two.
     */
    private int adminUid;
    private int status;

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAdminUid(int adminUid) {
        this.adminUid = adminUid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFid() {
        return fid;
    }

    public int getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getNickName() {
        return nickName;
    }

    public int getContribute() {
        return contribute;
    }

    public String getRank() {
        return rank;
    }

    public int getId() {
        return id;
    }

    public int getAdminUid() {
        return adminUid;
    }

    public int getStatus() {
        return status;
    }
}
