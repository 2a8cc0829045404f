package com.caltebex.sns.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Compares the SHA-1 fingerprint of the certificate this app is signed with against the release
 * fingerprint ("AA:BB:..."). A package without signing certificates, or signed with another key,
 * fails the check.
 */
public class SignCheck {
    private static final String TAG = "SNS---SignCheck";

    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    public boolean check() {
        if (realCer == null || realCer.trim().isEmpty()) {
            return false;
        }
        Signature[] signatures = signatures();
        if (signatures == null || signatures.length == 0) {
            KLog.w(TAG, "no signing certificate");
            return false;
        }
        for (Signature signature : signatures) {
            String sha1 = sha1(signature.toByteArray());
            if (sha1 == null || !sha1.equalsIgnoreCase(realCer.trim())) {
                KLog.w(TAG, "signature mismatch: " + sha1);
                return false;
            }
        }
        return true;
    }

    private Signature[] signatures() {
        try {
            PackageManager pm = context.getPackageManager();
            String name = context.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(name, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo == null) {
                    return null;
                }
                return info.signingInfo.getApkContentsSigners();
            }
            return pm.getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            KLog.e(TAG, e);
            return null;
        }
    }

    /** "AA:BB:..." upper-case hex of the certificate's SHA-1. */
    private static String sha1(byte[] cert) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            KLog.e(TAG, e);
            return null;
        }
    }
}
