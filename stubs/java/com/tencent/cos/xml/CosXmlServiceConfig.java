// Stand-in for com.tencent.cos.xml.CosXmlServiceConfig (Tencent COS SDK, not served), plain: the region and HTTPS
// are not kept.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
