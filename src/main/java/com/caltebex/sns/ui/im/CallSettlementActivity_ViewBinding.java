/*
 * Connects CallSettlementActivity's annotated view fields and its click method to the views of its
 * layout for ButterKnife. The constructor looks up every view by id and writes it into the
 * activity's fields, and unbind() sets those fields back to null. The one-argument constructor
 * searches from the window's decor view, so the layout must already be set when binding happens.
 * Both buttons forward their clicks to onViewClicked through DebouncingOnClickListener, and their
 * views are kept here only so unbind() can remove those listeners.
 */
package com.caltebex.sns.ui.im;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class CallSettlementActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a null here means the bindings were already released.
   */
  private CallSettlementActivity target;

  /**
   * Kept only so unbind() can detach the click listener set on this view.
   */
  private View btCommitView;

  private View btReportUserView;

  public CallSettlementActivity_ViewBinding(CallSettlementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallSettlementActivity_ViewBinding(final CallSettlementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view is of another type, so the layout and these fields must stay in step.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvCallLongTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tvCallLongTime'", TextView.class);
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
    target.cbPraiseLabel0 = Utils.findRequiredViewAsType(source, R.id.cb_praise_label0, "field 'cbPraiseLabel0'", CheckBox.class);
    target.cbPraiseLabel1 = Utils.findRequiredViewAsType(source, R.id.cb_praise_label1, "field 'cbPraiseLabel1'", CheckBox.class);
    target.cbPraiseLabel2 = Utils.findRequiredViewAsType(source, R.id.cb_praise_label2, "field 'cbPraiseLabel2'", CheckBox.class);
    target.cbPraiseLabel3 = Utils.findRequiredViewAsType(source, R.id.cb_praise_label3, "field 'cbPraiseLabel3'", CheckBox.class);
    target.cbPraiseLabel4 = Utils.findRequiredViewAsType(source, R.id.cb_praise_label4, "field 'cbPraiseLabel4'", CheckBox.class);
    target.cbPraiseLabel5 = Utils.findRequiredViewAsType(source, R.id.cb_praise_label5, "field 'cbPraiseLabel5'", CheckBox.class);
    target.cbBadReviewLabel0 = Utils.findRequiredViewAsType(source, R.id.cb_bad_review_label0, "field 'cbBadReviewLabel0'", CheckBox.class);
    target.cbBadReviewLabel1 = Utils.findRequiredViewAsType(source, R.id.cb_bad_review_label1, "field 'cbBadReviewLabel1'", CheckBox.class);
    target.cbBadReviewLabel2 = Utils.findRequiredViewAsType(source, R.id.cb_bad_review_label2, "field 'cbBadReviewLabel2'", CheckBox.class);
    target.cbBadReviewLabel3 = Utils.findRequiredViewAsType(source, R.id.cb_bad_review_label3, "field 'cbBadReviewLabel3'", CheckBox.class);
    target.cbBadReviewLabel4 = Utils.findRequiredViewAsType(source, R.id.cb_bad_review_label4, "field 'cbBadReviewLabel4'", CheckBox.class);
    target.cbBadReviewLabel5 = Utils.findRequiredViewAsType(source, R.id.cb_bad_review_label5, "field 'cbBadReviewLabel5'", CheckBox.class);
    View view;
    // Each button is looked up once, cast into its field and given a listener. The description
    // string names both the field and the method so that a lookup failure reports both.
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    btCommitView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // calling onViewClicked, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_report_user, "field 'btReportUser' and method 'onViewClicked'");
    target.btReportUser = Utils.castView(view, R.id.bt_report_user, "field 'btReportUser'", Button.class);
    btReportUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbFollow = Utils.findRequiredViewAsType(source, R.id.cb_follow, "field 'cbFollow'", CheckBox.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CallSettlementActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvNickName = null;
    target.tvCallLongTime = null;
    target.tvDiamond = null;
    target.cbPraiseLabel0 = null;
    target.cbPraiseLabel1 = null;
    target.cbPraiseLabel2 = null;
    target.cbPraiseLabel3 = null;
    target.cbPraiseLabel4 = null;
    target.cbPraiseLabel5 = null;
    target.cbBadReviewLabel0 = null;
    target.cbBadReviewLabel1 = null;
    target.cbBadReviewLabel2 = null;
    target.cbBadReviewLabel3 = null;
    target.cbBadReviewLabel4 = null;
    target.cbBadReviewLabel5 = null;
    target.btCommit = null;
    target.btReportUser = null;
    target.cbFollow = null;
    target.cbAnonymous = null;

    // Listeners are removed before the views are dropped, so the buttons no longer hold a
    // reference back to the activity.
    btCommitView.setOnClickListener(null);
    btCommitView = null;
    btReportUserView.setOnClickListener(null);
    btReportUserView = null;
  }
}
