/*
 * Links TransformationBalanceActivity's annotated view fields to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view; the two-argument form accepts any root view that holds these ids.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class TransformationBalanceActivity_ViewBinding implements Unbinder {
  private TransformationBalanceActivity target;

  @UiThread
  public TransformationBalanceActivity_ViewBinding(TransformationBalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransformationBalanceActivity_ViewBinding(TransformationBalanceActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so the layout must contain all five views.
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvHowMoney = Utils.findRequiredViewAsType(source, R.id.tv_how_money, "field 'tvHowMoney'", TextView.class);
    target.etInputExchangeMoney = Utils.findRequiredViewAsType(source, R.id.et_input_exchange_money, "field 'etInputExchangeMoney'", EditText.class);
    target.tvExchangedHint = Utils.findRequiredViewAsType(source, R.id.tvExchangedHint, "field 'tvExchangedHint'", TextView.class);
    target.tvExchangedApply = Utils.findRequiredViewAsType(source, R.id.tv_exchanged_apply, "field 'tvExchangedApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransformationBalanceActivity target = this.target;
    // Bindings can be cleared only once: target is nulled right after this check, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegral = null;
    target.tvHowMoney = null;
    target.etInputExchangeMoney = null;
    target.tvExchangedHint = null;
    target.tvExchangedApply = null;
  }
}
