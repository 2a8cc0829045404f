// Stand-in for com.chaychan.viewlib.NumberRunningTextView (chaychan viewlib, not served): a TextView that counts up to a number; other text is shown as is.
package com.chaychan.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberRunningTextView extends TextView {
    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(final String content) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal target;
        try {
            target = new BigDecimal(content.trim());
        } catch (RuntimeException e) {
            setText(content);
            return;
        }
        final int scale = Math.max(target.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            float fraction = (float) a.getAnimatedValue();
            setText(fraction >= 1f ? content.trim()
                    : target.multiply(BigDecimal.valueOf(fraction)).setScale(scale, RoundingMode.HALF_UP).toPlainString());
        });
        animator.start();
    }
}
