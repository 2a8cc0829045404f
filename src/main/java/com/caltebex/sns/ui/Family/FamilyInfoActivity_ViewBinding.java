/*
 * Copies the views of FamilyInfoActivity's layout into its fields and later clears them. The
 * one-argument constructor searches the activity window's decor view, while the two-argument
 * constructor searches any given root. Each lookup must find a view with that id and of the
 * declared class, or it throws. unbind sets every field and the stored target to null, and a
 * second call to unbind throws IllegalStateException.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

/**
 * The target field also records whether unbind has already run: null means it has.
 */
public class FamilyInfoActivity_ViewBinding implements Unbinder {
  private FamilyInfoActivity target;

  public FamilyInfoActivity_ViewBinding(FamilyInfoActivity target) {
    // The decor view is the window's root, so every view set by setContentView can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyInfoActivity_ViewBinding(FamilyInfoActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the id is missing or the view
    // has a different class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFamilyId = Utils.findRequiredViewAsType(source, R.id.tv_family_id, "field 'tvFamilyId'", TextView.class);
    target.ivFamilyHead = Utils.findRequiredViewAsType(source, R.id.iv_family_head, "field 'ivFamilyHead'", ImageView.class);
    target.llMyIntegral = Utils.findRequiredViewAsType(source, R.id.ll_my_integral, "field 'llMyIntegral'", LinearLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvFamilyDesc = Utils.findRequiredViewAsType(source, R.id.tv_family_desc, "field 'tvFamilyDesc'", TextView.class);
    target.tvLookDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_look_detail_Content, "field 'tvLookDetailContent'", TextView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.pbExp = Utils.findRequiredViewAsType(source, R.id.pb_exp, "field 'pbExp'", ProgressBar.class);
    target.tvWeekPrestige = Utils.findRequiredViewAsType(source, R.id.tv_week_prestige, "field 'tvWeekPrestige'", TextView.class);
    target.tvAllPrestige = Utils.findRequiredViewAsType(source, R.id.tv_all_prestige, "field 'tvAllPrestige'", TextView.class);
    target.ivPatriarchHead = Utils.findRequiredViewAsType(source, R.id.iv_patriarch_head, "field 'ivPatriarchHead'", ImageView.class);
    target.tvPatriarchName = Utils.findRequiredViewAsType(source, R.id.tv_patriarch_name, "field 'tvPatriarchName'", TextView.class);
    target.ivPatriarchSex = Utils.findRequiredViewAsType(source, R.id.iv_patriarch_sex, "field 'ivPatriarchSex'", ImageView.class);
    target.tvPatriarchAge = Utils.findRequiredViewAsType(source, R.id.tv_patriarch_age, "field 'tvPatriarchAge'", TextView.class);
    target.llSexAndAge = Utils.findRequiredViewAsType(source, R.id.ll_sex_and_age, "field 'llSexAndAge'", LinearLayout.class);
    // This binds the activity-level tvFamilyPosition. addUserListView uses a local variable with
    // the same name, looked up inside each inflated item.
    target.tvFamilyPosition = Utils.findRequiredViewAsType(source, R.id.tv_family_position, "field 'tvFamilyPosition'", TextView.class);
    target.clLookUser = Utils.findRequiredViewAsType(source, R.id.cl_look_user, "field 'clLookUser'", ConstraintLayout.class);
    target.tvFamilyNum = Utils.findRequiredViewAsType(source, R.id.tv_family_num, "field 'tvFamilyNum'", TextView.class);
    target.llUserList = Utils.findRequiredViewAsType(source, R.id.ll_user_list, "field 'llUserList'", LinearLayout.class);
    target.ll_join_bar = Utils.findRequiredViewAsType(source, R.id.ll_join_bar, "field 'll_join_bar'", LinearLayout.class);
    target.ll_not_join_bar = Utils.findRequiredViewAsType(source, R.id.ll_not_join_bar, "field 'll_not_join_bar'", LinearLayout.class);
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'tvOperation'", TextView.class);
    target.tvNowLevel = Utils.findRequiredViewAsType(source, R.id.tv_now_level, "field 'tvNowLevel'", TextView.class);
    target.tvNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_next_level, "field 'tvNextLevel'", TextView.class);
    target.tvUpgradeProgress = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_progress, "field 'tvUpgradeProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyInfoActivity target = this.target;
    // Guards against a second unbind, since the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later call fails the check above.
    this.target = null;

    // Dropping these references means the binding no longer keeps the activity's views reachable.
    target.tvTitle = null;
    target.tvFamilyId = null;
    target.ivFamilyHead = null;
    target.llMyIntegral = null;
    target.tvIntegral = null;
    target.ivBg = null;
    target.tvFamilyDesc = null;
    target.tvLookDetailContent = null;
    target.llDesc = null;
    target.pbExp = null;
    target.tvWeekPrestige = null;
    target.tvAllPrestige = null;
    target.ivPatriarchHead = null;
    target.tvPatriarchName = null;
    target.ivPatriarchSex = null;
    target.tvPatriarchAge = null;
    target.llSexAndAge = null;
    target.tvFamilyPosition = null;
    target.clLookUser = null;
    target.tvFamilyNum = null;
    target.llUserList = null;
    target.ll_join_bar = null;
    target.ll_not_join_bar = null;
    target.tvOperation = null;
    target.tvNowLevel = null;
    target.tvNextLevel = null;
    target.tvUpgradeProgress = null;
  }
}
