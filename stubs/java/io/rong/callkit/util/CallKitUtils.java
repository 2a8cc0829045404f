// Stand-in for RongCloud CallKit (vendor SDK, not served): the call screen's shared flags and small helpers.
package io.rong.callkit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CallKitUtils {
    /** Set by the call screen while its call is connected. */
    public static boolean callConnected;
    /** Set by the call screen while it dials out. */
    public static boolean isDial;
    /** Whether leaving the call screen keeps the call in a floating box. */
    public static boolean shouldShowFloat;

    private static final int NICK_NAME_MAX = 10;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The nickname cut to 10 characters, with "..." when it was longer. */
    public static String nickNameRestrict(String nickName) {
        if (nickName == null || nickName.codePointCount(0, nickName.length()) <= NICK_NAME_MAX) {
            return nickName;
        }
        return nickName.substring(0, nickName.offsetByCodePoints(0, NICK_NAME_MAX)) + "...";
    }
}
