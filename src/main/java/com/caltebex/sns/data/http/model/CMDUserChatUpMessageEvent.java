package com.caltebex.sns.data.http.model;

import java.util.List;

public class CMDUserChatUpMessageEvent {
    private String txt;
    private List<ChatUpUser> userList;

    public String getTxt() {
        return txt;
    }

    public List<ChatUpUser> getUserList() {
        return userList;
    }

    public static class ChatUpUser {
        private String userId;
        private String nickName;
        private String headImgUrl;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }
    }
}
