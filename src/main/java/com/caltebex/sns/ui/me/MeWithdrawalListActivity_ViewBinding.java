package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MeWithdrawalListActivity_ViewBinding implements Unbinder {
  private MeWithdrawalListActivity target;

  public MeWithdrawalListActivity_ViewBinding(MeWithdrawalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeWithdrawalListActivity_ViewBinding(final MeWithdrawalListActivity target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_withdrawal_list, "field 'mRecyclerView'", RecyclerView.class);
    target.smrlWithdrawalList = Utils.findRequiredViewAsType(source, R.id.smrl_withdrawal_list, "field 'smrlWithdrawalList'", SmartRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MeWithdrawalListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.smrlWithdrawalList = null;
    target.llEmpty = null;
    target.refreshLayout = null;
  }
}
