/*
 * Wraps a single string, logId, which stays null until setLogId runs.
 */
package com.caltebex.sns.data.http.model;

public class GifBean {
    String logId;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
