/*
 * Holds one page of reward or invitation records: a page number, a total page count and a list of
 * ListEntity rows. Each row carries identifiers, a BigDecimal commission, an invite count and a
 * day string. Every accessor only stores or returns its field with no checks, so ints read as 0
 * and objects as null until set.
 */
package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;
import java.util.List;

public class RewardListBean {

    private int totalPage;
    /**
     * Null until setList is called, so callers iterating getList must handle null as well as an
     * empty list.
     */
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
     * A non-static inner class, so each instance is tied to an enclosing RewardListBean and is
     * created as outer.new ListEntity().
     */
    public class ListEntity {
        /**
         * 邀请信息
         */

        private String headImgUrl;
        private int fromUid;
        private String nickName;
        private String mobile;
        /**
         * BigDecimal keeps the commission's decimal digits exactly, unlike float or double, and is
         * null until set.
         */
        private java.math.BigDecimal commission;
        /**
         * A raw int that this class gives no meaning to.
         */
        private int type;
        private int inviteNum;
        /**
         * Kept as an unparsed string, and nothing here checks its format.
         */
        private String statDay;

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

        public void setCommission(BigDecimal commission) {
            this.commission = commission;
        }

        public void setType(int type) {
            this.type = type;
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

        public BigDecimal getCommission() {
            return commission;
        }

        public int getType() {
            return type;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public String getStatDay() {
            return statDay;
        }

        public void setStatDay(String statDay) {
            this.statDay = statDay;
        }
    }
}
