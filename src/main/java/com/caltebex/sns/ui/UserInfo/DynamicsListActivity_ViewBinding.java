/*
 * Finds the three views the user post list needs by id and assigns them to its fields, failing at
 * once if a view is missing or has another type. unbind later clears those fields so the activity
 * no longer holds the views.
 */
package com.caltebex.sns.ui.UserInfo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DynamicsListActivity_ViewBinding implements Unbinder {
  private DynamicsListActivity target;

  @UiThread
  public DynamicsListActivity_ViewBinding(DynamicsListActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicsListActivity_ViewBinding(DynamicsListActivity target, View source) {
    this.target = target;

    target.rvDynamicList = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_list, "field 'rvDynamicList'", RecyclerView.class);
    target.srlList = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srlList'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicsListActivity target = this.target;
    // The target field doubles as the bound flag, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity.
    target.rvDynamicList = null;
    target.srlList = null;
    target.ll_empty = null;
  }
}
