// Stand-in for com.tencent.cos.xml.transfer.TransferConfig (Tencent COS SDK, not served): the stand-in sends each file
// in one request, so there is nothing to configure.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
