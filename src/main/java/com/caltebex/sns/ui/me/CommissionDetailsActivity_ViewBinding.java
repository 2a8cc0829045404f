/*
 * Looks up the activity's tab strip and pager in a view tree and assigns them to its fields;
 * unbind clears them again.
 */
package com.caltebex.sns.ui.me;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CommissionDetailsActivity_ViewBinding implements Unbinder {
  private CommissionDetailsActivity target;

  public CommissionDetailsActivity_ViewBinding(CommissionDetailsActivity target) {
    // Without an explicit root, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CommissionDetailsActivity_ViewBinding(CommissionDetailsActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes the lookup throw, naming the field in the message.
    target.stlTitle = Utils.findRequiredViewAsType(source, R.id.stl_title, "field 'stlTitle'", SmartTabLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CommissionDetailsActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlTitle = null;
    target.vpList = null;
  }
}
