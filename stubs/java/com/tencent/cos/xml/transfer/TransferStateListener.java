// Stand-in for com.tencent.cos.xml.transfer.TransferStateListener (Tencent COS SDK, not served).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
}
