package com.caltebex.sns.ui.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Device identifiers sent at device registration and login. Each is "" when the system does not
 * give it to this app (no permission, no SIM, or not available to apps on this Android version).
 */
public class MobileInfoUtil {
    private static final String TAG = "SNS---MobileInfoUtil";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? "" : nonNull(tm.getDeviceId());
        } catch (Exception e) {
            KLog.i(TAG, "IMEI: " + e);
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? "" : nonNull(tm.getSubscriberId());
        } catch (Exception e) {
            KLog.i(TAG, "IMSI: " + e);
            return "";
        }
    }

    /** The advertising id needs the phone makers' OAID service, which this build does not include. */
    public static String getOAID(Context context) {
        return "";
    }

    /** The Wi-Fi interface's hardware address, as "aa:bb:cc:dd:ee:ff". */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            KLog.i(TAG, "MAC: " + e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static TelephonyManager telephony(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
