/*
 * Assigns PersonAuthenticationActivity's three view fields from its layout, searching the window's
 * decor view by default, and sets them back to null on unbind. No click listeners are attached
 * here.
 */
package com.caltebex.sns.ui.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PersonAuthenticationActivity_ViewBinding implements Unbinder {
  private PersonAuthenticationActivity target;

  public PersonAuthenticationActivity_ViewBinding(PersonAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonAuthenticationActivity_ViewBinding(PersonAuthenticationActivity target, View source) {
    this.target = target;

    target.tv_photograph = Utils.findRequiredViewAsType(source, R.id.tv_photograph, "field 'tv_photograph'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.bt_sign_out = Utils.findRequiredViewAsType(source, R.id.bt_sign_out, "field 'bt_sign_out'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    PersonAuthenticationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_photograph = null;
    target.iv_photo = null;
    target.bt_sign_out = null;
  }
}
