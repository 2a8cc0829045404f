package com.caltebex.sns.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class LoginSmsActivity_ViewBinding implements Unbinder {
  private LoginSmsActivity target;

  public LoginSmsActivity_ViewBinding(LoginSmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginSmsActivity_ViewBinding(LoginSmsActivity target, View source) {
    this.target = target;

    target.btCommit = Utils.findRequiredViewAsType(source, R.id.bt_commit, "field 'btCommit'", Button.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginSmsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCommit = null;
    target.etCode = null;
    target.etPhone = null;
    target.tvGetCode = null;
  }
}
