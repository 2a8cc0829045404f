package com.caltebex.sns.ui.me.Authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class IdCardAuthenticationActivity_ViewBinding implements Unbinder {
    private IdCardAuthenticationActivity target;

    private View view7f090369;
    private View view7f09036a;
    private View view7f090631;

    public IdCardAuthenticationActivity_ViewBinding(IdCardAuthenticationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IdCardAuthenticationActivity_ViewBinding(final IdCardAuthenticationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_id_card_back, "field 'ivIdCardBack' and method 'onViewClicked'");
        target.ivIdCardBack = Utils.castView(view, R.id.iv_id_card_back, "field 'ivIdCardBack'", ImageView.class);
        view7f090369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_positive, "field 'ivIdCardPositive' and method 'onViewClicked'");
        target.ivIdCardPositive = Utils.castView(view, R.id.iv_id_card_positive, "field 'ivIdCardPositive'", ImageView.class);
        view7f09036a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qmuirb_commit, "field 'qmuirbCommit' and method 'onViewClicked'");
        target.qmuirbCommit = Utils.castView(view, R.id.qmuirb_commit, "field 'qmuirbCommit'", QMUIRoundButton.class);
        view7f090631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IdCardAuthenticationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIdCardBack = null;
        target.ivIdCardPositive = null;
        target.qmuirbCommit = null;

        view7f090369.setOnClickListener(null);
        view7f090369 = null;
        view7f09036a.setOnClickListener(null);
        view7f09036a = null;
        view7f090631.setOnClickListener(null);
        view7f090631 = null;
    }
}
