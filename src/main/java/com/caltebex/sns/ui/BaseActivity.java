package com.caltebex.sns.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.task.View.dialog.LoadingDialog;

import me.goldze.mvvmhabit.utils.KLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 页面基类：标题栏、加载弹窗、网络判断、截屏，订阅了事件的页面自动注册 EventBus
 */
public class BaseActivity extends AppCompatActivity {

    private View titleBar;
    private ImageView ivTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private String titleText;
    private String titleRightText;
    private View.OnClickListener titleRightListener;
    private boolean notTitle;
    private boolean notTitleLeft;
    private LoadingDialog loadingDialog;

    /**
     * 页面创建完成后注册 EventBus（粘性事件到达时视图已就绪）
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // 页面没有 @Subscribe 方法，不需要注册
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = createTitleBar();
        ivTitleLeft.setOnClickListener(v -> {
            Tracker.onClick(v);
            onBackPressed();
        });
        root.addView(titleBar);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        if (titleText != null) {
            tvTitle.setText(titleText);
        }
        if (titleRightText != null) {
            setTitleRight(titleRightText, titleRightListener);
        }
        isNotTitleLeft(notTitleLeft);
        isNotTitle(notTitle);
    }

    /**
     * 标题栏：左侧返回、中间标题、右侧文字按钮
     */
    private View createTitleBar() {
        float density = getResources().getDisplayMetrics().density;
        int barHeight = (int) (48 * density);
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        ivTitleLeft = new ImageView(this);
        ivTitleLeft.setScaleType(ImageView.ScaleType.CENTER);
        ivTitleLeft.setImageResource(R.drawable.qmui_icon_topbar_back);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(ivTitleLeft, leftParams);

        tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(17);
        tvTitle.setMaxLines(1);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tvTitle, titleParams);

        tvTitleRight = new TextView(this);
        tvTitleRight.setTextColor(Color.parseColor("#333333"));
        tvTitleRight.setTextSize(15);
        tvTitleRight.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        tvTitleRight.setPadding(padding, 0, padding, 0);
        tvTitleRight.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(tvTitleRight, rightParams);
        return bar;
    }

    /**
     * 设置标题
     */
    public void initTitle(String title) {
        titleText = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 标题栏左侧按钮点击
     */
    public void setTitleLeft(View.OnClickListener listener) {
        if (ivTitleLeft != null) {
            ivTitleLeft.setVisibility(View.VISIBLE);
            ivTitleLeft.setOnClickListener(listener);
        }
    }

    /**
     * 标题栏右侧文字按钮
     */
    public void setTitleRight(String text, View.OnClickListener listener) {
        titleRightText = text;
        titleRightListener = listener;
        if (tvTitleRight != null) {
            tvTitleRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            tvTitleRight.setText(text);
            tvTitleRight.setOnClickListener(listener);
        }
    }

    /**
     * 不显示标题栏（移出布局）
     */
    public void isNotTitle(boolean isNotTitle) {
        notTitle = isNotTitle;
        if (titleBar == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) titleBar.getParent();
        if (isNotTitle && parent != null) {
            parent.removeView(titleBar);
        } else if (!isNotTitle && parent == null) {
            ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            root.addView(titleBar, 0);
        }
    }

    /**
     * 不显示标题栏返回按钮
     */
    public void isNotTitleLeft(boolean isNotTitleLeft) {
        notTitleLeft = isNotTitleLeft;
        if (ivTitleLeft != null) {
            ivTitleLeft.setVisibility(isNotTitleLeft ? View.GONE : View.VISIBLE);
        }
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                KLog.e(e);
            }
        }
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 获取指定Activity的截屏（不含状态栏）
     */
    public Bitmap shotActivityNoStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = Math.max(0, rect.top);
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight() - statusBarHeight);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, -statusBarHeight);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
