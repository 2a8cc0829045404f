/*
 * Holds one posted dynamic entry of a user as plain data: the author uid, text, creation time
 * string, entry id, a list of image URLs, and nested lists of comment and like records. Each
 * getter hands back exactly the reference its setter stored, so the lists are shared with whoever
 * passed them in and stay null until set. The comment and like record types are inner classes, so
 * every instance of them is tied to an enclosing UserInfoDynamicBean.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class UserInfoDynamicBean{
    private int uid;
    private String content;
    private String ctime;
    private int id;

    /**
     * Stored as given, so an empty list and a null list stay distinct, and readers must check for
     * null before iterating.
     */
    private List<String> imgUrls;
    private List<CommentsEntity> comments;
    private List<LikesEntity> likes;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setComments(List<CommentsEntity> comments) {
        this.comments = comments;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLikes(List<LikesEntity> likes) {
        this.likes = likes;
    }

    public int getUid() {
        return uid;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<LikesEntity> getLikes() {
        return likes;
    }

    /**
     * Non-static inner class: outside an instance of the outer class it can only be created as
     * outer.new CommentsEntity(), and each instance keeps a reference to that outer bean.
     */
    public class CommentsEntity {
        private int udcid;
        private String headImgUrl;
        private String nickName;
        private String ctime;
        private String content;

        public void setUdcid(int udcid) {
            this.udcid = udcid;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getUdcid() {
            return udcid;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Also non-static; its own uid field shadows the outer uid, so inside this class a plain uid
     * means this record's value, not the outer bean's.
     */
    public class LikesEntity {
        private int uid;
        private String headImgUrl;
        private String nickName;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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
    }
}
