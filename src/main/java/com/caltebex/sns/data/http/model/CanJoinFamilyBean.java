package com.caltebex.sns.data.http.model;

import java.util.List;

public class CanJoinFamilyBean {
    private String desc;
    private List<GroupsEntity> groups;

    public String getDesc() {
        return desc;
    }

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    public static class GroupsEntity {
        private int fid;
        private String name;
        private String imgUrl;

        public int getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
