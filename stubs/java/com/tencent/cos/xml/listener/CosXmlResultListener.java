// Stand-in for com.tencent.cos.xml.listener.CosXmlResultListener (Tencent COS SDK, not served).
package com.tencent.cos.xml.listener;

public interface CosXmlResultListener {
}
