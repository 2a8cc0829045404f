// Stand-in for com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider (Tencent Cloud SDK, not served): the
// subclass supplies the credentials.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
