/*
 * Holds the mode and role a client is created with, keeping the rule that RTC mode always uses the
 * BROADCASTER role.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.QNLogger;

public class QNRTCClientConfig {
    private static final String TAG = "QNRTCClientConfig";
    /**
     * 客户端模式
     */
    private QNClientMode mMode;
    /**
     * 客户端角色
     */
    private QNClientRole mRole;

    /**
     * 客户端的默认初始化
     */
    public QNRTCClientConfig() {
        this(QNClientMode.RTC, QNClientRole.BROADCASTER);
    }

    /**
     * 客户端的自定义初始化
     *
     * @param mode 模式，rtc模式下不论传入什么client role都以broadcaster方式处理
     * @param role 角色
     */
    public QNRTCClientConfig(QNClientMode mode, QNClientRole role) {
        mMode = mode;
        mRole = role;
        // For RTC the given role is overridden, so (RTC, AUDIENCE) ends up as BROADCASTER. For
        // other modes the role passed in is kept.
        if (mMode == QNClientMode.RTC) {
            mRole = QNClientRole.BROADCASTER;
        }
    }

    /**
     * 获取模式
     *
     * @return mode
     */
    public QNClientMode getMode() {
        return mMode;
    }

    /**
     * 设置模式
     *
     * @param mode 模式
     */
    public void setMode(QNClientMode mode) {
        // Changing the mode always resets the role, to BROADCASTER for RTC and AUDIENCE otherwise,
        // so setRole must be called after setMode or its value is lost.
        mMode = mode;
        if (mMode == QNClientMode.RTC) {
            mRole = QNClientRole.BROADCASTER;
        } else {
            mRole = QNClientRole.AUDIENCE;
        }
    }

    /**
     * 获取客户端角色
     *
     * @return role
     */
    public QNClientRole getRole() {
        return mRole;
    }

    /**
     * 设置客户端角色，rtc模式下调用无效，仅记录错误日志
     *
     * @param role 角色
     */
    public void setRole(QNClientRole role) {
        // Ignored in RTC mode to keep the BROADCASTER rule; a null mode passes this check.
        if (mMode == QNClientMode.RTC) {
            QNLogger.error("setRole called with error client mode: " + mMode.name());
            return;
        }
        mRole = role;
    }
}
