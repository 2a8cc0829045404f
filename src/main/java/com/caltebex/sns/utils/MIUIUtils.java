package com.caltebex.sns.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * 小米 MIUI 判断：系统版本与“后台弹出界面”权限
 */
public class MIUIUtils {
    /** MIUI 的“后台弹出界面”权限的 AppOps 编号 */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean isMiuiV9orV10orV11() {
        String version = property("ro.miui.ui.version.name");
        return "V9".equals(version) || "V10".equals(version) || "V11".equals(version);
    }

    /** 非 MIUI 的系统没有此权限，视为允许 */
    public static boolean isAllowedBackgroundStart(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    private static String property(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
