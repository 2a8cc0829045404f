// Stand-in for com.qiniu.android.http.ResponseInfo (Qiniu storage SDK; the served 7.5.2 lacks members the app calls):
// the outcome of one upload. statusCode is the HTTP status of the upload storage, or -1 when no answer came
// (missing file, network error) and -2 when the upload was cancelled.
package com.qiniu.android.http;

public class ResponseInfo {
    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;

    public final int statusCode;
    public final String reqId;
    public final String error;

    public ResponseInfo(int statusCode, String reqId, String error) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
    }
}
