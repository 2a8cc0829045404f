/*
 * Binds ReportUserActivity's lvReportType and etDesc to the views with those ids under a root
 * view, and nulls them again on unbind(). The one-argument constructor uses the activity window's
 * decor view as that root.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class ReportUserActivity_ViewBinding implements Unbinder {
  private ReportUserActivity target;

  @UiThread
  public ReportUserActivity_ViewBinding(ReportUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportUserActivity_ViewBinding(ReportUserActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message if the view is missing or of the
    // wrong type.
    target.lvReportType = Utils.findRequiredViewAsType(source, R.id.lv_report_type, "field 'lvReportType'", ListView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportUserActivity target = this.target;
    // A second unbind() throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvReportType = null;
    target.etDesc = null;
  }
}
