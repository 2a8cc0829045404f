/*
 * Binds the activity's three views by id and routes each view's click to the activity's single
 * onViewClicked handler. The unbind method reverses all of it: it clears the activity's view
 * fields and removes the listeners.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class IdCardAuthenticationOldActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held until unbind, and a null value marks the bindings as already cleared.
   */
  private IdCardAuthenticationOldActivity target;

  /**
   * The bound views are kept here so unbind can remove their click listeners.
   */
  private View ivIdCardBackView;

  private View ivIdCardPositiveView;

  private View qmuirbCommitView;

  /**
   * Uses the window's decor view as the root for the view lookups.
   */
  public IdCardAuthenticationOldActivity_ViewBinding(IdCardAuthenticationOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdCardAuthenticationOldActivity_ViewBinding(final IdCardAuthenticationOldActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_id_card_back, "field 'ivIdCardBack' and method 'onViewClicked'");
    target.ivIdCardBack = Utils.castView(view, R.id.iv_id_card_back, "field 'ivIdCardBack'", ImageView.class);
    ivIdCardBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they are forwarded to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_card_positive, "field 'ivIdCardPositive' and method 'onViewClicked'");
    target.ivIdCardPositive = Utils.castView(view, R.id.iv_id_card_positive, "field 'ivIdCardPositive'", ImageView.class);
    ivIdCardPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qmuirb_commit, "field 'qmuirbCommit' and method 'onViewClicked'");
    target.qmuirbCommit = Utils.castView(view, R.id.qmuirb_commit, "field 'qmuirbCommit'", QMUIRoundButton.class);
    qmuirbCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdCardAuthenticationOldActivity target = this.target;
    // A second unbind call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIdCardBack = null;
    target.ivIdCardPositive = null;
    target.qmuirbCommit = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    ivIdCardBackView.setOnClickListener(null);
    ivIdCardBackView = null;
    ivIdCardPositiveView.setOnClickListener(null);
    ivIdCardPositiveView = null;
    qmuirbCommitView.setOnClickListener(null);
    qmuirbCommitView = null;
  }
}
