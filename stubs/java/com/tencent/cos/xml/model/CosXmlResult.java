// Stand-in for com.tencent.cos.xml.model.CosXmlResult (Tencent COS SDK, not served): a finished upload as the storage
// answered it.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public final int httpCode;
    public final String key;
    public final String eTag;
    public final String accessUrl;

    public CosXmlResult(int httpCode, String key, String eTag, String accessUrl) {
        this.httpCode = httpCode;
        this.key = key;
        this.eTag = eTag;
        this.accessUrl = accessUrl;
    }
}
