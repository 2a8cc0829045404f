/*
 * Connects ReleaseDynamicsActivity's three view fields to views found under a given root, and
 * clears them again on unbind.
 */
package com.caltebex.sns.ui.UserInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class ReleaseDynamicsActivity_ViewBinding implements Unbinder {
  private ReleaseDynamicsActivity target;

  public ReleaseDynamicsActivity_ViewBinding(ReleaseDynamicsActivity target) {
    // With no root given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseDynamicsActivity_ViewBinding(ReleaseDynamicsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.etDynamics = Utils.findRequiredViewAsType(source, R.id.et_dynamics, "field 'etDynamics'", EditText.class);
    target.tv_text_num = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tv_text_num'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReleaseDynamicsActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDynamics = null;
    target.tv_text_num = null;
    target.rvPhoto = null;
  }
}
