/*
 * Holds eleven plain fields with a getter and setter each: int values for uid, status, role,
 * grade, sex, age and two prestige counts, and strings for headImgUrl, nickName and userId.
 * Nothing is derived or validated.
 */
package com.caltebex.sns.data.http.model;

public class FamilyUserBean {
    /**
     * uid is an int while userId is a String; both are kept, set by separate setters, and never
     * checked against each other.
     */
    private int uid;
    /**
     * status and role are raw ints with no constants here, so any value is accepted.
     */
    private int status;
    private int role;
    private String headImgUrl;
    /**
     * totalPrestige and nowPrestige are independent ints; no code keeps nowPrestige at or below
     * totalPrestige.
     */
    private int totalPrestige;
    private String nickName;
    private int grade;
    private int sex;
    private int nowPrestige;
    private String userId;
    private int age;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setTotalPrestige(int totalPrestige) {
        this.totalPrestige = totalPrestige;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setNowPrestige(int nowPrestige) {
        this.nowPrestige = nowPrestige;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getTotalPrestige() {
        return totalPrestige;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGrade() {
        return grade;
    }

    public int getSex() {
        return sex;
    }

    public int getNowPrestige() {
        return nowPrestige;
    }

    public String getUserId() {
        return userId;
    }

    public int getAge() {
        return age;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
