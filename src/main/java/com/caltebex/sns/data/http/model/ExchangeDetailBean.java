/*
 * Carries two string values, optDiamonds and ctime, behind a getter and setter each.
 */
package com.caltebex.sns.data.http.model;

public class ExchangeDetailBean {
    /**
     * Package-private, so same-package code can read and write these without the accessors.
     */
    String optDiamonds;
    String ctime;

    public String getOptDiamonds() {
        return optDiamonds;
    }

    public void setOptDiamonds(String optDiamonds) {
        this.optDiamonds = optDiamonds;
    }


    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
