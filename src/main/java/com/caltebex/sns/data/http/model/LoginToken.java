package com.caltebex.sns.data.http.model;

public class LoginToken {
    private String token;
    private String rongToken;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public String getRongToken() {
        return rongToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
