/*
 * Butter Knife view binding for MeEditActivity: the constructor finds each view by its resource id
 * under a root view and stores it in the matching field of the activity, and unbind() later sets
 * every one of those fields back to null. The activity's layout must already be in place when a
 * binding is built, because each lookup is required and fails otherwise. A binding is meant to be
 * unbound once, and the target field records whether that has already happened.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * Implements Unbinder, so the activity can keep the instance and call unbind() when its views
 * should no longer be held.
 */
public class MeEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bound; unbind() sets it to null, which is how a second unbind() call
   * is detected.
   */
  private MeEditActivity target;

  /**
   * Uses the window's decor view as the search root, so this must run after the activity's content
   * view is set, or none of the ids below can be found.
   */
  public MeEditActivity_ViewBinding(MeEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view containing these ids; each lookup searches under source, so views
   * outside that subtree are not found.
   */
  public MeEditActivity_ViewBinding(MeEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // the given class; the quoted text names the field in that error message.
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    // The red marker views use findRequiredView with no cast, so the layout may use any View
    // subclass for them, but they must still exist.
    target.vSignRed = Utils.findRequiredView(source, R.id.v_sign_red, "field 'vSignRed'");
    target.vBirthdayRed = Utils.findRequiredView(source, R.id.v_birthday_red, "field 'vBirthdayRed'");
    target.vCityRed = Utils.findRequiredView(source, R.id.v_city_red, "field 'vCityRed'");
    target.vMarriageRed = Utils.findRequiredView(source, R.id.v_marriage_red, "field 'vMarriageRed'");
    target.vHeightRed = Utils.findRequiredView(source, R.id.v_height_red, "field 'vHeightRed'");
    target.vMoneyRed = Utils.findRequiredView(source, R.id.v_money_red, "field 'vMoneyRed'");
    target.vCohabitationRed = Utils.findRequiredView(source, R.id.v_cohabitation_red, "field 'vCohabitationRed'");
    target.vDateRed = Utils.findRequiredView(source, R.id.v_date_red, "field 'vDateRed'");
    target.vOccupationRed = Utils.findRequiredView(source, R.id.v_occupation_red, "field 'vOccupationRed'");
    target.vPurposeRed = Utils.findRequiredView(source, R.id.v_purpose_red, "field 'vPurposeRed'");
    target.tvSettingItemLeftText = Utils.findRequiredViewAsType(source, R.id.tv_setting_item_left_text, "field 'tvSettingItemLeftText'", TextView.class);
    // The avatar must be declared as a QMUIRadiusImageView in the layout; a plain ImageView there
    // would fail the type check.
    target.ivEditAvatar = Utils.findRequiredViewAsType(source, R.id.iv_edit_avatar, "field 'ivEditAvatar'", QMUIRadiusImageView.class);
    target.tvAvatarStatus = Utils.findRequiredViewAsType(source, R.id.tv_avatar_status, "field 'tvAvatarStatus'", TextView.class);
    // The field name is used as it stands, but the layout element with this id must be a
    // ConstraintLayout for the cast to pass.
    target.rlEditUserAvatar = Utils.findRequiredViewAsType(source, R.id.rl_edit_user_avatar, "field 'rlEditUserAvatar'", ConstraintLayout.class);
    target.tvNicknameStatus = Utils.findRequiredViewAsType(source, R.id.tv_nickname_status, "field 'tvNicknameStatus'", TextView.class);
    target.llModifyNickname = Utils.findRequiredViewAsType(source, R.id.ll_modify_nickname, "field 'llModifyNickname'", LinearLayout.class);
    target.llModifySex = Utils.findRequiredViewAsType(source, R.id.ll_modify_sex, "field 'llModifySex'", LinearLayout.class);
    target.llModifyPhoto = Utils.findRequiredViewAsType(source, R.id.ll_modify_photo, "field 'llModifyPhoto'", LinearLayout.class);
    target.tvSignStatus = Utils.findRequiredViewAsType(source, R.id.tv_sign_status, "field 'tvSignStatus'", TextView.class);
    target.llModifySign = Utils.findRequiredViewAsType(source, R.id.ll_modify_sign, "field 'llModifySign'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.llModifyBirthday = Utils.findRequiredViewAsType(source, R.id.ll_modify_birthday, "field 'llModifyBirthday'", LinearLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.llModifyCity = Utils.findRequiredViewAsType(source, R.id.ll_modify_city, "field 'llModifyCity'", LinearLayout.class);
    target.tvMarriageStatus = Utils.findRequiredViewAsType(source, R.id.tv_marriage_status, "field 'tvMarriageStatus'", TextView.class);
    target.llModifyMarriage = Utils.findRequiredViewAsType(source, R.id.ll_modify_marriage, "field 'llModifyMarriage'", LinearLayout.class);
    target.tvEmotionalExperience = Utils.findRequiredViewAsType(source, R.id.tv_emotional_experience, "field 'tvEmotionalExperience'", TextView.class);
    // The lookups do not depend on one another, so their order only matters on failure: if one
    // throws, every field assigned before it stays set and this.target is already non-null.
    target.vEmotionalExperienceRed = Utils.findRequiredView(source, R.id.v_emotional_experience_red, "field 'vEmotionalExperienceRed'");
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.llModifyHeight = Utils.findRequiredViewAsType(source, R.id.ll_modify_height, "field 'llModifyHeight'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.llModifyMoney = Utils.findRequiredViewAsType(source, R.id.ll_modify_money, "field 'llModifyMoney'", LinearLayout.class);
    target.tvCohabitationStatus = Utils.findRequiredViewAsType(source, R.id.tv_cohabitation_status, "field 'tvCohabitationStatus'", TextView.class);
    target.llModifyCohabitation = Utils.findRequiredViewAsType(source, R.id.ll_modify_cohabitation, "field 'llModifyCohabitation'", LinearLayout.class);
    target.tvDateStatus = Utils.findRequiredViewAsType(source, R.id.tv_date_status, "field 'tvDateStatus'", TextView.class);
    target.llModifyDate = Utils.findRequiredViewAsType(source, R.id.ll_modify_date, "field 'llModifyDate'", LinearLayout.class);
    target.tvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tvOccupation'", TextView.class);
    target.llModifyOccupation = Utils.findRequiredViewAsType(source, R.id.ll_modify_occupation, "field 'llModifyOccupation'", LinearLayout.class);
    target.tvPurposeStatus = Utils.findRequiredViewAsType(source, R.id.tv_purpose_status, "field 'tvPurposeStatus'", TextView.class);
    target.llModifyPurpose = Utils.findRequiredViewAsType(source, R.id.ll_modify_purpose, "field 'llModifyPurpose'", LinearLayout.class);
    target.tvGoVoiceSignature = Utils.findRequiredViewAsType(source, R.id.tv_go_voice_signature, "field 'tvGoVoiceSignature'", TextView.class);
    target.llGoVoiceSignature = Utils.findRequiredViewAsType(source, R.id.ll_go_voice_signature, "field 'llGoVoiceSignature'", LinearLayout.class);
    // Any field added to this constructor also needs a matching null assignment in unbind(), or
    // the activity keeps a reference to that view after unbinding.
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
  }

  /**
   * Clears the view references and marks the binding as finished; calling it again throws instead
   * of doing nothing.
   */
  @Override
  public void unbind() {
    // Copied into a local variable so the fields can still be cleared after this.target is set to
    // null.
    MeEditActivity target = this.target;
    // A null target means unbind() already ran, for example if the same binding was unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding no longer refers to the activity even while
    // the fields below are being nulled.
    this.target = null;

    // Each field set in the constructor is reset here, so after unbinding the activity no longer
    // refers to any of these views.
    target.tvWx = null;
    target.tvSex = null;
    target.vSignRed = null;
    target.vBirthdayRed = null;
    target.vCityRed = null;
    target.vMarriageRed = null;
    target.vHeightRed = null;
    target.vMoneyRed = null;
    target.vCohabitationRed = null;
    target.vDateRed = null;
    target.vOccupationRed = null;
    target.vPurposeRed = null;
    target.tvSettingItemLeftText = null;
    target.ivEditAvatar = null;
    target.tvAvatarStatus = null;
    target.rlEditUserAvatar = null;
    target.tvNicknameStatus = null;
    target.llModifyNickname = null;
    target.llModifySex = null;
    target.llModifyPhoto = null;
    target.tvSignStatus = null;
    target.llModifySign = null;
    target.tvBirthday = null;
    target.llModifyBirthday = null;
    target.tvCity = null;
    target.llModifyCity = null;
    target.tvMarriageStatus = null;
    target.llModifyMarriage = null;
    target.tvEmotionalExperience = null;
    target.vEmotionalExperienceRed = null;
    target.tvHeight = null;
    target.llModifyHeight = null;
    target.tvMoney = null;
    target.llModifyMoney = null;
    target.tvCohabitationStatus = null;
    target.llModifyCohabitation = null;
    target.tvDateStatus = null;
    target.llModifyDate = null;
    target.tvOccupation = null;
    target.llModifyOccupation = null;
    target.tvPurposeStatus = null;
    target.llModifyPurpose = null;
    target.tvGoVoiceSignature = null;
    target.llGoVoiceSignature = null;
    // Last reset; code in the activity that touches these fields after unbind() will see null.
    target.iv_voice = null;
  }
}
