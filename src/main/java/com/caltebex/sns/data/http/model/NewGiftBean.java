/*
 * Holds two independent Lists of Gift objects, backpack and general, each stored and returned by
 * reference with no copying, merging or filtering, and null when its setter was never called.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class NewGiftBean {

    /**
     * backpack : [{"gname":"完美女友","coupon":0,"gid":23,"price":18,"levellimit":0},{"gname":"儿时回忆","coupon":0,"gid":24,"price":18,"levellimit":0}]
     * general : [{"gname":"来自男神的爱","coupon":0,"gid":8,"price":188,"levellimit":0}]
     */

    private List<Gift> backpack;
    private List<Gift> general;

    public void setGeneral(List<Gift> general) {
        this.general = general;
    }

    public void setBackpack(List<Gift> backpack) {
        this.backpack = backpack;
    }

    public List<Gift> getGeneral() {
        return general;
    }

    public List<Gift> getBackpack() {
        return backpack;
    }

}
