package com.caltebex.sns.data.http.model;

import java.util.List;

public class DynamicBean {
    private int id;
    private String content;
    private String ctime;
    private int status;
    private List<String> imgUrls;
    private List<LikesList> likes;
    private List<Object> comments;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public List<LikesList> getLikes() {
        return likes;
    }

    public List<Object> getComments() {
        return comments;
    }

    public static class LikesList {
        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
