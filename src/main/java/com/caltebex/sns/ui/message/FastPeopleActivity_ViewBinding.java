package com.caltebex.sns.ui.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class FastPeopleActivity_ViewBinding implements Unbinder {
  private FastPeopleActivity target;

  public FastPeopleActivity_ViewBinding(FastPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FastPeopleActivity_ViewBinding(FastPeopleActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FastPeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.llEmpty = null;
  }
}
