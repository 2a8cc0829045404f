package com.caltebex.sns.data.http.model;

import java.util.ArrayList;
import java.util.Iterator;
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

    /** Takes back uid's like when the list holds one, and adds it otherwise. */
    public void toggleLike(int uid) {
        if (likes == null) {
            likes = new ArrayList<>();
        }
        for (Iterator<LikesList> it = likes.iterator(); it.hasNext(); ) {
            if (it.next().uid == uid) {
                it.remove();
                return;
            }
        }
        LikesList like = new LikesList();
        like.uid = uid;
        likes.add(like);
    }

    public static class LikesList {
        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
