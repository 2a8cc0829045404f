/*
 * Binds four views of FamilyMentionListActivity's layout (a RecyclerView, a classic refresh footer
 * and header, and a SmartRefreshLayout) into the activity's fields, and clears them again later.
 * The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor searches any given root. unbind nulls the fields and may run only once per binding.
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

public class FamilyMentionListActivity_ViewBinding implements Unbinder {
  private FamilyMentionListActivity target;

  public FamilyMentionListActivity_ViewBinding(FamilyMentionListActivity target) {
    // The decor view holds the content, so the activity's layout must already be set when this
    // constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyMentionListActivity_ViewBinding(FamilyMentionListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
    target.cfClassicsFooter = Utils.findRequiredViewAsType(source, R.id.cf_classics_footer, "field 'cfClassicsFooter'", ClassicsFooter.class);
    target.chClassicsHeader = Utils.findRequiredViewAsType(source, R.id.ch_classics_header, "field 'chClassicsHeader'", ClassicsHeader.class);
    target.smrlWithdrawalList = Utils.findRequiredViewAsType(source, R.id.smrl_withdrawal_list, "field 'smrlWithdrawalList'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FamilyMentionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own target is cleared before the fields, so a second unbind hits the check
    // above and throws.
    this.target = null;

    target.rvUserList = null;
    target.cfClassicsFooter = null;
    target.chClassicsHeader = null;
    target.smrlWithdrawalList = null;
  }
}
