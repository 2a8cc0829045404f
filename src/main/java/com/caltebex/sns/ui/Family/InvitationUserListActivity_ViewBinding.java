package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class InvitationUserListActivity_ViewBinding implements Unbinder {
  private InvitationUserListActivity target;

  public InvitationUserListActivity_ViewBinding(InvitationUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitationUserListActivity_ViewBinding(InvitationUserListActivity target, View source) {
    this.target = target;

    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitationUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserList = null;
    target.llEmpty = null;
  }
}
