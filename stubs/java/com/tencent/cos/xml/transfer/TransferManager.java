// Stand-in for com.tencent.cos.xml.transfer.TransferManager (Tencent COS SDK, not served): starts uploads.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts sending srcPath under cosPath once the caller's current main-thread task has set the listeners. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, cosPath, srcPath);
        task.start();
        return task;
    }
}
