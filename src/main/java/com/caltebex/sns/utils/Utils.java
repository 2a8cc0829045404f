/*
 * Static helpers for a lowercase hex MD5 digest and for converting between dp and px using the
 * display density, including screen width and height in either unit.
 */
package com.caltebex.sns.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public static String md5(String string) {
        // Null or empty input returns "" rather than a digest.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // under another charset.
            byte[] digest = md.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                //获取低八位有效值
                int i = b & 0xff;
                //将整数转化为16进制
                String hexString = Integer.toHexString(i);
                // Pads single-digit bytes, e.g. 0x0a gives "a" and becomes "0a", so the 16 digest
                // bytes always yield 32 characters.
                if (hexString.length() == 1) {
                    //如果是1位的话，补0
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    public static int dip2px(Context context, float dpValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        }catch (Exception e){
            // If the density cannot be read, the dp value is returned unscaled and truncated.
            return (int) dpValue;
        }

        // Adding 0.5 rounds positive values to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }


    public static float px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Returns a float with 0.5 added but not truncated; the screen dp methods truncate it, so
        // 1080 px at density 3 gives 360.5 and then 360.
        return (pxValue / scale + 0.5f);
    }
    public static int getScreenPxWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    public static int getScreenDpWidth(Context ctx) {
        return (int)px2dip(ctx, getScreenPxWidth(ctx));
    }
    public static int getScreenPxHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    public static int getScreenDpHeight(Context ctx) {

        return (int)px2dip(ctx, getScreenPxHeight(ctx));
    }


}
