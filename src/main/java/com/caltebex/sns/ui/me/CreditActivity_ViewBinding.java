package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.google.android.material.tabs.TabLayout;

public class CreditActivity_ViewBinding implements Unbinder {
  private CreditActivity target;

  private View tvTitleRightClick;

  public CreditActivity_ViewBinding(CreditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreditActivity_ViewBinding(final CreditActivity target, View source) {
    this.target = target;

    target.cbCredit = Utils.findRequiredViewAsType(source, R.id.cp_credit, "field 'cbCredit'", CircleProgress.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tvTitle'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'click'");
    tvTitleRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbCredit = null;
    target.tvTitle = null;
    target.vpContent = null;
    target.tabLayout = null;

    tvTitleRightClick.setOnClickListener(null);
    tvTitleRightClick = null;
  }
}
