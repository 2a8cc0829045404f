// Stand-in for com.tencent.cos.xml.transfer.TransferManager (Tencent COS SDK, not served), plain: an upload sends
// nothing.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask();
    }
}
