/*
 * Finds MeAuthenticationActivity's two text fields and its verify button by id in a root view and
 * assigns them to the activity. It routes button clicks to updataIdentification, and unbind undoes
 * this wiring. The one-argument constructor uses the window's decor view as the root, so it must
 * run after setContentView. A missing id or a wrong view type throws during binding.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class MeAuthenticationActivity_ViewBinding implements Unbinder {
  private MeAuthenticationActivity target;

  private View btnIdentificationView;

  public MeAuthenticationActivity_ViewBinding(MeAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeAuthenticationActivity_ViewBinding(final MeAuthenticationActivity target, View source) {
    this.target = target;

    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    // The button view is kept in its own field so that unbind can detach the listener from the
    // same instance.
    View view = Utils.findRequiredView(source, R.id.btn_identification, "field 'btnIdentification' and method 'updataIdentification'");
    target.btnIdentification = Utils.castView(view, R.id.btn_identification, "field 'btnIdentification'", Button.class);
    btnIdentificationView = view;
    // The debouncing listener drops taps that arrive before the previous tap is handled, which
    // limits duplicate verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updataIdentification();
      }
    });
  }

  @Override
  public void unbind() {
    MeAuthenticationActivity target = this.target;
    // A second unbind fails here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRealName = null;
    target.etIdCard = null;
    target.btnIdentification = null;

    btnIdentificationView.setOnClickListener(null);
    btnIdentificationView = null;
  }
}
