// Stand-in for com.tencent.qcloud.core.common.QCloudClientException (Tencent Cloud SDK, not served): a failure on the
// client side.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
}
