/*
 * Connects a WithdrawActivity to its layout by looking up each view by id under a source view,
 * casting it and storing it in the activity's fields. It also routes clicks on seven of those
 * views to the activity's onViewClicked. The constructor does all the lookups and listener wiring
 * in one pass. unbind reverses it by clearing the activity's fields, detaching each listener and
 * dropping the references. unbind may run only once per instance, because it nulls target before
 * clearing anything.
 */
package com.caltebex.sns.ui.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks this binding as already cleared.
   */
  private WithdrawActivity target;

  /**
   * The clickable views are kept separately so unbind can still detach their listeners after it
   * has nulled the matching fields on the target.
   */
  private View tvFastWithdrawalsView;

  private View tvOrdinaryWithdrawalsView;

  private View btnExchange1View;

  private View tvServiceView;

  private View tvGoBindingAliView;

  private View tvGoBindingIdCardView;

  private View tvGoCashSignView;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // The default source is the window's decor view, so ids anywhere in the activity's window
    // resolve; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw, and the quoted description is used
    // in that error message.
    target.rv_withdrawal_channel = Utils.findRequiredViewAsType(source, R.id.rv_withdrawal_channel, "field 'rv_withdrawal_channel'", RecyclerView.class);
    View view;
    // The view is found once and then cast, so the same instance is stored on the target,
    // remembered here and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_fast_withdrawals, "field 'tvFastWithdrawals' and method 'onViewClicked'");
    target.tvFastWithdrawals = Utils.castView(view, R.id.tv_fast_withdrawals, "field 'tvFastWithdrawals'", TextView.class);
    tvFastWithdrawalsView = view;
    // The debouncing listener ignores a second tap that arrives straight after the first, so one
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views share this handler, so onViewClicked has to tell them apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ordinary_withdrawals, "field 'tvOrdinaryWithdrawals' and method 'onViewClicked'");
    target.tvOrdinaryWithdrawals = Utils.castView(view, R.id.tv_ordinary_withdrawals, "field 'tvOrdinaryWithdrawals'", TextView.class);
    tvOrdinaryWithdrawalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain display or input view with no click handling, so it needs no separate reference
    // here.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.etExchange2 = Utils.findRequiredViewAsType(source, R.id.et_exchange_2, "field 'etExchange2'", EditText.class);
    target.tv_Balance = Utils.findRequiredViewAsType(source, R.id.tv_Balance, "field 'tv_Balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange_1, "field 'btnExchange1' and method 'onViewClicked'");
    target.btnExchange1 = Utils.castView(view, R.id.btn_exchange_1, "field 'btnExchange1'", Button.class);
    btnExchange1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onViewClicked'");
    target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_ali_info = Utils.findRequiredViewAsType(source, R.id.ll_ali_info, "field 'll_ali_info'", LinearLayout.class);
    target.tv_ali_content = Utils.findRequiredViewAsType(source, R.id.tv_ali_content, "field 'tv_ali_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_binding_ali, "field 'tv_go_binding_ali' and method 'onViewClicked'");
    target.tv_go_binding_ali = Utils.castView(view, R.id.tv_go_binding_ali, "field 'tv_go_binding_ali'", TextView.class);
    tvGoBindingAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_id_card_info = Utils.findRequiredViewAsType(source, R.id.ll_id_card_info, "field 'll_id_card_info'", LinearLayout.class);
    target.tv_id_card_content = Utils.findRequiredViewAsType(source, R.id.tv_id_card_content, "field 'tv_id_card_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_binding_id_card, "field 'tv_go_binding_id_card' and method 'onViewClicked'");
    target.tv_go_binding_id_card = Utils.castView(view, R.id.tv_go_binding_id_card, "field 'tv_go_binding_id_card'", TextView.class);
    tvGoBindingIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvCashSign = Utils.findRequiredViewAsType(source, R.id.tv_cash_sign, "field 'tvCashSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_cash_sign, "field 'tvGoCashSign' and method 'onViewClicked'");
    target.tvGoCashSign = Utils.castView(view, R.id.tv_go_cash_sign, "field 'tvGoCashSign'", TextView.class);
    tvGoCashSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCashSign = Utils.findRequiredViewAsType(source, R.id.ll_cash_sign, "field 'llCashSign'", LinearLayout.class);
    target.layoutBtnExchangeMoney = Utils.findRequiredViewAsType(source, R.id.layout_btn_exchange_money, "field 'layoutBtnExchangeMoney'", LinearLayout.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind call fails here instead of clearing fields that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released once unbind has run, even if the
    // activity object lives on.
    target.rv_withdrawal_channel = null;
    target.tvFastWithdrawals = null;
    target.tvOrdinaryWithdrawals = null;
    target.tvTip = null;
    target.etExchange2 = null;
    target.tv_Balance = null;
    target.btnExchange1 = null;
    target.tv_service = null;
    target.ll_ali_info = null;
    target.tv_ali_content = null;
    target.tv_go_binding_ali = null;
    target.ll_id_card_info = null;
    target.tv_id_card_content = null;
    target.tv_go_binding_id_card = null;
    target.llNotice = null;
    target.tvNoticeContent = null;
    target.tvCashSign = null;
    target.tvGoCashSign = null;
    target.llCashSign = null;
    target.layoutBtnExchangeMoney = null;
    target.tvAgreement = null;

    // Removing the listeners matters because each one captures target, so a view would otherwise
    // keep the activity reachable.
    tvFastWithdrawalsView.setOnClickListener(null);
    tvFastWithdrawalsView = null;
    tvOrdinaryWithdrawalsView.setOnClickListener(null);
    tvOrdinaryWithdrawalsView = null;
    btnExchange1View.setOnClickListener(null);
    btnExchange1View = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvGoBindingAliView.setOnClickListener(null);
    tvGoBindingAliView = null;
    tvGoBindingIdCardView.setOnClickListener(null);
    tvGoBindingIdCardView = null;
    tvGoCashSignView.setOnClickListener(null);
    tvGoCashSignView = null;
  }
}
