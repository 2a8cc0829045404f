/*
 * Binds lvText of SayHelloTextSettingActivity to the view with id lv_text. By default it looks the
 * view up from the window's decor view, and unbind clears it again.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class SayHelloTextSettingActivity_ViewBinding implements Unbinder {
  private SayHelloTextSettingActivity target;

  public SayHelloTextSettingActivity_ViewBinding(SayHelloTextSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SayHelloTextSettingActivity_ViewBinding(SayHelloTextSettingActivity target, View source) {
    this.target = target;

    target.lvText = Utils.findRequiredViewAsType(source, R.id.lv_text, "field 'lvText'", ListView.class);
  }

  @Override
  public void unbind() {
    SayHelloTextSettingActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvText = null;
  }
}
