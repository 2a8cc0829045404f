/*
 * Binds the TextureView and ImageView of a CameraActivity to its fields when constructed, and sets
 * both fields back to null in unbind. The one-argument constructor looks the views up under the
 * window's decor view. Each lookup is required, so a missing or wrongly typed view fails at
 * construction. Because target is nulled on the first unbind, a second call throws.
 */
package com.caltebex.sns.ui.init;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    public CameraActivity_ViewBinding(CameraActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;

        target.tvTextureView = Utils.findRequiredViewAsType(source, R.id.tv_TextureView, "field 'tvTextureView'", TextureView.class);
        target.ivPhotograph = Utils.findRequiredViewAsType(source, R.id.iv_photograph, "field 'ivPhotograph'", ImageView.class);
    }

    @Override
    public void unbind() {
        CameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTextureView = null;
        target.ivPhotograph = null;
    }
}
