/*
 * Binds the three price labels of MePriceActivity to their views by id and clears those references
 * again on unbind.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class MePriceActivity_ViewBinding implements Unbinder {
    private MePriceActivity target;

    public MePriceActivity_ViewBinding(MePriceActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MePriceActivity_ViewBinding(MePriceActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name
        // identifies which binding failed.
        target.tvTextPrice = Utils.findRequiredViewAsType(source, R.id.tv_text_price, "field 'tvTextPrice'", TextView.class);
        target.tvVoicePrice = Utils.findRequiredViewAsType(source, R.id.tv_voice_price, "field 'tvVoicePrice'", TextView.class);
        target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tv_video_price, "field 'tvVideoPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        MePriceActivity target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.tvTextPrice = null;
        target.tvVoicePrice = null;
        target.tvVideoPrice = null;
    }
}
