// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): result of a role change (answered by the native client).
package com.qiniu.droid.rtc;

public interface QNClientRoleResultCallback {
}
