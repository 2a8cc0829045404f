/*
 * Binds MeFragment2's layout views to its fields and click handlers with ButterKnife, and later
 * releases them. The constructor looks up each view id under the given root. It casts and stores
 * the views the fragment declares as fields, and attaches debounced click listeners that call the
 * fragment's handler methods. Each clickable view is also kept in a private field here. unbind
 * must run once, after the constructor, to null the fragment's view fields and detach every
 * listener, and a second call throws. Several ids route to the same handler, so methods such as
 * onViewClicked must tell callers apart by the view they receive.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class MeFragment2_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. It is null after unbind, and that is how a repeated
   * unbind is detected.
   */
  private MeFragment2 target;

  /**
   * Each of the following ...View fields holds a view that was given a click listener, so unbind
   * can remove that listener later. They are set once in the constructor and nulled in unbind.
   */
  private View tvUserRechargeView;

  private View mineFansCountView;

  private View mineVisitCountView;

  private View mineAttentionCountView;

  private View tvPersonalizedSignatureView;

  private View ivAvatarView;

  private View tvUserIdView;

  private View llTaskCenterView;

  private View llInviteFriendsView;

  private View clIntentBindingMobileView;

  private View llIncomeView;

  private View llBeautySettingView;

  private View llMyRecordView;

  private View llSayHelloView;

  private View clContactServiceView;

  private View llVoiceSignPlayView;

  private View mineAttentionCountLabelView;

  private View mineFansCountLabelView;

  private View mineFriendCountLabelView;

  private View rlMineEditBtnView;

  private View tvEditInfoView;

  private View clCreditView;

  private View llMyDynamicView;

  private View llCertificationView;

  private View llSettingView;

  private View tvMyDynamicView;

  private View llBannersView;

  private View tvVoiceSignView;

  /**
   * Runs every lookup in order on source, the inflated root. If any id is absent, findRequiredView
   * throws with the quoted field or method description in its message, so the layout must contain
   * every id listed here. A failure part way through leaves the earlier fields on target already
   * set.
   */
  public MeFragment2_ViewBinding(final MeFragment2 target, View source) {
    this.target = target;

    // view is reused for each clickable view: it is found once, optionally cast into a target
    // field, stored for unbind and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_user_recharge, "field 'tvUserRecharge' and method 'jumpRechargeActivity'");
    // castView checks that the found view really is a TextView, so a layout with a different
    // element type throws here instead of failing later when the field is used.
    target.tvUserRecharge = Utils.castView(view, R.id.tv_user_recharge, "field 'tvUserRecharge'", TextView.class);
    tvUserRechargeView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it with a post to the main thread. A double tap, or taps on two of these views
    // within the same frame, therefore calls only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpRechargeActivity();
      }
    });
    // The fans count calls jumpFollowerList, while the attention count below calls jumpFansList.
    // The matching label views further down map the same way, so each count and its label trigger
    // the same action.
    view = Utils.findRequiredView(source, R.id.tv_mine_fans_count, "field 'mineFansCount' and method 'jumpFollowerList'");
    target.mineFansCount = Utils.castView(view, R.id.tv_mine_fans_count, "field 'mineFansCount'", TextView.class);
    mineFansCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFollowerList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_visit_count, "field 'mineVisitCount' and method 'jumpVisitList'");
    target.mineVisitCount = Utils.castView(view, R.id.tv_mine_visit_count, "field 'mineVisitCount'", TextView.class);
    mineVisitCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpVisitList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_attention_count, "field 'mineAttentionCount' and method 'jumpFansList'");
    target.mineAttentionCount = Utils.castView(view, R.id.tv_mine_attention_count, "field 'mineAttentionCount'", TextView.class);
    mineAttentionCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFansList();
      }
    });
    // Views without handlers are found and type-checked in one step and are not kept in this
    // class, because unbind only has to null the fragment's field for them.
    target.tvUserDiamond = Utils.findRequiredViewAsType(source, R.id.tv_user_diamond, "field 'tvUserDiamond'", TextView.class);
    target.nrtvUserDiamond = Utils.findRequiredViewAsType(source, R.id.nrtv_user_diamond, "field 'nrtvUserDiamond'", NumberRunningTextView.class);
    target.ivMeAvatarStatue = Utils.findRequiredViewAsType(source, R.id.iv_me_avatar_statue, "field 'ivMeAvatarStatue'", TextView.class);
    target.ivMeAvatarItem = Utils.findRequiredViewAsType(source, R.id.iv_me_avatar_item, "field 'ivMeAvatarItem'", ImageView.class);
    target.tvUserDiamondGreen = Utils.findRequiredViewAsType(source, R.id.tv_user_diamond_green, "field 'tvUserDiamondGreen'", TextView.class);
    target.ivUserDiamondGreen = Utils.findRequiredViewAsType(source, R.id.iv_user_diamond_green, "field 'ivUserDiamondGreen'", ImageView.class);
    target.tvUserDiamondGreenTip = Utils.findRequiredViewAsType(source, R.id.tv_user_diamond_green_tip, "field 'tvUserDiamondGreenTip'", TextView.class);
    target.llDiamondGreen = Utils.findRequiredViewAsType(source, R.id.ll_diamond_green, "field 'llDiamondGreen'", LinearLayout.class);
    target.rl_recharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rl_recharge'", RelativeLayout.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_personalized_signature, "field 'tvPersonalizedSignature' and method 'jump_meSignatureActivity'");
    target.tvPersonalizedSignature = Utils.castView(view, R.id.tv_personalized_signature, "field 'tvPersonalizedSignature'", TextView.class);
    tvPersonalizedSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the no-argument handlers, jump_meSignatureActivity, copyId, onViewClicked,
        // goVoiceSignature and voiceSignature receive the clicked view as p0.
        target.jump_meSignatureActivity(p0);
      }
    });
    target.ivBgTop = Utils.findRequiredViewAsType(source, R.id.iv_bg_top, "field 'ivBgTop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'jump_ImagePlugin'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", QMUIRadiusImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump_ImagePlugin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_id, "field 'tvUserId' and method 'copyId'");
    target.tvUserId = Utils.castView(view, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    tvUserIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyId(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_task_center, "field 'llTaskCenter' and method 'TaskCenter'");
    target.llTaskCenter = Utils.castView(view, R.id.ll_task_center, "field 'llTaskCenter'", LinearLayout.class);
    llTaskCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TaskCenter();
      }
    });
    // This is the first of ten views routed to onViewClicked(p0). That method gets only the view,
    // so it must branch on its id, and any view added to this group needs a matching branch there.
    view = Utils.findRequiredView(source, R.id.ll_invite_friends, "field 'llInviteFriends' and method 'onViewClicked'");
    target.llInviteFriends = Utils.castView(view, R.id.ll_invite_friends, "field 'llInviteFriends'", LinearLayout.class);
    llInviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_intent_binding_mobile, "field 'clIntentBindingMobile' and method 'BindingBobile'");
    target.clIntentBindingMobile = Utils.castView(view, R.id.cl_intent_binding_mobile, "field 'clIntentBindingMobile'", ConstraintLayout.class);
    clIntentBindingMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BindingBobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'llIncome' and method 'onViewClicked'");
    target.llIncome = Utils.castView(view, R.id.ll_income, "field 'llIncome'", LinearLayout.class);
    llIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_beauty_setting, "field 'llBeautySetting' and method 'onViewClicked'");
    target.llBeautySetting = Utils.castView(view, R.id.ll_beauty_setting, "field 'llBeautySetting'", LinearLayout.class);
    llBeautySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_record, "field 'll_my_record' and method 'onViewClicked'");
    target.ll_my_record = Utils.castView(view, R.id.ll_my_record, "field 'll_my_record'", LinearLayout.class);
    llMyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_say_hello, "field 'll_say_hello' and method 'onViewClicked'");
    target.ll_say_hello = Utils.castView(view, R.id.ll_say_hello, "field 'll_say_hello'", LinearLayout.class);
    llSayHelloView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_contact_service, "field 'clContactService' and method 'ContactService'");
    // clContactService is cast to LinearLayout, not ConstraintLayout like clIntentBindingMobile.
    // castView throws if the layout's element for this id is of another type.
    target.clContactService = Utils.castView(view, R.id.cl_contact_service, "field 'clContactService'", LinearLayout.class);
    clContactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ContactService();
      }
    });
    target.tvContactServiceCount = Utils.findRequiredViewAsType(source, R.id.tv_contact_service_count, "field 'tvContactServiceCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice_sign_play, "field 'llVoiceSignPlay' and method 'goVoiceSignature'");
    target.llVoiceSignPlay = Utils.castView(view, R.id.ll_voice_sign_play, "field 'llVoiceSignPlay'", LinearLayout.class);
    llVoiceSignPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVoiceSignature(p0);
      }
    });
    target.ivVoiceSignPlay = Utils.findRequiredViewAsType(source, R.id.iv_voice_sign_play, "field 'ivVoiceSignPlay'", ImageView.class);
    target.tvVoiceSignPlay = Utils.findRequiredViewAsType(source, R.id.tv_voice_sign_play, "field 'tvVoiceSignPlay'", TextView.class);
    target.llCredit = Utils.findRequiredViewAsType(source, R.id.ll_credit, "field 'llCredit'", LinearLayout.class);
    // From here on, views are bound only for clicks: no fragment field receives them, so this
    // class is their only holder for unbind. The three count labels call the same handlers as the
    // count views above.
    view = Utils.findRequiredView(source, R.id.tv_mine_attention_count_label, "method 'jumpFansList'");
    mineAttentionCountLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFansList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_fans_count_label, "method 'jumpFollowerList'");
    mineFansCountLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFollowerList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_friend_count_label, "method 'jumpVisitList'");
    mineFriendCountLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpVisitList();
      }
    });
    // The edit button and the edit-info text both call jumpActivityMeEdit, so tapping either one
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.rl_mine_edit_btn, "method 'jumpActivityMeEdit'");
    rlMineEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpActivityMeEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_info, "method 'jumpActivityMeEdit'");
    tvEditInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpActivityMeEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_credit, "method 'toCredit'");
    clCreditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCredit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_dynamic, "method 'onViewClicked'");
    llMyDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_certification, "method 'onViewClicked'");
    llCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_my_dynamic and ll_my_dynamic both go to onViewClicked, which sees two different ids for
    // them and must handle both.
    view = Utils.findRequiredView(source, R.id.tv_my_dynamic, "method 'onViewClicked'");
    tvMyDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_banners, "method 'onViewClicked'");
    llBannersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_voice_sign calls voiceSignature, which is separate from goVoiceSignature, the handler
    // bound to ll_voice_sign_play above.
    view = Utils.findRequiredView(source, R.id.tv_voice_sign, "method 'voiceSignature'");
    tvVoiceSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceSignature(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment2 target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets, so the binding already counts as unbound while the local copy is
    // used below.
    this.target = null;

    // Only fields the constructor set on target are nulled here; the click-only views never had a
    // fragment field.
    target.tvUserRecharge = null;
    target.mineFansCount = null;
    target.mineVisitCount = null;
    target.mineAttentionCount = null;
    target.tvUserDiamond = null;
    target.nrtvUserDiamond = null;
    target.ivMeAvatarStatue = null;
    target.ivMeAvatarItem = null;
    target.tvUserDiamondGreen = null;
    target.ivUserDiamondGreen = null;
    target.tvUserDiamondGreenTip = null;
    target.llDiamondGreen = null;
    target.rl_recharge = null;
    target.tvUserAge = null;
    target.tvUserNickname = null;
    target.tvPersonalizedSignature = null;
    target.ivBgTop = null;
    target.ivAvatar = null;
    target.tvUserId = null;
    target.llTaskCenter = null;
    target.llInviteFriends = null;
    target.clIntentBindingMobile = null;
    target.llIncome = null;
    target.llBeautySetting = null;
    target.ll_my_record = null;
    target.ll_say_hello = null;
    target.tvLevel = null;
    target.clContactService = null;
    target.tvContactServiceCount = null;
    target.llVoiceSignPlay = null;
    target.ivVoiceSignPlay = null;
    target.tvVoiceSignPlay = null;
    target.llCredit = null;

    // Removing each listener drops the anonymous DebouncingOnClickListener, which holds the final
    // target from the constructor. Nulling the stored view then releases the view from this
    // binding.
    tvUserRechargeView.setOnClickListener(null);
    tvUserRechargeView = null;
    mineFansCountView.setOnClickListener(null);
    mineFansCountView = null;
    mineVisitCountView.setOnClickListener(null);
    mineVisitCountView = null;
    mineAttentionCountView.setOnClickListener(null);
    mineAttentionCountView = null;
    tvPersonalizedSignatureView.setOnClickListener(null);
    tvPersonalizedSignatureView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvUserIdView.setOnClickListener(null);
    tvUserIdView = null;
    llTaskCenterView.setOnClickListener(null);
    llTaskCenterView = null;
    llInviteFriendsView.setOnClickListener(null);
    llInviteFriendsView = null;
    clIntentBindingMobileView.setOnClickListener(null);
    clIntentBindingMobileView = null;
    llIncomeView.setOnClickListener(null);
    llIncomeView = null;
    llBeautySettingView.setOnClickListener(null);
    llBeautySettingView = null;
    llMyRecordView.setOnClickListener(null);
    llMyRecordView = null;
    llSayHelloView.setOnClickListener(null);
    llSayHelloView = null;
    clContactServiceView.setOnClickListener(null);
    clContactServiceView = null;
    llVoiceSignPlayView.setOnClickListener(null);
    llVoiceSignPlayView = null;
    mineAttentionCountLabelView.setOnClickListener(null);
    mineAttentionCountLabelView = null;
    mineFansCountLabelView.setOnClickListener(null);
    mineFansCountLabelView = null;
    mineFriendCountLabelView.setOnClickListener(null);
    mineFriendCountLabelView = null;
    rlMineEditBtnView.setOnClickListener(null);
    rlMineEditBtnView = null;
    tvEditInfoView.setOnClickListener(null);
    tvEditInfoView = null;
    clCreditView.setOnClickListener(null);
    clCreditView = null;
    llMyDynamicView.setOnClickListener(null);
    llMyDynamicView = null;
    llCertificationView.setOnClickListener(null);
    llCertificationView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    tvMyDynamicView.setOnClickListener(null);
    tvMyDynamicView = null;
    llBannersView.setOnClickListener(null);
    llBannersView = null;
    // This is the last of the 28 stored views. Any view given a listener in the constructor needs
    // a matching listener reset and nulling pair here.
    tvVoiceSignView.setOnClickListener(null);
    tvVoiceSignView = null;
  }
}
