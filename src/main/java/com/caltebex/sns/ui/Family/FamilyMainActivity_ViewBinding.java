/*
 * Connects FamilyMainActivity's eleven view fields to views looked up by resource id and nulls the
 * same fields in unbind; target is set in the constructor and cleared on unbind, so it also
 * records whether the bindings are live.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.google.android.material.tabs.TabLayout;

public class FamilyMainActivity_ViewBinding implements Unbinder {
  private FamilyMainActivity target;

  public FamilyMainActivity_ViewBinding(FamilyMainActivity target) {
    // Uses the decor view as the search root, so the whole window is searched and the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyMainActivity_ViewBinding(FamilyMainActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description in its message, if the id is absent or
    // the view is not of the given class.
    target.ivFamilyHead = Utils.findRequiredViewAsType(source, R.id.iv_family_head, "field 'ivFamilyHead'", ImageView.class);
    target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
    target.tvPatriarch = Utils.findRequiredViewAsType(source, R.id.tv_patriarch, "field 'tvPatriarch'", TextView.class);
    target.tvAwesomeValue = Utils.findRequiredViewAsType(source, R.id.tv_awesome_value, "field 'tvAwesomeValue'", TextView.class);
    target.tvFamilyDesc = Utils.findRequiredViewAsType(source, R.id.tv_family_desc, "field 'tvFamilyDesc'", TextView.class);
    target.llUserList = Utils.findRequiredViewAsType(source, R.id.ll_user_list, "field 'llUserList'", LinearLayout.class);
    target.llMyFamilyInfo = Utils.findRequiredViewAsType(source, R.id.ll_my_family_info, "field 'llMyFamilyInfo'", LinearLayout.class);
    target.tvFamilyLevel = Utils.findRequiredViewAsType(source, R.id.tv_family_level, "field 'tvFamilyLevel'", TextView.class);
    target.clNotJoinFamily = Utils.findRequiredViewAsType(source, R.id.cl_not_join_family, "field 'clNotJoinFamily'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpViewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vpViewpager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    FamilyMainActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so anything still reading them after
    // unbind sees null.
    target.ivFamilyHead = null;
    target.tvFamilyName = null;
    target.tvPatriarch = null;
    target.tvAwesomeValue = null;
    target.tvFamilyDesc = null;
    target.llUserList = null;
    target.llMyFamilyInfo = null;
    target.tvFamilyLevel = null;
    target.clNotJoinFamily = null;
    target.tabLayout = null;
    target.vpViewpager = null;
  }
}
