package com.caltebex.sns.ui.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 指定颜色、无下划线的可点击文字；需要点击动作时重写 onClick
 */
public class MyClickableSpan extends ClickableSpan {
    private final int textColor;

    public MyClickableSpan(Context context, int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
