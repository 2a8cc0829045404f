// Stand-in for com.tencent.cos.xml.listener.CosXmlResultListener (Tencent COS SDK, not served).
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.common.QCloudServiceException;

public interface CosXmlResultListener {
    void onSuccess(CosXmlResult result);

    /** One of the two is set: a client-side failure, or the storage's refusal. */
    void onFail(QCloudClientException clientException, QCloudServiceException serviceException);
}
