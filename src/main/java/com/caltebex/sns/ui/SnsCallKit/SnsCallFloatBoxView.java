package com.caltebex.sns.ui.SnsCallKit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.rong.callkit.RongCallAction;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 通话页退到后台时的悬浮窗：可拖动，点击后带着 "floatbox"（通话页保存的状态）回到通话页并关闭悬浮窗
 */
public class SnsCallFloatBoxView {
    private static final String TAG = "SNS--SnsCallFloatBoxView";

    private static WindowManager windowManager;
    private static View floatView;

    @SuppressLint("ClickableViewAccessibility")
    public static void showFB(Context context, Bundle bundle) {
        hideFB();
        final Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(appContext);
        int padding = Math.round(12 * appContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.parseColor("#CC000000"));
        view.setTextColor(Color.WHITE);
        view.setText("通话中");

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = appContext.getResources().getDisplayMetrics().widthPixels - padding * 8;
        params.y = padding * 8;

        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - downX), dy = (int) (event.getRawY() - downY);
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) moved = true;
                        params.x = startX + dx;
                        params.y = startY + dy;
                        if (floatView == v) windowManager.updateViewLayout(v, params);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) v.performClick();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        view.setOnClickListener(v -> {
            hideFB();
            Intent intent = new Intent(bundle.getString("action"));
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("floatbox", bundle);
            intent.putExtra("callAction", RongCallAction.ACTION_RESUME_CALL.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        });
        try {
            windowManager.addView(view, params);
            floatView = view;
        } catch (RuntimeException e) {
            KLog.e(TAG, "showFB -> " + e.getMessage());
        }
    }

    private static void hideFB() {
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (RuntimeException e) {
                KLog.e(TAG, "hideFB -> " + e.getMessage());
            }
        }
        floatView = null;
    }
}
