/*
 * Models a paged listing: the outer bean carries a List of ListEntity records plus pageId and
 * totalPage integers, and each ListEntity is a flat set of profile fields with matching setters
 * and getters. Nothing here computes or checks anything, so pageId is never compared with
 * totalPage, and the list stays null when setList was never called. Readers go from getList() to
 * each entry's getters.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class InviterListBean {

    /**
     * totalPage : 0
     * pageId : 0
     */

    private int totalPage;
    /**
     * Stored by reference: setList keeps the caller's List and getList returns that same object,
     * so changes made through either side are visible to the other.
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
     * A non-static inner class, so plain Java code can only create it through an enclosing
     * instance (outer.new ListEntity()). It is a different type from RankingBean.ListEntity
     * despite the same simple name, so imports must name the right outer class.
     */
    public class ListEntity {
        /**
         * occupation : 空
         * signature : 空
         * sex : 12
         * onlineStatus : 1
         * isVideo : 12
         * industry : 空
         * isVip : 0
         * isVoice : 2
         */

        private String birthday;
        private String occupation;
        private String signature;
        private String city;
        private String nickName;
        /**
         * sex, onlineStatus, isVideo, isVip and isVoice are bare int codes with no constants or
         * range checks here; an unset one reads as 0, which cannot be told apart from a received
         * 0.
         */
        private int sex;
        private int onlineStatus;
        private String mobile;
        private int isVideo;
        private String industry;
        /**
         * updateTime and ctime are kept as raw Strings; nothing here parses them, so comparing two
         * entries by time needs parsing in the caller.
         */
        private String updateTime;
        /**
         * userId is a String while id is an int; the two are independent fields and neither is
         * filled from the other.
         */
        private String userId;
        private int isVip;
        private int isVoice;
        private String headImgUrl;
        private String ctime;
        private int id;
        private String prov;
        /**
         * age is stored separately from birthday and never derived from it, so the two can
         * disagree if only one is set or they come from different sources.
         */
        private int age;
        private String sid;

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setIsVoice(int isVoice) {
            this.isVoice = isVoice;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getSignature() {
            return signature;
        }

        public String getCity() {
            return city;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSex() {
            return sex;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public String getIndustry() {
            return industry;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getIsVoice() {
            return isVoice;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getCtime() {
            return ctime;
        }

        public int getId() {
            return id;
        }

        public String getProv() {
            return prov;
        }

        public int getAge() {
            return age;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}
