package com.caltebex.sns.ui.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class CloseFriendsActivity_ViewBinding implements Unbinder {
  private CloseFriendsActivity target;

  public CloseFriendsActivity_ViewBinding(CloseFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloseFriendsActivity_ViewBinding(CloseFriendsActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CloseFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.ll_empty = null;
  }
}
