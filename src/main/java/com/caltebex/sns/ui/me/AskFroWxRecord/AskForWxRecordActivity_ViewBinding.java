/*
 * ButterKnife binding for AskForWxRecordActivity. The constructor copies three views from the
 * layout into the activity's annotated fields, and unbind clears them again.
 */
package com.caltebex.sns.ui.me.AskFroWxRecord;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class AskForWxRecordActivity_ViewBinding implements Unbinder {
  private AskForWxRecordActivity target;

  public AskForWxRecordActivity_ViewBinding(AskForWxRecordActivity target) {
    // Searches the decor view, so it works only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public AskForWxRecordActivity_ViewBinding(AskForWxRecordActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.tvIChecked = Utils.findRequiredViewAsType(source, R.id.tv_i_checked, "field 'tvIChecked'", TextView.class);
    target.tvViewMine = Utils.findRequiredViewAsType(source, R.id.tv_view_mine, "field 'tvViewMine'", TextView.class);
    target.fcvFragment = Utils.findRequiredViewAsType(source, R.id.fcv_fragment, "field 'fcvFragment'", FragmentContainerView.class);
  }

  @Override
  public void unbind() {
    AskForWxRecordActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIChecked = null;
    target.tvViewMine = null;
    target.fcvFragment = null;
  }
}
