package com.caltebex.sns.ui.task.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹扩散动画：start() 后每隔 speed 毫秒从中心发出一个圆，duration 毫秒内扩散到边缘并淡出；stop() 停止发出新圆
 */
public class WaterWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circles = new ArrayList<>();
    private long duration = 2000;
    private final long speed = 500;
    private final float initialRadius = 0;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreateTime;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void start() {
        if (running) return;
        running = true;
        createCircle();
        invalidate();
    }

    /**
     * 停止发出新圆，已发出的圆扩散完后消失
     */
    public void stop() {
        running = false;
    }

    private void createCircle() {
        long now = SystemClock.uptimeMillis();
        if (now - lastCreateTime < speed) return;
        circles.add(now);
        lastCreateTime = now;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) createCircle();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int baseAlpha = paint.getAlpha();
        long now = SystemClock.uptimeMillis();
        Iterator<Long> iterator = circles.iterator();
        while (iterator.hasNext()) {
            float fraction = (now - iterator.next()) / (float) duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * value, paint);
        }
        paint.setAlpha(baseAlpha);
        if (running || !circles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        circles.clear();
    }
}
