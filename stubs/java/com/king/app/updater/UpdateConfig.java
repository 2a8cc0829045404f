// Stand-in for com.king.app.updater.UpdateConfig (AppUpdater library, older API than the served one): the download URL.
package com.king.app.updater;

public class UpdateConfig {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
