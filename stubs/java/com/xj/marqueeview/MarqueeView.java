// Stand-in for com.xj.marqueeview.MarqueeView (MarqueeView library, not served): a ViewFlipper showing one adapter item at a time.
package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.xj.marqueeview.base.MultiItemTypeAdapter;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /** Replaces the items with the adapter's; flipping starts when there is more than one. */
    public void setAdapter(MultiItemTypeAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.getView(this, i));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public boolean isStart() {
        return isFlipping();
    }

    public void startFlip() {
        startFlipping();
    }

    public void stopFilp() {
        stopFlipping();
    }
}
