// Stand-in for com.tencent.cos.xml.transfer.COSXMLUploadTask (Tencent COS SDK, not served), plain: nothing is sent
// and the listeners are never called.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;

public class COSXMLUploadTask {
    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
    }

    public void setTransferStateListener(TransferStateListener listener) {
    }
}
