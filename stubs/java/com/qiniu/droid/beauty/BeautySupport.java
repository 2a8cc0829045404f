// Stand-in for com.qiniu.droid.beauty (Qiniu RTC engine's built-in beauty filter, vendor SDK, not served): the filter is
// available only when its native library loads.
package com.qiniu.droid.beauty;

import com.qiniu.droid.rtc.util.SoLibraryManager;

public final class BeautySupport {
    public static final boolean available = SoLibraryManager.loadLibrary(
            SoLibraryManager.InstanceHolder.instance.getLibName(SoLibraryManager.SoType.PL_SO_TYPE_BEAUTY));
}
