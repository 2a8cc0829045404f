package com.caltebex.sns.data.http.model;

public class KodoUploadToken {
    private String uploadToken;
    private String key;

    public String getUploadToken() {
        return uploadToken;
    }

    public String getKey() {
        return key;
    }
}
