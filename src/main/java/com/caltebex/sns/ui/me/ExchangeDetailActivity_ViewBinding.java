package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ExchangeDetailActivity_ViewBinding implements Unbinder {
  private ExchangeDetailActivity target;

  public ExchangeDetailActivity_ViewBinding(ExchangeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeDetailActivity_ViewBinding(final ExchangeDetailActivity target, View source) {
    this.target = target;
    target.rechargeDetailsRefreshLayout = Utils.findRequiredViewAsType(source, R.id.recharge_details_refreshLayout, "field 'rechargeDetailsRefreshLayout'", SmartRefreshLayout.class);
    target.rvExchangeDetailsList = Utils.findRequiredViewAsType(source, R.id.rv_exchange_details_list, "field 'rvExchangeDetailsList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExchangeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargeDetailsRefreshLayout = null;
    target.rvExchangeDetailsList = null;
    target.llEmpty = null;
  }
}
