/*
 * Wires DynamicsDetailActivity to its layout in the ButterKnife style. The constructor looks up
 * each required view by id in the source view, the window's decor view by default, and stores it
 * in the activity's fields. It also gives four views click listeners that call the activity's
 * onViewClicked methods. unbind nulls those fields and removes the listeners, and it throws if
 * called a second time.
 */
package com.caltebex.sns.ui.UserInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridTestLayout;

public class DynamicsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is the guard against a second unbind.
     */
    private DynamicsDetailActivity target;

    /**
     * Clickable views kept here so unbind can remove their listeners after the activity's own
     * fields are cleared.
     */
    private View llUserInfoView;
    private View llPraiseView;
    private View llCommentView;
    private View tvSendCommentView;

    public DynamicsDetailActivity_ViewBinding(DynamicsDetailActivity target) {
        // Binds against the activity's decor view, so any view in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public DynamicsDetailActivity_ViewBinding(final DynamicsDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the source or the view is of another type; the quoted
        // text names the field in the error message.
        target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
        target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
        target.tv_release_time = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'tv_release_time'", TextView.class);
        // A separate find and cast are used because this view also needs a click listener after
        // the lookup.
        view = Utils.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onViewClicked'");
        target.llUserInfo = Utils.castView(view, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
        llUserInfoView = view;
        // The debouncing listener drops a click that comes before the previous click's reset has
        // run, so a fast double tap fires only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDynamicsContent = Utils.findRequiredViewAsType(source, R.id.tv_dynamics_content, "field 'tvDynamicsContent'", TextView.class);
        target.layoutNineGrid = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'layoutNineGrid'", NineGridTestLayout.class);
        target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_praise, "field 'llPraise' and method 'onViewClicked'");
        target.llPraise = Utils.castView(view, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
        llPraiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClicked'");
        target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        llCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'tvSendComment' and method 'onViewClicked'");
        target.tvSendComment = Utils.castView(view, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
        tvSendCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The send button calls the no-argument overload, unlike the three rows, which
                // pass their view.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DynamicsDetailActivity target = this.target;
        // A second call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserHead = null;
        target.tvUserNickname = null;
        target.tv_release_time = null;
        target.llUserInfo = null;
        target.tvDynamicsContent = null;
        target.layoutNineGrid = null;
        target.tvPraiseNum = null;
        target.llPraise = null;
        target.tvCommentNum = null;
        target.llComment = null;
        target.rvComment = null;
        target.etComment = null;
        target.tvSendComment = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the activity.
        llUserInfoView.setOnClickListener(null);
        llUserInfoView = null;
        llPraiseView.setOnClickListener(null);
        llPraiseView = null;
        llCommentView.setOnClickListener(null);
        llCommentView = null;
        tvSendCommentView.setOnClickListener(null);
        tvSendCommentView = null;
    }
}
