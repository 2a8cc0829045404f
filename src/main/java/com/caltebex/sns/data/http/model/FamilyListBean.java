/*
 * Describes one list row as plain fields: an int fid, strings for imgUrl, declare and name, and
 * ints for userNum, grade and three prestige values. Each accessor reads or writes one field with
 * no checks.
 */
package com.caltebex.sns.data.http.model;

public class FamilyListBean {
    private int fid;
    private String imgUrl;
    /**
     * Raw int with default 0; no minimum or maximum is enforced.
     */
    private int userNum;
    private String declare;
    /**
     * dayPrestige, weekPrestige and totalPrestige are stored independently; nothing sums one into
     * another, so a row may hold totalPrestige 100 with weekPrestige 120 if filled that way.
     */
    private int totalPrestige;
    private int grade;
    private String name;
    private int weekPrestige;
    private int dayPrestige;

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public void setTotalPrestige(int totalPrestige) {
        this.totalPrestige = totalPrestige;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeekPrestige(int weekPrestige) {
        this.weekPrestige = weekPrestige;
    }

    public int getFid() {
        return fid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getUserNum() {
        return userNum;
    }

    public String getDeclare() {
        return declare;
    }

    public int getTotalPrestige() {
        return totalPrestige;
    }

    public int getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public int getWeekPrestige() {
        return weekPrestige;
    }

    public int getDayPrestige() {
        return dayPrestige;
    }

    public void setDayPrestige(int dayPrestige) {
        this.dayPrestige = dayPrestige;
    }
}
