/*
 * Custom view that draws a credit-score dial: a white full ring, a left-half background arc, a
 * gradient progress arc that covers _current/_max of a full turn, and two centred lines of text.
 * Callers set the maximum and the text, then call setCurrent, whose invalidate triggers onDraw.
 * onMeasure records the width that every coordinate in onDraw is derived from. Only the width is
 * used, so the drawing assumes a square view.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.caltebex.sns.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleProgress extends View {
    private static final String TAG = "MyCircleProgress";
    private Paint _paint;
    private RectF _rectF;
    private Rect _rect;
    private int _current, _max;
    private String _text;
    private float _arcWidth;
    private float _width;

    DecimalFormat df;

    // 渐变色：每个点的颜色存储在 colors 中，分段点存储在 position_line 中，
    // 绘制时按最大值折算为 0.0-1.0 的比例写入 positions[]
    private int[] colors = {getResources().getColor(R.color.colorAccent1), getResources().getColor(R.color.colorAccent2), getResources().getColor(R.color.colorAccent3),
            getResources().getColor(R.color.colorAccent4), getResources().getColor(R.color.colorAccent5)};
    /**
     * One stop position per colour, refilled on every draw; SweepGradient needs both arrays to
     * have the same length.
     */
    private float[] positions = new float[colors.length];
    /**
     * Stops are in score units; onDraw divides them by _max and rounds to one decimal, so with
     * _max 100, 24 becomes 0.2 and 28 becomes 0.3.
     */
    private double[] position_line = new double[]{0, 18.5, 24, 28, 35};


    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        _arcWidth = 22f;

        _current = 1;
        _max = 100;
        _text = "";

        _paint = new Paint();
        _paint.setAntiAlias(true);
        _rectF = new RectF();
        _rect = new Rect();

        df = new DecimalFormat("0.0");
    }

    /**
     * Only this setter calls invalidate, so setMax and setText take effect on the redraw it
     * schedules or on a later one.
     */
    public void setCurrent(int current) {

        Log.i(TAG,"当前值："+current+"，最大值："+_max);
        this._current = current;

        invalidate();
    }

    public void setMax(int max) {
        this._max = max;
    }

    public void setText(String text) {
        this._text = text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        _width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        _paint.setStyle(Paint.Style.STROKE);  // 设置空心
        _paint.setStrokeWidth(_arcWidth); // 画笔宽度
        _paint.setColor(Color.WHITE);  // 整体的圆环色
        // Half the width is used for both centre coordinates; subtracting the stroke width makes
        // the ring's radius match the inset arc rectangle below.
        float center = _width / 2;
        float radius = center - _arcWidth;
        canvas.drawCircle(center, center, radius, _paint); // 画背景圆环
        _rectF.set(_arcWidth, _arcWidth, _width - _arcWidth, _width - _arcWidth); // 圆弧

        _paint.setColor(getResources().getColor(R.color.credit_progress_color_bg));
        _paint.setStrokeCap(Paint.Cap.ROUND);
        // Android angles run clockwise from three o'clock, so starting at 90 with a 180 sweep
        // covers the left half from bottom to top.
        canvas.drawArc(_rectF, 90, 180, false, _paint);  // 画底色圆弧

        // 按最大值折算 SweepGradient 的 positions 分段位置
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        positions[0] = Float.parseFloat(decimalFormat.format(position_line[0] / _max));
        positions[1] = Float.parseFloat(decimalFormat.format(position_line[1] / _max));
        positions[2] = Float.parseFloat(decimalFormat.format(position_line[2] / _max));
        positions[3] = Float.parseFloat(decimalFormat.format(position_line[3] / _max));
        positions[4] = Float.parseFloat(decimalFormat.format(position_line[4] / _max));

        // The gradient is centred at (center, center), and the matrix below turns it 270
        // degrees about that same point.
        SweepGradient sweepGradient = new SweepGradient(center, center, colors, positions);

        Matrix matrix = new Matrix();
        matrix.setRotate(270, center, center);
        sweepGradient.setLocalMatrix(matrix);
        _paint.setShader(sweepGradient);
        // The sweep uses integer arithmetic: current 60 with max 100 gives 216 degrees. _max must
        // be nonzero because it divides here and in the stops.
        canvas.drawArc(_rectF, 90, 360 * _current / _max, false, _paint);  // 画进度圆弧


        String text = _text;
        _paint.setStyle(Paint.Style.FILL_AND_STROKE);
        _paint.setStrokeWidth(1.2f);
        _paint.setFakeBoldText(true);
        _paint.setTextSize(80);
        _paint.getTextBounds(text, 0, text.length(), _rect);
        // The shader must be cleared before drawing text, otherwise the gradient would paint the
        // glyphs instead of the text colour.
        _paint.setShader(null);
        _paint.setColor(getResources().getColor(R.color.credit_score_text_color));
        // Subtracting half the measured text width centres the score horizontally; its baseline
        // sits 10 px above the centre, and the label below is placed its own height plus 10 px
        // under the centre.
        canvas.drawText(text, center - _rect.width() / 2, center- 10, _paint);

        _paint.setStrokeWidth(1.0f);
        _paint.setTextSize(40);

        String label = "当前信用分";
        _paint.getTextBounds(label, 0, label.length(), _rect);
        _paint.setColor(getResources().getColor(R.color.credit_score_text_color));
        canvas.drawText(label, center - _rect.width() / 2, center + _rect.height() + 10, _paint);
    }
}
