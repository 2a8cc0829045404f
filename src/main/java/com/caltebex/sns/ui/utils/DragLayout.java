package com.caltebex.sns.ui.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 可拖动子 View 的布局：子 View 可在布局内任意拖动，松手后贴到最近的左/右边缘
 */
public class DragLayout extends FrameLayout {
    private static final String TAG = "SNS--DragLayout";

    private final ViewDragHelper dragHelper;
    private final Map<View, Point> positions = new HashMap<>();

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child.getVisibility() == VISIBLE;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - child.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return Math.max(getPaddingTop(), Math.min(top, getHeight() - getPaddingBottom() - child.getHeight()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight() - child.getHeight();
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                positions.put(child, new Point(left, top));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                int left = child.getLeft() + child.getWidth() / 2 < getWidth() / 2
                        ? getPaddingLeft() : getWidth() - getPaddingRight() - child.getWidth();
                int top = child.getTop();
                KLog.i(TAG, "onViewReleased -> left:" + left + ",top:" + top);
                if (dragHelper.settleCapturedViewAt(left, top)) {
                    ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return dragHelper.getCapturedView() != null || dragHelper.findTopChildUnder((int) event.getX(), (int) event.getY()) != null;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 已拖动过的子 View 保持拖动后的位置
        for (Map.Entry<View, Point> e : positions.entrySet()) {
            View child = e.getKey();
            if (child.getParent() != this) continue;
            child.offsetLeftAndRight(e.getValue().x - child.getLeft());
            child.offsetTopAndBottom(e.getValue().y - child.getTop());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        positions.remove(child);
    }
}
