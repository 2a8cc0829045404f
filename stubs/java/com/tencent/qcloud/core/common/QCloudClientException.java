// Stand-in for com.tencent.qcloud.core.common.QCloudClientException (Tencent Cloud SDK, not served): a failure on the
// client side (no credentials, file or network).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
