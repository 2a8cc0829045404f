// Stand-in for me.goldze.mvvmhabit.utils.SPUtils (MVVMHabit, not served): one SharedPreferences file.
package me.goldze.mvvmhabit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /** Follows the context Utils.init was given last (a new Application gets its own preferences). */
    public static synchronized SPUtils getInstance() {
        SharedPreferences sp = Utils.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        if (instance == null || instance.sp != sp) {
            instance = new SPUtils(sp);
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
