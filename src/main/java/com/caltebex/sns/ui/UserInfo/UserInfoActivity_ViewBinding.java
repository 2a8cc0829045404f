/*
 * Finds each view the user-info screen uses inside a root view, stores it in the matching field of
 * the target activity, and wires eight of those views to activity methods through ButterKnife's
 * debounced click listeners. All binding happens in the constructor. unbind reverses it by nulling
 * the activity's fields, removing the eight listeners and dropping this object's own references,
 * and it may run only once. The eight View fields exist only so those listeners can be removed
 * later; the activity keeps its own typed references to the same views.
 */
package com.caltebex.sns.ui.UserInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.utils.Flow.FlowLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the bindings have already been cleared.
   */
  private UserInfoActivity target;

  /**
   * This field and the seven View fields below keep the clickable views untyped, so unbind can
   * remove their listeners after the activity's fields are nulled.
   */
  private View tvNickView;

  private View tvFollowView;

  private View tvTalkView;

  private View tvGiftView;

  private View tvVoiceView;

  private View tvVideoView;

  private View tvMoreDynamicView;

  private View tvIdView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set;
   * otherwise the required lookups below fail.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view in one step; the quoted text names
    // the field in the error raised when the view is missing or of the wrong type.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
    // Clickable views take two steps: an untyped lookup kept for unbind, then castView for the
    // typed activity field, then the listener.
    tvNickView = Utils.findRequiredView(source, R.id.tvNick, "field 'tvNick' and method 'editNickname'");
    target.tvNick = Utils.castView(tvNickView, R.id.tvNick, "field 'tvNick'", TextView.class);
    // The debouncing listener suppresses rapid repeat clicks before doClick forwards the event to
    // the activity.
    tvNickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // editNickname and copyID receive the clicked view; the other six handlers take no
        // arguments.
        target.editNickname(p0);
      }
    });
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tvUid, "field 'tvUid'", TextView.class);
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tvFollower, "field 'tvFollower'", TextView.class);
    target.tvFollowerTip = Utils.findRequiredViewAsType(source, R.id.tvFollowerTip, "field 'tvFollowerTip'", TextView.class);
    tvFollowView = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'requestFollow'");
    target.tvFollow = Utils.castView(tvFollowView, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    tvFollowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestFollow();
      }
    });
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvSignatureTip = Utils.findRequiredViewAsType(source, R.id.tvSignatureTip, "field 'tvSignatureTip'", TextView.class);
    tvTalkView = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'openRongCallKitIm'");
    target.tvTalk = Utils.castView(tvTalkView, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    tvTalkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRongCallKitIm();
      }
    });
    target.llTalk = Utils.findRequiredViewAsType(source, R.id.llTalk, "field 'llTalk'", LinearLayout.class);
    tvGiftView = Utils.findRequiredView(source, R.id.tvGift, "field 'tvGift' and method 'openShowGiftDialog'");
    target.tvGift = Utils.castView(tvGiftView, R.id.tvGift, "field 'tvGift'", TextView.class);
    tvGiftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShowGiftDialog();
      }
    });
    target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", LinearLayout.class);
    tvVoiceView = Utils.findRequiredView(source, R.id.tvVoice, "field 'tvVoice' and method 'openRongCallKitAudio'");
    target.tvVoice = Utils.castView(tvVoiceView, R.id.tvVoice, "field 'tvVoice'", TextView.class);
    tvVoiceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRongCallKitAudio();
      }
    });
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.llVoice, "field 'llVoice'", LinearLayout.class);
    tvVideoView = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'openRongCallKitVideo'");
    target.tvVideo = Utils.castView(tvVideoView, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    tvVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRongCallKitVideo();
      }
    });
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", LinearLayout.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.callLayout, "field 'callLayout'", LinearLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    // BGABanner comes from an external library, so the cast checks the view against that class
    // rather than a platform widget.
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitle, "field 'tvInfoTitle'", TextView.class);
    target.tvLastLogin = Utils.findRequiredViewAsType(source, R.id.tvLastLogin, "field 'tvLastLogin'", TextView.class);
    target.tvConnectRate = Utils.findRequiredViewAsType(source, R.id.tvConnectRate, "field 'tvConnectRate'", TextView.class);
    target.tvVoicePrice = Utils.findRequiredViewAsType(source, R.id.tvVoicePrice, "field 'tvVoicePrice'", TextView.class);
    target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tvVideoPrice, "field 'tvVideoPrice'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.userInfoTopBar = Utils.findRequiredViewAsType(source, R.id.user_info_top_bar, "field 'userInfoTopBar'", QMUITopBarLayout.class);
    // rv_dynamic_list and rvInfo are only located here; their adapters and layout managers must be
    // set elsewhere.
    target.rv_dynamic_list = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_list, "field 'rv_dynamic_list'", RecyclerView.class);
    tvMoreDynamicView = Utils.findRequiredView(source, R.id.tv_more_dynamic, "field 'tv_more_dynamic' and method 'openDynamicsList'");
    target.tv_more_dynamic = Utils.castView(tvMoreDynamicView, R.id.tv_more_dynamic, "field 'tv_more_dynamic'", TextView.class);
    tvMoreDynamicView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDynamicsList();
      }
    });
    target.flLabel = Utils.findRequiredViewAsType(source, R.id.fl_Label, "field 'flLabel'", FlowLayout.class);
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", RecyclerView.class);
    target.tv_toast_content = Utils.findRequiredViewAsType(source, R.id.tv_toast_content, "field 'tv_toast_content'", TextView.class);
    target.iv_toast_icon_left = Utils.findRequiredViewAsType(source, R.id.iv_toast_icon_left, "field 'iv_toast_icon_left'", ImageView.class);
    target.iv_toast_icon_right = Utils.findRequiredViewAsType(source, R.id.iv_toast_icon_right, "field 'iv_toast_icon_right'", ImageView.class);
    target.ll_toast = Utils.findRequiredViewAsType(source, R.id.ll_toast, "field 'll_toast'", LinearLayout.class);
    target.ivRealNameAuth = Utils.findRequiredViewAsType(source, R.id.iv_real_name_auth, "field 'ivRealNameAuth'", ImageView.class);
    target.ivRealPersonAuth = Utils.findRequiredViewAsType(source, R.id.iv_real_person_auth, "field 'ivRealPersonAuth'", ImageView.class);
    target.ivPlaySign = Utils.findRequiredViewAsType(source, R.id.iv_play_sign, "field 'ivPlaySign'", ImageView.class);
    target.tvRealNameAuth = Utils.findRequiredViewAsType(source, R.id.tv_real_name_auth, "field 'tvRealNameAuth'", TextView.class);
    target.tvRealPersonAuth = Utils.findRequiredViewAsType(source, R.id.tv_real_person_auth, "field 'tvRealPersonAuth'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrowUp'", ImageView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", QMUIRadiusImageView.class);
    // The layout id tv_id and the field name tvId differ, and the error text quotes the field
    // name.
    tvIdView = Utils.findRequiredView(source, R.id.tv_id, "field 'tvId' and method 'copyID'");
    target.tvId = Utils.castView(tvIdView, R.id.tv_id, "field 'tvId'", TextView.class);
    tvIdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyID(p0);
      }
    });
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llExactWx = Utils.findRequiredViewAsType(source, R.id.ll_exact_wx, "field 'llExactWx'", LinearLayout.class);
    target.tvWxButtonName = Utils.findRequiredViewAsType(source, R.id.tv_wx_button_name, "field 'tvWxButtonName'", TextView.class);
    // Every lookup is required, so a layout missing any of these ids fails during construction and
    // leaves no partial binding in use.
    target.llFollower = Utils.findRequiredViewAsType(source, R.id.ll_follower, "field 'llFollower'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so later calls see the bindings as released even though the nulling below is
    // still running.
    this.target = null;

    // Nulling the activity's view fields lets the activity outlive its views without keeping the
    // inflated layout alive.
    target.tvStatus = null;
    target.vStatus = null;
    target.llStatus = null;
    target.tvNick = null;
    target.tvUid = null;
    target.tvFollower = null;
    target.tvFollowerTip = null;
    target.tvFollow = null;
    target.tvSignature = null;
    target.tvSignatureTip = null;
    target.tvTalk = null;
    target.llTalk = null;
    target.tvGift = null;
    target.llGift = null;
    target.tvVoice = null;
    target.llVoice = null;
    target.tvVideo = null;
    target.llVideo = null;
    target.callLayout = null;
    target.rlContainer = null;
    target.bannerGuideContent = null;
    target.tvInfoTitle = null;
    target.tvLastLogin = null;
    target.tvConnectRate = null;
    target.tvVoicePrice = null;
    target.tvVideoPrice = null;
    target.llInfo = null;
    target.userInfoTopBar = null;
    target.rv_dynamic_list = null;
    target.tv_more_dynamic = null;
    target.flLabel = null;
    target.rvInfo = null;
    target.tv_toast_content = null;
    target.iv_toast_icon_left = null;
    target.iv_toast_icon_right = null;
    target.ll_toast = null;
    target.ivRealNameAuth = null;
    target.ivRealPersonAuth = null;
    target.ivPlaySign = null;
    target.tvRealNameAuth = null;
    target.tvRealPersonAuth = null;
    target.ivSex = null;
    target.arrowUp = null;
    target.rivHead = null;
    target.tvId = null;
    target.tvAge = null;
    target.llExactWx = null;
    target.tvWxButtonName = null;
    target.llFollower = null;

    // Each anonymous listener captures the activity, so removing it breaks the view-to-activity
    // reference before the view field itself is dropped.
    tvNickView.setOnClickListener(null);
    tvNickView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvTalkView.setOnClickListener(null);
    tvTalkView = null;
    tvGiftView.setOnClickListener(null);
    tvGiftView = null;
    tvVoiceView.setOnClickListener(null);
    tvVoiceView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    tvMoreDynamicView.setOnClickListener(null);
    tvMoreDynamicView = null;
    tvIdView.setOnClickListener(null);
    tvIdView = null;
  }
}
