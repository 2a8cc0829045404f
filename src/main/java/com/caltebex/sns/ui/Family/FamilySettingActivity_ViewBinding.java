/*
 * Connects FamilySettingActivity's annotated view fields to the views in its layout. The
 * constructor looks up each id under a root view and casts the result to the field's type, and
 * Butter Knife's required lookup throws if a view is missing or of the wrong type. unbind nulls
 * every field and clears the target. Calling unbind a second time throws, because the target is
 * already null.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class FamilySettingActivity_ViewBinding implements Unbinder {
  private FamilySettingActivity target;

  public FamilySettingActivity_ViewBinding(FamilySettingActivity target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FamilySettingActivity_ViewBinding(FamilySettingActivity target, View source) {
    this.target = target;

    target.llAudit = Utils.findRequiredViewAsType(source, R.id.ll_audit, "field 'llAudit'", LinearLayout.class);
    target.tvAuditNum = Utils.findRequiredViewAsType(source, R.id.tv_audit_num, "field 'tvAuditNum'", TextView.class);
    target.llFamilyDesc = Utils.findRequiredViewAsType(source, R.id.ll_family_desc, "field 'llFamilyDesc'", LinearLayout.class);
    target.llFamilyHead = Utils.findRequiredViewAsType(source, R.id.ll_family_head, "field 'llFamilyHead'", LinearLayout.class);
    target.llFamilyNickname = Utils.findRequiredViewAsType(source, R.id.ll_family_nickname, "field 'llFamilyNickname'", LinearLayout.class);
    target.llFamilyJoinCondition = Utils.findRequiredViewAsType(source, R.id.ll_family_join_condition, "field 'llFamilyJoinCondition'", LinearLayout.class);
    target.sDontDisturb = Utils.findRequiredViewAsType(source, R.id.s_dont_disturb, "field 'sDontDisturb'", Switch.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    target.llDissolveTheFamily = Utils.findRequiredViewAsType(source, R.id.ll_dissolve_the_family, "field 'llDissolveTheFamily'", LinearLayout.class);
    target.tvExitFamily = Utils.findRequiredViewAsType(source, R.id.tv_exit_family, "field 'tvExitFamily'", TextView.class);
    target.ivFamilyHead = Utils.findRequiredViewAsType(source, R.id.iv_family_head, "field 'ivFamilyHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    FamilySettingActivity target = this.target;
    // The null target marks bindings that were already cleared. That is why a repeated unbind
    // fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAudit = null;
    target.tvAuditNum = null;
    target.llFamilyDesc = null;
    target.llFamilyHead = null;
    target.llFamilyNickname = null;
    target.llFamilyJoinCondition = null;
    target.sDontDisturb = null;
    target.llReport = null;
    target.llDissolveTheFamily = null;
    target.tvExitFamily = null;
    target.ivFamilyHead = null;
  }
}
