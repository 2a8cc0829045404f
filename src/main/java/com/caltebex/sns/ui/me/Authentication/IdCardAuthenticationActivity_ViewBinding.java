/*
 * Binds IdCardAuthenticationActivity's three views: the back image, the front image and the commit
 * button. Each is stored in its field and also sends clicks to onViewClicked through a debouncing
 * listener. The binding keeps its own reference to each view so that unbind can remove the
 * listeners after the activity's fields are cleared.
 */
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

    private View ivIdCardBackView;
    private View ivIdCardPositiveView;
    private View qmuirbCommitView;

    public IdCardAuthenticationActivity_ViewBinding(IdCardAuthenticationActivity target) {
        // Searches from the window's decor view, so it needs setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    public IdCardAuthenticationActivity_ViewBinding(final IdCardAuthenticationActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no such id, naming both the field and the method in the
        // message.
        view = Utils.findRequiredView(source, R.id.iv_id_card_back, "field 'ivIdCardBack' and method 'onViewClicked'");
        // castView throws if the view is not an ImageView, so a changed layout fails here rather
        // than later.
        target.ivIdCardBack = Utils.castView(view, R.id.iv_id_card_back, "field 'ivIdCardBack'", ImageView.class);
        ivIdCardBackView = view;
        // Debouncing drops a repeat click within the same frame, so a double tap cannot open two
        // pickers or send two commits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_positive, "field 'ivIdCardPositive' and method 'onViewClicked'");
        target.ivIdCardPositive = Utils.castView(view, R.id.iv_id_card_positive, "field 'ivIdCardPositive'", ImageView.class);
        ivIdCardPositiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The commit button is both a field and a click target, so the lookup is done once and
        // reused for both.
        view = Utils.findRequiredView(source, R.id.qmuirb_commit, "field 'qmuirbCommit' and method 'onViewClicked'");
        target.qmuirbCommit = Utils.castView(view, R.id.qmuirb_commit, "field 'qmuirbCommit'", QMUIRoundButton.class);
        qmuirbCommitView = view;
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
        // A second unbind throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from keeping views after unbind.
        target.ivIdCardBack = null;
        target.ivIdCardPositive = null;
        target.qmuirbCommit = null;

        // The binding's own view references are still valid here, so the listeners can be removed
        // even though the activity's fields are now null.
        ivIdCardBackView.setOnClickListener(null);
        ivIdCardBackView = null;
        ivIdCardPositiveView.setOnClickListener(null);
        ivIdCardPositiveView = null;
        qmuirbCommitView.setOnClickListener(null);
        qmuirbCommitView = null;
    }
}
