/*
 * Binds CardPreviewActivity's views: it fills the preview ImageView field, and it routes clicks on
 * the swat and commit views to onViewClicked through debouncing listeners. The constructor does
 * the wiring, and unbind undoes it and can run only once.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class CardPreviewActivity_ViewBinding implements Unbinder {
    private CardPreviewActivity target;

    private View ivSwatView;
    private View ivCommitView;

    public CardPreviewActivity_ViewBinding(CardPreviewActivity target) {
        // Uses the window's decor view as the search root, so it needs the content view to be set
        // already.
        this(target, target.getWindow().getDecorView());
    }

    public CardPreviewActivity_ViewBinding(final CardPreviewActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequired helpers throw if the id is absent from the layout, and the
        // string names the field in that error.
        target.ivPicturePreview = Utils.findRequiredViewAsType(source, R.id.iv_picture_preview, "field 'ivPicturePreview'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_swat, "method 'onViewClicked'");
        ivSwatView = view;
        // The debouncing listener drops a second click that arrives within the same frame, so a
        // double tap cannot commit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_commit, "method 'onViewClicked'");
        ivCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CardPreviewActivity target = this.target;
        // Calling unbind a second time fails here, because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind fails fast.
        this.target = null;

        target.ivPicturePreview = null;

        // Removing the listeners releases their anonymous classes, which hold the activity.
        ivSwatView.setOnClickListener(null);
        ivSwatView = null;
        ivCommitView.setOnClickListener(null);
        ivCommitView = null;
    }
}
