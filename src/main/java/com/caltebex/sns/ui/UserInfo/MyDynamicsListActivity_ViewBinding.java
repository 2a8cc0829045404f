/*
 * Assigns the own-posts activity's list, refresh layout and empty view fields by looking each id
 * up in the given view. A view that is missing or of another type stops binding at once. unbind
 * clears the three fields again and drops the activity reference.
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

public class MyDynamicsListActivity_ViewBinding implements Unbinder {
  private MyDynamicsListActivity target;

  @UiThread
  public MyDynamicsListActivity_ViewBinding(MyDynamicsListActivity target) {
    // Without an explicit source, the whole window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDynamicsListActivity_ViewBinding(MyDynamicsListActivity target, View source) {
    this.target = target;

    target.rvDynamicList = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_list, "field 'rvDynamicList'", RecyclerView.class);
    target.srlList = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srlList'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicsListActivity target = this.target;
    // A null target marks bindings already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer references the views.
    target.rvDynamicList = null;
    target.srlList = null;
    target.ll_empty = null;
  }
}
