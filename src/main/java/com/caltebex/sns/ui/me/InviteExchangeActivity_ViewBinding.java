/*
 * Connects InviteExchangeActivity's view fields to the views in its layout and routes taps on the
 * apply view to onViewClicked. The constructor looks up each view by id, checks its type, and
 * assigns it to the activity. unbind clears those fields and the click listener, and it can run
 * only once per binding.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class InviteExchangeActivity_ViewBinding implements Unbinder {
  private InviteExchangeActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field has been cleared.
   */
  private View tvExchangedApplyView;

  @UiThread
  public InviteExchangeActivity_ViewBinding(InviteExchangeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteExchangeActivity_ViewBinding(final InviteExchangeActivity target, View source) {
    this.target = target;

    target.etInputExchangeMoney = Utils.findRequiredViewAsType(source, R.id.etInputExchangeMoney, "field 'etInputExchangeMoney'", EditText.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
    target.tvExchangedMoney = Utils.findRequiredViewAsType(source, R.id.tvExchangedMoney, "field 'tvExchangedMoney'", TextView.class);
    target.tvExchangedHint = Utils.findRequiredViewAsType(source, R.id.tvExchangedHint, "field 'tvExchangedHint'", TextView.class);
    // findRequiredView fails when the id is absent, so a layout without this view cannot be bound.
    View view = Utils.findRequiredView(source, R.id.tvExchangedApply, "field 'tvExchangedApply' and method 'onViewClicked'");
    target.tvExchangedApply = Utils.castView(view, R.id.tvExchangedApply, "field 'tvExchangedApply'", TextView.class);
    tvExchangedApplyView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, which limits
    // duplicate exchange requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.statusbar = Utils.findRequiredViewAsType(source, R.id.statusbar, "field 'statusbar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteExchangeActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputExchangeMoney = null;
    target.tvTotalFee = null;
    target.tvExchangedMoney = null;
    target.tvExchangedHint = null;
    target.tvExchangedApply = null;
    target.statusbar = null;

    // The listener holds target, so removing it releases the activity from the view.
    tvExchangedApplyView.setOnClickListener(null);
    tvExchangedApplyView = null;
  }
}
