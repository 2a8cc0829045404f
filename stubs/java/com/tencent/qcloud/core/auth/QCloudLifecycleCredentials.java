// Stand-in for com.tencent.qcloud.core.auth.QCloudLifecycleCredentials (Tencent Cloud SDK, not served): credentials
// valid for a limited time.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
