package com.caltebex.sns.data.http.model;

public class AppUpdateInfo {
    private String apkUrl;
    private int needUpdate;
    private String newVersionName;
    private String updateDesc;

    public String getApkUrl() {
        return apkUrl;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }
}
