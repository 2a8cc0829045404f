/*
 * Binds the activity's annotated view fields to views looked up by id and routes taps on
 * bt_go_main to onViewClicked. Construction does all lookups at once, and unbind reverses them,
 * nulling every field and detaching the click listener. A second unbind throws because the target
 * has already been cleared.
 */
package com.caltebex.sns.ui.init;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class InitCertificationActivity_ViewBinding implements Unbinder {
  private InitCertificationActivity target;

  /**
   * Kept so unbind can detach the listener after the field on the activity is nulled.
   */
  private View btGoMainView;

  /**
   * Uses the window's decor view as the root, so the layout must already be set, as onCreate does
   * before ButterKnife.bind.
   */
  public InitCertificationActivity_ViewBinding(InitCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InitCertificationActivity_ViewBinding(final InitCertificationActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes this throw with the quoted description, so a layout without bt_go_main
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.bt_go_main, "field 'btGoMain' and method 'onViewClicked'");
    target.btGoMain = Utils.castView(view, R.id.bt_go_main, "field 'btGoMain'", Button.class);
    btGoMainView = view;
    // The debouncing listener collapses rapid repeat taps, so a quick double tap does not queue
    // two delayed MainActivity starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPhoneBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_phone_binding_status, "field 'tvPhoneBindingStatus'", TextView.class);
    target.llPhoneBinding = Utils.findRequiredViewAsType(source, R.id.ll_phone_binding, "field 'llPhoneBinding'", LinearLayout.class);
    target.tvCardBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_binding_status, "field 'tvCardBindingStatus'", TextView.class);
    target.llCardBinding = Utils.findRequiredViewAsType(source, R.id.ll_card_binding, "field 'llCardBinding'", LinearLayout.class);
    target.tvFaceBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_face_binding_status, "field 'tvFaceBindingStatus'", TextView.class);
    target.llFaceBinding = Utils.findRequiredViewAsType(source, R.id.ll_face_binding, "field 'llFaceBinding'", LinearLayout.class);
    // The red markers are plain Views, so they are looked up without a type cast.
    target.vPhoneBindingRed = Utils.findRequiredView(source, R.id.v_phone_binding_red, "field 'vPhoneBindingRed'");
    target.vCardBindingRed = Utils.findRequiredView(source, R.id.v_card_binding_red, "field 'vCardBindingRed'");
    target.vFaceBindingRed = Utils.findRequiredView(source, R.id.v_face_binding_red, "field 'vFaceBindingRed'");
    target.rlCashTip = Utils.findRequiredViewAsType(source, R.id.rl_cash_tip, "field 'rlCashTip'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    InitCertificationActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btGoMain = null;
    target.tvPhoneBindingStatus = null;
    target.llPhoneBinding = null;
    target.tvCardBindingStatus = null;
    target.llCardBinding = null;
    target.tvFaceBindingStatus = null;
    target.llFaceBinding = null;
    target.vPhoneBindingRed = null;
    target.vCardBindingRed = null;
    target.vFaceBindingRed = null;
    target.rlCashTip = null;
    target.tvTips = null;

    btGoMainView.setOnClickListener(null);
    btGoMainView = null;
  }
}
