package com.caltebex.sns.ui.me.faceunit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机页需要的运行时权限：缺少的一次性申请。
 */
public final class PermissionUtil {

    public static final int REQUEST_CODE = 0x110;

    private PermissionUtil() {
    }

    /** 人脸检测：相机和存储（截图保存）。 */
    public static void checkPermission(Activity activity) {
        request(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 美颜设置：相机。 */
    public static void checkBeautyPermission(Activity activity) {
        request(activity, Manifest.permission.CAMERA);
    }

    private static void request(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
