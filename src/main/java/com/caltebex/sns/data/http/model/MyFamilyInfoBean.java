/*
 * Models a group record: name, image and identifier fields, several int counters and a List of
 * UsersEntity members, each behind a plain setter and getter. The counters are stored
 * independently, so totalPrestige is not computed from dayPrestige or weekPrestige here, and grade
 * is not derived from any of them. Member data is reached through getUsers() and then each entry's
 * getters.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class MyFamilyInfoBean {

    /**
     * declare : null
     * totalPrestige : 205
     * grade : 0
     * weekPrestige : 0
     * dayPrestige : 0
     * fid : 401
     */

    private String imgUrl;
    /**
     * declare may hold null, as the sample above shows; callers that display it must handle null.
     */
    private String declare;
    private int totalPrestige;
    private int grade;
    /**
     * groupId is a String while fid is an int; the two identifiers are separate fields and neither
     * is set from the other.
     */
    private String groupId;
    private String name;
    private int weekPrestige;
    private int dayPrestige;
    private int fid;
    /**
     * Stored and returned by reference with no copy; null when setUsers was never called.
     */
    private List<UsersEntity> users;

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeekPrestige(int weekPrestige) {
        this.weekPrestige = weekPrestige;
    }

    public void setUsers(List<UsersEntity> users) {
        this.users = users;
    }

    public int getFid() {
        return fid;
    }

    public String getImgUrl() {
        return imgUrl;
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

    public String getGroupId() {
        return groupId;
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

    public List<UsersEntity> getUsers() {
        return users;
    }

    /**
     * Non-static inner class, so plain Java code can only construct it through a MyFamilyInfoBean
     * instance. role, sex and status are bare int codes with no constants or range checks here.
     */
    public class UsersEntity {
        /**
         * role : 3
         * sex : 2
         * age : 16
         * status : 1
         */

        private int uid;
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
}
