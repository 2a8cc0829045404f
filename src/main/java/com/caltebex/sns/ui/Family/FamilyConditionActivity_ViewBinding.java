/*
 * Assigns FamilyConditionActivity's two checkboxes and two level fields from a view tree, and
 * nulls them on unbind. The one-argument constructor uses the window's decor view as the root.
 * unbind may run only once.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class FamilyConditionActivity_ViewBinding implements Unbinder {
  private FamilyConditionActivity target;

  public FamilyConditionActivity_ViewBinding(FamilyConditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id; each lookup throws if the id is missing or the view
   * has the wrong type.
   */
  public FamilyConditionActivity_ViewBinding(FamilyConditionActivity target, View source) {
    this.target = target;

    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbDefault'", CheckBox.class);
    target.cbCustom = Utils.findRequiredViewAsType(source, R.id.cb_custom, "field 'cbCustom'", CheckBox.class);
    target.etManLevel = Utils.findRequiredViewAsType(source, R.id.et_man_level, "field 'etManLevel'", EditText.class);
    target.etWomanLevel = Utils.findRequiredViewAsType(source, R.id.et_woman_level, "field 'etWomanLevel'", EditText.class);
  }

  @Override
  public void unbind() {
    FamilyConditionActivity target = this.target;
    // target is cleared before the fields are, so a repeated unbind fails here and does not touch
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbDefault = null;
    target.cbCustom = null;
    target.etManLevel = null;
    target.etWomanLevel = null;
  }
}
