package com.caltebex.sns.ui.me.Authentication;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.caltebex.sns.utils.idCardCammer.ClipCamera;

public class CardCammerActivity_ViewBinding implements Unbinder {
  private CardCammerActivity target;

  public CardCammerActivity_ViewBinding(CardCammerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardCammerActivity_ViewBinding(final CardCammerActivity target, View source) {
    this.target = target;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", ClipCamera.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    CardCammerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.tvHint = null;
  }
}
