// Stand-in for me.goldze.mvvmhabit.utils.Utils (MVVMHabit, not served): holds the application context
// that ToastUtils and SPUtils need; the app's Application calls init once.
package me.goldze.mvvmhabit.utils;

import android.content.Context;

public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init(context) has not been called");
        }
        return context;
    }
}
