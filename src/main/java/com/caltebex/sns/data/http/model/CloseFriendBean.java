package com.caltebex.sns.data.http.model;

import java.util.List;

public class CloseFriendBean {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String userId;
        private String nickName;
        private String headImgUrl;
        private int friendly;
        private String province;
        private String city;
        private String lastTime;
        private String areaMsg;
        private int unReplayMsg;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getFriendly() {
            return friendly;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getLastTime() {
            return lastTime;
        }

        public String getAreaMsg() {
            return areaMsg;
        }

        public int getUnReplayMsg() {
            return unReplayMsg;
        }
    }
}
