/*
 * Finds the exchange screen's balance labels, amount input, hint and apply views in a view tree
 * and assigns them to the activity's fields; unbind releases them.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class ExchangeActivity_ViewBinding implements Unbinder {
  private ExchangeActivity target;

  public ExchangeActivity_ViewBinding(ExchangeActivity target) {
    // Uses the window's decor view as the search root, which covers the whole content view.
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeActivity_ViewBinding(ExchangeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout change fails at bind time rather than on first use.
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvHowMoney = Utils.findRequiredViewAsType(source, R.id.tv_how_money, "field 'tvHowMoney'", TextView.class);
    target.etInputExchangeMoney = Utils.findRequiredViewAsType(source, R.id.et_input_exchange_money, "field 'etInputExchangeMoney'", EditText.class);
    target.tvExchangedHint = Utils.findRequiredViewAsType(source, R.id.tvExchangedHint, "field 'tvExchangedHint'", TextView.class);
    target.tvExchangedApply = Utils.findRequiredViewAsType(source, R.id.tv_exchanged_apply, "field 'tvExchangedApply'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.tvIntegral = null;
    target.tvHowMoney = null;
    target.etInputExchangeMoney = null;
    target.tvExchangedHint = null;
    target.tvExchangedApply = null;
  }
}
