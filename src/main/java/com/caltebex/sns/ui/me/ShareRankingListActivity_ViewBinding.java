/*
 * Binds stlTitle and vpList of ShareRankingListActivity to the views with ids stl_title and
 * vp_list, searched in the window's decor view unless another root is given. unbind clears both
 * fields.
 */
package com.caltebex.sns.ui.me;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 排行榜
 */


public class ShareRankingListActivity_ViewBinding implements Unbinder {
  private ShareRankingListActivity target;

  public ShareRankingListActivity_ViewBinding(ShareRankingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareRankingListActivity_ViewBinding(ShareRankingListActivity target, View source) {
    this.target = target;

    // Throws if a view with this id is missing, or if it is not of the stated type.
    target.stlTitle = Utils.findRequiredViewAsType(source, R.id.stl_title, "field 'stlTitle'", SmartTabLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShareRankingListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlTitle = null;
    target.vpList = null;
  }
}
