// Stand-in for com.qiyukf.unicorn.api.UnreadCountChangeListener (Qiyu customer service SDK, not served).
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
