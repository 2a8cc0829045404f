/*
 * Connects the settings activity's view fields to layout views and later clears them. Each field
 * is looked up by id and type under a root view, and unbind nulls every field so the activity
 * stops holding its views.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class MeSetUpActivity_ViewBinding implements Unbinder {
  private MeSetUpActivity target;

  public MeSetUpActivity_ViewBinding(MeSetUpActivity target) {
    // The content view must already be set, because lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MeSetUpActivity_ViewBinding(MeSetUpActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.sSwitch = Utils.findRequiredViewAsType(source, R.id.s_switch, "field 'sSwitch'", Switch.class);
    target.llGuardian = Utils.findRequiredViewAsType(source, R.id.ll_guardian, "field 'llGuardian'", LinearLayout.class);
    target.llMessageHelp = Utils.findRequiredViewAsType(source, R.id.ll_message_help, "field 'llMessageHelp'", LinearLayout.class);
    target.llCheckUpdate = Utils.findRequiredViewAsType(source, R.id.ll_check_update, "field 'llCheckUpdate'", LinearLayout.class);
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llCancellation = Utils.findRequiredViewAsType(source, R.id.ll_cancellation, "field 'llCancellation'", LinearLayout.class);
    target.tvCharges = Utils.findRequiredViewAsType(source, R.id.tv_charges, "field 'tvCharges'", TextView.class);
    target.llChargesSetting = Utils.findRequiredViewAsType(source, R.id.ll_charges_setting, "field 'llChargesSetting'", LinearLayout.class);
    target.llShowAddress = Utils.findRequiredViewAsType(source, R.id.ll_show_address, "field 'llShowAddress'", LinearLayout.class);
    target.sFontSizeSwitch = Utils.findRequiredViewAsType(source, R.id.s_font_size_switch, "field 'sFontSizeSwitch'", Switch.class);
    target.showAddressSwitch = Utils.findRequiredViewAsType(source, R.id.show_address_switch, "field 'showAddressSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    MeSetUpActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sSwitch = null;
    target.llGuardian = null;
    target.llMessageHelp = null;
    target.llCheckUpdate = null;
    target.llTest = null;
    target.tvVersion = null;
    target.llCancellation = null;
    target.tvCharges = null;
    target.llChargesSetting = null;
    target.llShowAddress = null;
    target.sFontSizeSwitch = null;
    target.showAddressSwitch = null;
  }
}
