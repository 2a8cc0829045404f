/*
 * Fills FamilyUserListActivity's four @BindView fields, which ButterKnife.bind(this) in onCreate
 * relies on: the member list, the refresh layout and its header and footer. Each required view is
 * found by id in a source view and cast to the field's type. The one-argument constructor searches
 * the window's decor view. unbind drops the activity reference first and then nulls each field, so
 * calling it a second time throws IllegalStateException.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FamilyUserListActivity_ViewBinding implements Unbinder {
  private FamilyUserListActivity target;

  public FamilyUserListActivity_ViewBinding(FamilyUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyUserListActivity_ViewBinding(FamilyUserListActivity target, View source) {
    this.target = target;

    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
    target.cfClassicsFooter = Utils.findRequiredViewAsType(source, R.id.cf_classics_footer, "field 'cfClassicsFooter'", ClassicsFooter.class);
    target.chClassicsHeader = Utils.findRequiredViewAsType(source, R.id.ch_classics_header, "field 'chClassicsHeader'", ClassicsHeader.class);
    // This is a required lookup, so the layout must contain a SmartRefreshLayout under this id or
    // binding fails.
    target.smrlWithdrawalList = Utils.findRequiredViewAsType(source, R.id.smrl_withdrawal_list, "field 'smrlWithdrawalList'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FamilyUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserList = null;
    target.cfClassicsFooter = null;
    target.chClassicsHeader = null;
    target.smrlWithdrawalList = null;
  }
}
