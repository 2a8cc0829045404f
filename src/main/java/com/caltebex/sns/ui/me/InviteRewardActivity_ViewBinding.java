/*
 * Binds the fields of InviteRewardActivity to the views found under a root view, and sends taps on
 * thirteen of those views to the activity's single onViewClicked method. The constructor does all
 * lookups and listener wiring at once. It keeps each clickable view in its own field so that
 * unbind can later detach that view's listener. unbind nulls every bound field on the activity,
 * removes the listeners and clears the target, and it may be called only once per binding.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.sns.R;

public class InviteRewardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is what makes a second unbind call
   * fail.
   */
  private InviteRewardActivity target;

  /**
   * Each of these View fields holds one clickable view found in the constructor. unbind nulls the
   * activity's own fields before it removes the listeners, so it needs this second reference to
   * reach each view.
   */
  private View tvInviteAccumulateView;

  private View tvInviteWithdrawView;

  private View tvInviteExchangeView;

  private View tvInviteRuleView;

  private View tvInviteButtonView;

  private View tvShareLinkView;

  private View tvSharePosterView;

  private View tvShareWxFriendView;

  private View tvShareCircleView;

  private View tvCopyLinkView;

  /**
   * Holds the share dialog's container layout, which is clickable itself, so a tap anywhere on the
   * container area also reaches onViewClicked.
   */
  private View clShareDialogView;

  private View tvCopyCodeView;

  private View tvBindingCodeView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window; the content view must already be set, or the required lookups fail.
   */
  public InviteRewardActivity_ViewBinding(InviteRewardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view by id under source and assigns it to the matching activity field,
   * installing a listener on the clickable ones. A required view that is missing or of the wrong
   * type makes the ButterKnife helpers throw, and the quoted description names the field in the
   * error message.
   */
  public InviteRewardActivity_ViewBinding(final InviteRewardActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every clickable view: the view is found first, cast into the
    // activity's field, saved in this binding's own field, then given its listener.
    View view;
    target.tv_boys_rules = Utils.findRequiredViewAsType(source, R.id.tv_boys_rules, "field 'tv_boys_rules'", TextView.class);
    target.tv_gils_rules = Utils.findRequiredViewAsType(source, R.id.tv_gils_rules, "field 'tv_gils_rules'", TextView.class);
    // Clickable views take two steps: findRequiredView returns a plain View for the listener, and
    // castView then checks and narrows it to the field's TextView type.
    view = Utils.findRequiredView(source, R.id.tv_invite_accumulate, "field 'tvInviteAccumulate' and method 'onViewClicked'");
    target.tvInviteAccumulate = Utils.castView(view, R.id.tv_invite_accumulate, "field 'tvInviteAccumulate'", TextView.class);
    tvInviteAccumulateView = view;
    // The listener passes the tapped view through, so onViewClicked tells the sources apart by
    // view id. The debouncing base class filters out a second rapid tap before it reaches the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    // The balance figure must be a NumberRunningTextView rather than a plain TextView; the typed
    // lookup throws if the layout declares this id as another type.
    target.nrtv_invite_balance_value = Utils.findRequiredViewAsType(source, R.id.nrtv_invite_balance_value, "field 'nrtv_invite_balance_value'", NumberRunningTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_withdraw, "field 'tvInviteWithdraw' and method 'onViewClicked'");
    target.tvInviteWithdraw = Utils.castView(view, R.id.tv_invite_withdraw, "field 'tvInviteWithdraw'", TextView.class);
    tvInviteWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_exchange, "field 'tvInviteExchange' and method 'onViewClicked'");
    target.tvInviteExchange = Utils.castView(view, R.id.tv_invite_exchange, "field 'tvInviteExchange'", TextView.class);
    tvInviteExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups like this one bind a field without any click handling, so this binding keeps
    // no separate reference for them.
    target.llInviteWithdrawAndConvert = Utils.findRequiredViewAsType(source, R.id.ll_invite_withdraw_and_convert, "field 'llInviteWithdrawAndConvert'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_rule, "field 'tvInviteRule' and method 'onViewClicked'");
    target.tvInviteRule = Utils.castView(view, R.id.tv_invite_rule, "field 'tvInviteRule'", TextView.class);
    tvInviteRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerAutoPoll = Utils.findRequiredViewAsType(source, R.id.recycler_auto_poll, "field 'recyclerAutoPoll'", RecyclerView.class);
    target.nsMineContent = Utils.findRequiredViewAsType(source, R.id.ns_mine_content, "field 'nsMineContent'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_button, "field 'tvInviteButton' and method 'onViewClicked'");
    target.tvInviteButton = Utils.castView(view, R.id.tv_invite_button, "field 'tvInviteButton'", TextView.class);
    tvInviteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlInviteRoot = Utils.findRequiredViewAsType(source, R.id.rl_invite_root, "field 'rlInviteRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share_link, "field 'tvShareLink' and method 'onViewClicked'");
    target.tvShareLink = Utils.castView(view, R.id.tv_share_link, "field 'tvShareLink'", TextView.class);
    tvShareLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_poster, "field 'tvSharePoster' and method 'onViewClicked'");
    target.tvSharePoster = Utils.castView(view, R.id.tv_share_poster, "field 'tvSharePoster'", TextView.class);
    tvSharePosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvLink = Utils.findRequiredViewAsType(source, R.id.lv_link, "field 'lvLink'", ListView.class);
    target.vpPoster = Utils.findRequiredViewAsType(source, R.id.vp_poster, "field 'vpPoster'", ViewPager.class);
    target.llShareType = Utils.findRequiredViewAsType(source, R.id.ll_share_type, "field 'llShareType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share_wx_friend, "field 'tvShareWxFriend' and method 'onViewClicked'");
    target.tvShareWxFriend = Utils.castView(view, R.id.tv_share_wx_friend, "field 'tvShareWxFriend'", TextView.class);
    tvShareWxFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "field 'tvShareCircle' and method 'onViewClicked'");
    target.tvShareCircle = Utils.castView(view, R.id.tv_share_circle, "field 'tvShareCircle'", TextView.class);
    tvShareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_link, "field 'tvCopyLink' and method 'onViewClicked'");
    target.tvCopyLink = Utils.castView(view, R.id.tv_copy_link, "field 'tvCopyLink'", TextView.class);
    tvCopyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_share_dialog, "field 'clShareDialog' and method 'onViewClicked'");
    // Cast to ConstraintLayout, so the layout must declare this id as that type.
    target.clShareDialog = Utils.castView(view, R.id.cl_share_dialog, "field 'clShareDialog'", ConstraintLayout.class);
    clShareDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyCode = Utils.findRequiredViewAsType(source, R.id.tv_my_code, "field 'tvMyCode'", TextView.class);
    // The description strings quote the field name exactly as the activity spells it, so a lookup
    // error points at tv_copy_code.
    view = Utils.findRequiredView(source, R.id.tv_copy_code, "field 'tv_copy_code' and method 'onViewClicked'");
    target.tv_copy_code = Utils.castView(view, R.id.tv_copy_code, "field 'tv_copy_code'", TextView.class);
    tvCopyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llInputCode = Utils.findRequiredViewAsType(source, R.id.ll_input_code, "field 'llInputCode'", LinearLayout.class);
    target.et_input_code = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'et_input_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_binding_code, "field 'tv_binding_code' and method 'onViewClicked'");
    target.tv_binding_code = Utils.castView(view, R.id.tv_binding_code, "field 'tv_binding_code'", TextView.class);
    tvBindingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four lookups fill the binding-code panel, the avatar, the nickname and the user id;
    // none of them is clickable here.
    target.cl_binding_code = Utils.findRequiredViewAsType(source, R.id.cl_binding_code, "field 'cl_binding_code'", ConstraintLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
  }

  /**
   * Reads the target into a local and fails with IllegalStateException if a previous call already
   * cleared it. It then nulls the shared reference before any other work, so a repeated call stops
   * at the check instead of touching cleared fields.
   */
  @Override
  public void unbind() {
    InviteRewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor gave the activity, thirty fields in the order
    // they were bound, so the activity no longer holds the view tree.
    target.tv_boys_rules = null;
    target.tv_gils_rules = null;
    target.tvInviteAccumulate = null;
    target.nrtv_invite_balance_value = null;
    target.tvInviteWithdraw = null;
    target.tvInviteExchange = null;
    target.llInviteWithdrawAndConvert = null;
    target.tvInviteRule = null;
    target.recyclerAutoPoll = null;
    target.nsMineContent = null;
    target.tvInviteButton = null;
    target.rlInviteRoot = null;
    target.tvShareLink = null;
    target.tvSharePoster = null;
    target.lvLink = null;
    target.vpPoster = null;
    target.llShareType = null;
    target.tvShareWxFriend = null;
    target.tvShareCircle = null;
    target.tvCopyLink = null;
    target.clShareDialog = null;
    target.tvMyCode = null;
    target.tv_copy_code = null;
    target.llInputCode = null;
    target.et_input_code = null;
    target.tv_binding_code = null;
    target.cl_binding_code = null;
    target.iv_head = null;
    target.tv_nick_name = null;
    target.tv_user_id = null;

    // Each listener is an anonymous object that captured the activity, so it is removed from its
    // view before the field is nulled. Clearing only the field would leave the view still pointing
    // at the activity through its listener.
    tvInviteAccumulateView.setOnClickListener(null);
    tvInviteAccumulateView = null;
    tvInviteWithdrawView.setOnClickListener(null);
    tvInviteWithdrawView = null;
    tvInviteExchangeView.setOnClickListener(null);
    tvInviteExchangeView = null;
    tvInviteRuleView.setOnClickListener(null);
    tvInviteRuleView = null;
    tvInviteButtonView.setOnClickListener(null);
    tvInviteButtonView = null;
    tvShareLinkView.setOnClickListener(null);
    tvShareLinkView = null;
    tvSharePosterView.setOnClickListener(null);
    tvSharePosterView = null;
    tvShareWxFriendView.setOnClickListener(null);
    tvShareWxFriendView = null;
    tvShareCircleView.setOnClickListener(null);
    tvShareCircleView = null;
    tvCopyLinkView.setOnClickListener(null);
    tvCopyLinkView = null;
    clShareDialogView.setOnClickListener(null);
    clShareDialogView = null;
    tvCopyCodeView.setOnClickListener(null);
    tvCopyCodeView = null;
    tvBindingCodeView.setOnClickListener(null);
    tvBindingCodeView = null;
  }
}
