// Stand-in for com.tencent.qcloud.core.common.QCloudServiceException (Tencent Cloud SDK, not served): a refusal by the
// storage service, with its HTTP status.
package com.tencent.qcloud.core.common;

public class QCloudServiceException extends Exception {
    private final int statusCode;

    public QCloudServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
