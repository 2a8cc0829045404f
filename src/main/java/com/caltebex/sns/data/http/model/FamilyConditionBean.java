/*
 * Stores three independent int values with a setter and getter each; no rule links girlCondit,
 * condit and boyCondit, and each is 0 until set.
 */
package com.caltebex.sns.data.http.model;

public class FamilyConditionBean {
    private int girlCondit;
    private int condit;
    private int boyCondit;

    public void setGirlCondit(int girlCondit) {
        this.girlCondit = girlCondit;
    }

    public void setCondit(int condit) {
        this.condit = condit;
    }

    public void setBoyCondit(int boyCondit) {
        this.boyCondit = boyCondit;
    }

    public int getGirlCondit() {
        return girlCondit;
    }

    public int getCondit() {
        return condit;
    }

    public int getBoyCondit() {
        return boyCondit;
    }
}
