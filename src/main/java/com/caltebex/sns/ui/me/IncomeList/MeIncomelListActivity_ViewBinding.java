/*
 * Finds the seven views that MeIncomelListActivity declares with @BindView under a source view and
 * assigns them to its fields; unbind nulls them again. The activity creates this through
 * ButterKnife.bind in onCreate after setContentView, so the layout is in place. No click listeners
 * are set here, so the activity's tab and back handlers are not connected through this class.
 */
package com.caltebex.sns.ui.me.IncomeList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MeIncomelListActivity_ViewBinding implements Unbinder {
  private MeIncomelListActivity target;

  public MeIncomelListActivity_ViewBinding(MeIncomelListActivity target) {
    // The window's decor view covers the whole content hierarchy, so every id can be searched from
    // one root.
    this(target, target.getWindow().getDecorView());
  }

  public MeIncomelListActivity_ViewBinding(MeIncomelListActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or has the wrong type, and the quoted field
    // name appears in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDayIncome = Utils.findRequiredViewAsType(source, R.id.tv_day_income, "field 'tvDayIncome'", TextView.class);
    target.tvWeekReward = Utils.findRequiredViewAsType(source, R.id.tv_week_reward, "field 'tvWeekReward'", TextView.class);
    target.srl_refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refreshLayout, "field 'srl_refreshLayout'", SmartRefreshLayout.class);
    target.rvDayIncomeList = Utils.findRequiredViewAsType(source, R.id.rv_day_income_list, "field 'rvDayIncomeList'", RecyclerView.class);
    target.rvWeekRewardList = Utils.findRequiredViewAsType(source, R.id.rv_week_reward_list, "field 'rvWeekRewardList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MeIncomelListActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views, so it no longer holds the
    // view tree after unbinding.
    target.tvTitle = null;
    target.tvDayIncome = null;
    target.tvWeekReward = null;
    target.srl_refreshLayout = null;
    target.rvDayIncomeList = null;
    target.rvWeekRewardList = null;
    target.llEmpty = null;
  }
}
