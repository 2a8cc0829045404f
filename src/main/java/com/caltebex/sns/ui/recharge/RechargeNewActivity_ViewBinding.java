/*
 * Assigns RechargeNewActivity view fields from views found by id under a root view, and routes
 * clicks on three text views to the activity's handlers. The constructor fills every field and
 * attaches debounced click listeners, keeping each clicked view so that unbind can detach its
 * listener. unbind nulls the fields and listeners and may run only once.
 */
package com.caltebex.sns.ui.recharge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class RechargeNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the guard against unbinding twice.
   */
  private RechargeNewActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View tvServiceClickView;

  private View tvChargeAgreementClickView;

  private View tvChargeRuleClickView;

  @UiThread
  public RechargeNewActivity_ViewBinding(RechargeNewActivity target) {
    // Uses the window's decor view as the root, so every view in the activity layout can be
    // reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeNewActivity_ViewBinding(final RechargeNewActivity target, View source) {
    this.target = target;

    View view;
    // The AsType lookup also checks the class, and a mismatch raises IllegalStateException instead
    // of a later ClassCastException.
    target.fragmentRechargeDiamondSure = Utils.findRequiredViewAsType(source, R.id.fragment_recharge_diamond_sure, "field 'fragmentRechargeDiamondSure'", TextView.class);
    target.rechargeMyDiamond = Utils.findRequiredViewAsType(source, R.id.recharge_my_diamond, "field 'rechargeMyDiamond'", TextView.class);
    target.rechargeDiamondWechat = Utils.findRequiredViewAsType(source, R.id.recharge_diamond_wechat, "field 'rechargeDiamondWechat'", LinearLayout.class);
    target.iv_wx_icon = Utils.findRequiredViewAsType(source, R.id.iv_wx_icon, "field 'iv_wx_icon'", ImageView.class);
    target.tv_wx_text = Utils.findRequiredViewAsType(source, R.id.tv_wx_text, "field 'tv_wx_text'", TextView.class);
    target.rechargeDiamondZfb = Utils.findRequiredViewAsType(source, R.id.recharge_diamond_zfb, "field 'rechargeDiamondZfb'", LinearLayout.class);
    target.iv_ali_icon = Utils.findRequiredViewAsType(source, R.id.iv_ali_icon, "field 'iv_ali_icon'", ImageView.class);
    target.tv_ali_text = Utils.findRequiredViewAsType(source, R.id.tv_ali_text, "field 'tv_ali_text'", TextView.class);
    // The view is found once, then cast into the field. The raw View is kept for attaching and
    // later detaching its listener.
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceClickView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been released
    // on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llFirstRecharge = Utils.findRequiredViewAsType(source, R.id.ll_first_recharge, "field 'llFirstRecharge'", LinearLayout.class);
    target.tvDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_diamonds, "field 'tvDiamonds'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.rechargeViewLabel = Utils.findRequiredViewAsType(source, R.id.recharge_view_label, "field 'rechargeViewLabel'", TextView.class);
    target.rvRechargeList = Utils.findRequiredViewAsType(source, R.id.rv_recharge_list, "field 'rvRechargeList'", RecyclerView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    // The agreement and rule views share target.click and pass the clicked view, so one handler
    // can tell them apart.
    view = Utils.findRequiredView(source, R.id.tv_charge_agreement, "field 'tvChargeAgreement' and method 'click'");
    target.tvChargeAgreement = Utils.castView(view, R.id.tv_charge_agreement, "field 'tvChargeAgreement'", TextView.class);
    tvChargeAgreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge_rule, "field 'tvChargeRule' and method 'click'");
    target.tvChargeRule = Utils.castView(view, R.id.tv_charge_rule, "field 'tvChargeRule'", TextView.class);
    tvChargeRuleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Bound as a plain View with no type check.
    target.vView = Utils.findRequiredView(source, R.id.v_View, "field 'vView'");
    target.rechargeDiamondPay = Utils.findRequiredViewAsType(source, R.id.recharge_diamond_pay, "field 'rechargeDiamondPay'", ConstraintLayout.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has been nulled.
    RechargeNewActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views after unbind.
    target.fragmentRechargeDiamondSure = null;
    target.rechargeMyDiamond = null;
    target.rechargeDiamondWechat = null;
    target.iv_wx_icon = null;
    target.tv_wx_text = null;
    target.rechargeDiamondZfb = null;
    target.iv_ali_icon = null;
    target.tv_ali_text = null;
    target.tvService = null;
    target.llFirstRecharge = null;
    target.tvDiamonds = null;
    target.tvOriginalPrice = null;
    target.tvDiscount = null;
    target.llBalance = null;
    target.rechargeViewLabel = null;
    target.rvRechargeList = null;
    target.cbAgree = null;
    target.tvChargeAgreement = null;
    target.tvChargeRule = null;
    target.vView = null;
    target.rechargeDiamondPay = null;
    target.llPay = null;

    // Removing the listeners releases the anonymous instances that capture target.
    tvServiceClickView.setOnClickListener(null);
    tvServiceClickView = null;
    tvChargeAgreementClickView.setOnClickListener(null);
    tvChargeAgreementClickView = null;
    tvChargeRuleClickView.setOnClickListener(null);
    tvChargeRuleClickView = null;
  }
}
