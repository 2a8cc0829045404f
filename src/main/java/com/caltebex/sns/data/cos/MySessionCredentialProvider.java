package com.caltebex.sns.data.cos;

import com.caltebex.sns.data.http.model.CosCredential;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {

    CosCredential cosCredential;
    public MySessionCredentialProvider(CosCredential cosCredential){
        this.cosCredential=cosCredential;
    }
    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        // 从cosCredential中读取临时密钥信息
        String tmpSecretId=cosCredential.getTmpSecretId();
        String tmpSecretKey=cosCredential.getTmpSecretKey();
        String sessionToken=cosCredential.getSessionToken();
        long expiredTime=cosCredential.getExpiredTime();
        long startTime=cosCredential.getStartTime();

        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }
}
