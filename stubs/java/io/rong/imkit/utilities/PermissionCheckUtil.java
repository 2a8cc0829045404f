// Stand-in for RongCloud IMKit (vendor SDK, not served): permission checks and requests from the real
// permission state.
package io.rong.imkit.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    public static boolean requestPermissions(Activity activity, String[] permissions) {
        return requestPermissions(activity, permissions, REQUEST_CODE_ASK_PERMISSIONS);
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        return requestPermissions(activity, permissions, requestCode, null);
    }

    /** True when all are granted already; otherwise shows the reason (if any) and asks for the missing ones. */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode, String reason) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (!TextUtils.isEmpty(reason)) {
            PermissionTipsDialog.showDialog(activity, null, reason);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
        return false;
    }

    public static boolean canDrawOverlays(Context context, boolean needOpenPermissionSetting) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        if (needOpenPermissionSetting) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }
}
