/*
 * Reports connectivity changes to the user once this callback is registered with a
 * ConnectivityManager. A new connection is only logged and a lost one shows a toast. When a
 * network is validated, its transport picks a toast for wifi, cellular or any other type.
 */
package com.caltebex.sns.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class NetworkCallbackUtils extends ConnectivityManager.NetworkCallback {
    private String TAG = "--NetworkCallbackUtils";

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        KLog.i(TAG, "网络已链接");
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        ToastUtils.showLong("网络已断开");
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        //网络已验证可用时
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            // Wifi is checked first, so a network that reports both wifi and cellular shows the
            // wifi toast.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                ToastUtils.showLong("已连接到wifi");
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                ToastUtils.showLong("正在使用数据流量");
            } else {
                ToastUtils.showLong("其他网络");
            }
        }
    }

}
