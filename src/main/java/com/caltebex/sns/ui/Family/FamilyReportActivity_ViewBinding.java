package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class FamilyReportActivity_ViewBinding implements Unbinder {
  private FamilyReportActivity target;

  public FamilyReportActivity_ViewBinding(FamilyReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyReportActivity_ViewBinding(FamilyReportActivity target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    FamilyReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
  }
}
