/*
 * Models a ranking listing: a List of ListEntity rows plus pageId and totalPage ints, all stored
 * as set. Each row pairs display fields with an inviteNum count and a commission value. Nothing
 * here sorts the rows, so their order is whatever the list was set with.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

/**
 * @details 邀请排行榜
 */

public class RankingBean {


    /**
     * totalPage : 0
     * pageId : 0
     */

    private int totalPage;
    private List<ListEntity> list;
    private int pageId;

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * Non-static inner class, and a different type from InviterListBean.ListEntity despite the
     * same simple name, so imports must name the right outer class.
     */
    public class ListEntity {
        /**
         * commission : 48
         * inviteNum : 40
         */

        private String headImgUrl;
        private int fromUid;
        private String nickName;
        private String mobile;
        /**
         * commission is a String while inviteNum is an int; parse commission before sorting or
         * summing, since string order puts "100" before "48".
         */
        private String commission;
        private int inviteNum;

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setFromUid(int fromUid) {
            this.fromUid = fromUid;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getFromUid() {
            return fromUid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCommission() {
            return commission;
        }

        public int getInviteNum() {
            return inviteNum;
        }
    }
}
