// Stand-in for com.tencent.qcloud.core.auth.SessionQCloudCredentials (Tencent Cloud SDK, not served), plain:
// temporary credentials, not kept.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
    }
}
