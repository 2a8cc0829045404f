/*
 * Combines summary values with a list of per-row entries: the summary strings and ints include
 * myGrabPrice, while users holds one UsersEntity per row. No method computes anything, so flags
 * and totals are returned exactly as they were set. UsersEntity here is a non-static inner class
 * of this bean and is a different type from FamilyInfoBean.UsersEntity despite the shared simple
 * name.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class FamilyRedLuckyBean {
    private String headImgUrl;
    private int totalNum;
    private int totalPrice;
    private String nickName;
    /**
     * myGrabPrice is a separate int from the entries' price values; nothing matches it to the
     * entry with the same uid.
     */
    private int myGrabPrice;
    private String remark;
    private int notGrabNum;
    private int notGrabPrice;
    /**
     * setUsers keeps the given list reference rather than a copy; null is stored and returned
     * unchanged.
     */
    private List<UsersEntity> users;

    public void setNotGrabPrice(int notGrabPrice) {
        this.notGrabPrice = notGrabPrice;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMyGrabPrice(int myGrabPrice) {
        this.myGrabPrice = myGrabPrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNotGrabNum(int notGrabNum) {
        this.notGrabNum = notGrabNum;
    }

    public void setUsers(List<UsersEntity> users) {
        this.users = users;
    }

    public int getNotGrabPrice() {
        return notGrabPrice;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getNickName() {
        return nickName;
    }

    public int getMyGrabPrice() {
        return myGrabPrice;
    }

    public String getRemark() {
        return remark;
    }

    public int getNotGrabNum() {
        return notGrabNum;
    }

    public List<UsersEntity> getUsers() {
        return users;
    }

    /**
     * Each entry must be created through an enclosing FamilyRedLuckyBean instance, as outer.new
     * UsersEntity().
     */
    public class UsersEntity {
        private int uid;
        private String headImgUrl;
        private String nickName;
        private int price;
        private String grabTime;

        public boolean isMax() {
            return max;
        }

        public void setMax(boolean max) {
            this.max = max;
        }

        /**
         * Changed only through setMax; no code here compares prices, so several entries, or none,
         * may carry true.
         */
        private boolean max;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setGrabTime(String grabTime) {
            this.grabTime = grabTime;
        }

        public int getUid() {
            return uid;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPrice() {
            return price;
        }

        public String getGrabTime() {
            return grabTime;
        }
    }
}
