package com.caltebex.sns.data.http.model;

import java.util.List;

public class DynamicDetailBean {
    private UserDynamicEntity userDynamic;
    private List<String> imgUrls;
    private List<LikesEntity> likes;
    private List<CommentsEntity> comments;

    public UserDynamicEntity getUserDynamic() {
        return userDynamic;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public List<LikesEntity> getLikes() {
        return likes;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    public static class UserDynamicEntity {
        private int id;
        private String content;
        private String ctime;
        private int likes;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public int getLikes() {
            return likes;
        }
    }

    public static class LikesEntity {
        private int uid;

        public int getUid() {
            return uid;
        }
    }

    public static class CommentsEntity {
        private int udcid;
        private int uid;
        private String nickName;
        private String headImgUrl;
        private String content;

        public int getUdcid() {
            return udcid;
        }

        public int getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getContent() {
            return content;
        }
    }
}
