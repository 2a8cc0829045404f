/*
 * Groups rank and prestige ints, a join flag, a single InfoEntity and a list of UsersEntity into
 * one bean. Every accessor just reads or writes its field, so the bean computes nothing, and any
 * agreement between the top-level prestige values and those inside InfoEntity depends on whoever
 * fills them. Both nested types are non-static inner classes, so each instance must be created
 * through an enclosing FamilyInfoBean. The join flag has two accessor pairs bound to the same
 * field.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class FamilyInfoBean {
    /**
     * Plain ints with no range check; 0 is both the default and a storable value, so an unset rank
     * can't be told from a zero rank.
     */
    private int weekRank;
    private int totalRank;
    /**
     * setUsers stores the passed list reference itself, so later changes to that list show through
     * getUsers; null is accepted and returned as is.
     */
    private List<UsersEntity> users;
    private InfoEntity info;
    /**
     * Backs two accessor pairs, setIsJoin/isIsJoin and setJoin/isJoin; a write through either pair
     * is seen by both getters, e.g. setJoin(true) makes isIsJoin() return true.
     */
    private boolean isJoin;

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }

    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }

    public void setUsers(List<UsersEntity> users) {
        this.users = users;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public boolean isIsJoin() {
        return isJoin;
    }

    public int getWeekRank() {
        return weekRank;
    }

    public int getTotalRank() {
        return totalRank;
    }

    public List<UsersEntity> getUsers() {
        return users;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public boolean isJoin() {
        return isJoin;
    }

    /**
     * Writes the same field as setIsJoin, so whichever of the two setters runs last decides the
     * value.
     */
    public void setJoin(boolean join) {
        isJoin = join;
    }

    /**
     * Separate from InfoEntity's weekPrestige and totalPrestige: setting one here leaves the
     * values inside info unchanged, so a reader must pick which source to show.
     */
    private int weekPrestige;
    private int totalPrestige;

    public int getWeekPrestige() {
        return weekPrestige;
    }

    public void setWeekPrestige(int weekPrestige) {
        this.weekPrestige = weekPrestige;
    }

    public int getTotalPrestige() {
        return totalPrestige;
    }

    public void setTotalPrestige(int totalPrestige) {
        this.totalPrestige = totalPrestige;
    }

    /**
     * Non-static inner class, so outside code creates it as familyInfoBean.new UsersEntity(), and
     * each instance keeps a hidden reference to that enclosing bean. Its fields default to 0 and
     * null.
     */
    public class UsersEntity {
        private int uid;
        /**
         * role, sex, age and status are raw ints; no constants or range checks exist here, so any
         * int passes through unchanged.
         */
        private int role;
        private String headImgUrl;
        private String nickName;
        private int sex;
        private int age;
        private int status;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getNickName() {
            return nickName;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Also a non-static inner class that needs an enclosing FamilyInfoBean. Its fields are
     * declared in two blocks, above and below the accessors; Java lets methods use fields declared
     * later in the class, so the split does not change behaviour.
     */
    public class InfoEntity {
        private int totalPrestige;
        private int weekPrestige;
        /**
         * startCondit, endCondit, boyCondit, girlCondit and condit are five independent ints; no
         * setter checks one against another, e.g. startCondit 10 with endCondit 5 is stored as
         * given.
         */
        private int endCondit;
        /**
         * userNum and limitNum are stored separately; nothing here keeps userNum at or below
         * limitNum.
         */
        private int userNum;
        private int boyCondit;
        /**
         * masterUid and createUid are distinct fields, each set only through its own setter, so
         * they may hold different values.
         */
        private int masterUid;
        private int grade;
        private String name;
        private String ctime;
        private int id;
        private int startCondit;
        private int limitNum;

        public void setGirlCondit(int girlCondit) {
            this.girlCondit = girlCondit;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public void setStartCondit(int startCondit) {
            this.startCondit = startCondit;
        }

        public void setDeclare(String declare) {
            this.declare = declare;
        }

        public void setTotalPrestige(int totalPrestige) {
            this.totalPrestige = totalPrestige;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setCondit(int condit) {
            this.condit = condit;
        }

        public void setBoyCondit(int boyCondit) {
            this.boyCondit = boyCondit;
        }

        public void setMasterUid(int masterUid) {
            this.masterUid = masterUid;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setWeekPrestige(int weekPrestige) {
            this.weekPrestige = weekPrestige;
        }

        public void setEndCondit(int endCondit) {
            this.endCondit = endCondit;
        }

        public void setCreateUid(int createUid) {
            this.createUid = createUid;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getGirlCondit() {
            return girlCondit;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public int getUserNum() {
            return userNum;
        }

        public int getStartCondit() {
            return startCondit;
        }

        public String getDeclare() {
            return declare;
        }

        public int getTotalPrestige() {
            return totalPrestige;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getCondit() {
            return condit;
        }

        public int getBoyCondit() {
            return boyCondit;
        }

        public int getMasterUid() {
            return masterUid;
        }

        public int getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public String getCtime() {
            return ctime;
        }

        public int getId() {
            return id;
        }

        public int getWeekPrestige() {
            return weekPrestige;
        }

        public int getEndCondit() {
            return endCondit;
        }

        public int getCreateUid() {
            return createUid;
        }

        public String getNotice() {
            return notice;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Second field block; strings default to null and ints to 0, like the fields above.
         */
        private String groupId;
        private String imgUrl;
        private String declare;
        private int girlCondit;
        private int condit;
        private int createUid;
        private String notice;
        private String desc;
        private int status;
    }
}
