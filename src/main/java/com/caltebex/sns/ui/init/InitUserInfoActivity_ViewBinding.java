/*
 * Wires InitUserInfoActivity's view fields and click handlers to its layout and undoes that wiring
 * on unbind. The constructor looks up each view by id under the given root, by default the
 * window's decor view, and stores it in the matching activity field. For the five clickable views
 * it also attaches a debouncing listener that calls the matching handler method. unbind reverses
 * both steps.
 */
package com.caltebex.sns.ui.init;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class InitUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which makes a second unbind throw.
   */
  private InitUserInfoActivity target;

  /**
   * Each click view is kept only so unbind can detach its listener.
   */
  private View relBtnClickView;

  private View imIconClickView;

  private View layoutSexClickView;

  private View layoutBirthdayClickView;

  private View tvBackLoginClickView;

  public InitUserInfoActivity_ViewBinding(InitUserInfoActivity target) {
    // Searches the whole window, so the activity's setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public InitUserInfoActivity_ViewBinding(final InitUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is missing from the layout,
    // rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.rel_btn, "field 'relBtn' and method 'submitInitUserInfo'");
    target.relBtn = Utils.castView(view, R.id.rel_btn, "field 'relBtn'", RelativeLayout.class);
    relBtnClickView = view;
    // The debouncing listener drops a second tap that arrives before its posted re-enable has run,
    // so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitInitUserInfo();
      }
    });
    // Views with no click handler use the single typed lookup and keep no reference here.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imIcon, "field 'imIcon' and method 'onViewClicked'");
    target.imIcon = Utils.castView(view, R.id.imIcon, "field 'imIcon'", QMUIRadiusImageView.class);
    imIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "field 'layoutSex' and method 'editSexInitUserInfo'");
    target.layoutSex = Utils.castView(view, R.id.layout_sex, "field 'layoutSex'", RelativeLayout.class);
    layoutSexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSexInitUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_birthday, "field 'layoutBirthday' and method 'editBirthdayInitUserInfo'");
    target.layoutBirthday = Utils.castView(view, R.id.layout_birthday, "field 'layoutBirthday'", RelativeLayout.class);
    layoutBirthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBirthdayInitUserInfo();
      }
    });
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", TextView.class);
    target.tvSex2 = Utils.findRequiredViewAsType(source, R.id.tv_sex2, "field 'tvSex2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back_login, "field 'tv_back_login' and method 'getBackLogin'");
    target.tv_back_login = Utils.castView(view, R.id.tv_back_login, "field 'tv_back_login'", TextView.class);
    tvBackLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getBackLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any repeated unbind fail fast with IllegalStateException.
    InitUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relBtn = null;
    target.etNickname = null;
    target.imIcon = null;
    target.layoutSex = null;
    target.layoutBirthday = null;
    target.etBirthday = null;
    target.tvSex2 = null;
    target.tv_back_login = null;

    // Detaching the listeners removes the views' hold on the activity through the anonymous
    // listeners.
    relBtnClickView.setOnClickListener(null);
    relBtnClickView = null;
    imIconClickView.setOnClickListener(null);
    imIconClickView = null;
    layoutSexClickView.setOnClickListener(null);
    layoutSexClickView = null;
    layoutBirthdayClickView.setOnClickListener(null);
    layoutBirthdayClickView = null;
    tvBackLoginClickView.setOnClickListener(null);
    tvBackLoginClickView = null;
  }
}
