/*
 * Binds the views of the login layout to LoginActivity fields through ButterKnife's Utils and
 * Unbinder types, and clears those fields again. Construction looks up all eleven views at once.
 * unbind drops the reference to the activity and nulls every bound field, so the binding can be
 * used only once.
 */
package com.caltebex.sns.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the root, so each id is searched in the whole activity layout.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails when an id is absent or its view is not of the requested class.
   * The quoted field name identifies the failing field in that error.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.oneLoginLl = Utils.findRequiredViewAsType(source, R.id.one_login_ll, "field 'oneLoginLl'", TextView.class);
    target.llVerifyCodeLogin = Utils.findRequiredViewAsType(source, R.id.ll_verify_code_login, "field 'llVerifyCodeLogin'", LinearLayout.class);
    target.account_login = Utils.findRequiredViewAsType(source, R.id.account_login, "field 'account_login'", TextView.class);
    target.tv_account_divider = Utils.findRequiredViewAsType(source, R.id.tv_account_divider, "field 'tv_account_divider'", TextView.class);
    target.smsLogin = Utils.findRequiredViewAsType(source, R.id.sms_login, "field 'smsLogin'", TextView.class);
    target.cbCheckProtocol = Utils.findRequiredViewAsType(source, R.id.cbCheckProtocol, "field 'cbCheckProtocol'", TextView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tvProtocol, "field 'tvProtocol'", TextView.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.ivWxLogin = Utils.findRequiredViewAsType(source, R.id.iv_wx_login, "field 'ivWxLogin'", ImageView.class);
    target.rlAlert = Utils.findRequiredViewAsType(source, R.id.rl_alert, "field 'rlAlert'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The first call clears target, so a second unbind throws instead of silently repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneLoginLl = null;
    target.llVerifyCodeLogin = null;
    target.account_login = null;
    target.tv_account_divider = null;
    target.smsLogin = null;
    target.cbCheckProtocol = null;
    target.tvProtocol = null;
    target.tvPolicy = null;
    target.cb_agree = null;
    target.ivWxLogin = null;
    target.rlAlert = null;
  }
}
