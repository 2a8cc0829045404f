package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class AuditListActivity_ViewBinding implements Unbinder {
  private AuditListActivity target;

  public AuditListActivity_ViewBinding(AuditListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuditListActivity_ViewBinding(AuditListActivity target, View source) {
    this.target = target;

    target.rvAudit = Utils.findRequiredViewAsType(source, R.id.rv_audit, "field 'rvAudit'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuditListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAudit = null;
    target.llEmpty = null;
  }
}
