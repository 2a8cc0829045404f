/*
 * Connects the activity's three fields to views looked up by resource id and nulls them again in
 * unbind; each lookup fails with an exception naming the field when the id is missing or the view
 * has another type.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class FamilyIntegralActivity_ViewBinding implements Unbinder {
  private FamilyIntegralActivity target;

  public FamilyIntegralActivity_ViewBinding(FamilyIntegralActivity target) {
    // Searches the whole window through the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyIntegralActivity_ViewBinding(FamilyIntegralActivity target, View source) {
    this.target = target;

    target.llTransformationBalance = Utils.findRequiredViewAsType(source, R.id.ll_transformation_balance, "field 'llTransformationBalance'", LinearLayout.class);
    target.llTransformationDiamond = Utils.findRequiredViewAsType(source, R.id.ll_transformation_diamond, "field 'llTransformationDiamond'", LinearLayout.class);
    target.tvMyIntegral = Utils.findRequiredViewAsType(source, R.id.tv_my_integral, "field 'tvMyIntegral'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyIntegralActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTransformationBalance = null;
    target.llTransformationDiamond = null;
    target.tvMyIntegral = null;
  }
}
