package com.caltebex.sns.ui.me.Authentication;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class IdCardInfoActivity_ViewBinding implements Unbinder {
  private IdCardInfoActivity target;

  private View qmuirbCommitView;

  private View tvGetbackView;

  public IdCardInfoActivity_ViewBinding(IdCardInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdCardInfoActivity_ViewBinding(final IdCardInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qmuirb_commit, "method 'onViewClicked'");
    qmuirbCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getback, "method 'onViewClicked'");
    tvGetbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdCardInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardName = null;
    target.tvCardNumber = null;

    qmuirbCommitView.setOnClickListener(null);
    qmuirbCommitView = null;
    tvGetbackView.setOnClickListener(null);
    tvGetbackView = null;
  }
}
