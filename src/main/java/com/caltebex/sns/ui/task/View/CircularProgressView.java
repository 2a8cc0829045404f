package com.caltebex.sns.ui.task.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 圆环进度：灰色底环上从 12 点方向顺时针画出 progress/maxProgress 的进度弧
 */
public class CircularProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private int progress = 0;
    private int maxProgress = 100;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(Color.parseColor("#33FFFFFF"));
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeWidth(strokeWidth);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(Color.parseColor("#5AC391"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        refresh();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        refresh();
    }

    /**
     * @param colorRes 颜色资源 id，如 R.color.red
     */
    public void setProgColor(int colorRes) {
        progPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        refresh();
    }

    private void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progPaint.getStrokeWidth() / 2;
        rectF.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rectF, 0, 360, false, backPaint);
        if (maxProgress > 0 && progress > 0) {
            float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
            canvas.drawArc(rectF, -90, sweep, false, progPaint);
        }
    }
}
