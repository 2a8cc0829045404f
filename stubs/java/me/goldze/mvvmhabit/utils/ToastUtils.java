// Stand-in for me.goldze.mvvmhabit.utils.ToastUtils (MVVMHabit, not served): toasts on the main thread.
package me.goldze.mvvmhabit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(Utils.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(Utils.getContext(), text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}
