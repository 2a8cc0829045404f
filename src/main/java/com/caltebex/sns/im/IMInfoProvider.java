/*
 * Registers a new IMUserInfoProvider with RongIM. init only delegates to the private helper, and
 * neither method reads the context it is given.
 */
package com.caltebex.sns.im;

import android.content.Context;

import io.rong.imkit.RongIM;

public class IMInfoProvider {

    /**
     * IM相关信息初始化
     *
     * @param context
     */
    public void init(Context context) {
        initInfoProvider(context);
    }

    /**
     * 初始化用户信息提供者
     *
     * @param context
     */
    private void initInfoProvider(Context context) {
        RongIM.setUserInfoProvider(new IMUserInfoProvider(), true);//设置用户信息提供者。
    }

}
