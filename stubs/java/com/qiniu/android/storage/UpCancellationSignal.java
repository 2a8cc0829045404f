// Stand-in for com.qiniu.android.storage.UpCancellationSignal (Qiniu storage SDK, see ResponseInfo).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
