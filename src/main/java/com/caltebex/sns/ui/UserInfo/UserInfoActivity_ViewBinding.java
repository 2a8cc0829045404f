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
  private UserInfoActivity target;

  private View view775;

  private View view872;

  private View view89a;

  private View view877;

  private View view86b;

  private View view8a0;

  private View view888;

  private View view6c2;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
    view775 = Utils.findRequiredView(source, R.id.tvNick, "field 'tvNick' and method 'editNickname'");
    target.tvNick = Utils.castView(view775, R.id.tvNick, "field 'tvNick'", TextView.class);
    view775.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNickname(p0);
      }
    });
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tvUid, "field 'tvUid'", TextView.class);
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tvFollower, "field 'tvFollower'", TextView.class);
    target.tvFollowerTip = Utils.findRequiredViewAsType(source, R.id.tvFollowerTip, "field 'tvFollowerTip'", TextView.class);
    view872 = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'requestFollow'");
    target.tvFollow = Utils.castView(view872, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    view872.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestFollow();
      }
    });
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvSignatureTip = Utils.findRequiredViewAsType(source, R.id.tvSignatureTip, "field 'tvSignatureTip'", TextView.class);
    view89a = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'openRongCallKitIm'");
    target.tvTalk = Utils.castView(view89a, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    view89a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRongCallKitIm();
      }
    });
    target.llTalk = Utils.findRequiredViewAsType(source, R.id.llTalk, "field 'llTalk'", LinearLayout.class);
    view877 = Utils.findRequiredView(source, R.id.tvGift, "field 'tvGift' and method 'openShowGiftDialog'");
    target.tvGift = Utils.castView(view877, R.id.tvGift, "field 'tvGift'", TextView.class);
    view877.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShowGiftDialog();
      }
    });
    target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", LinearLayout.class);
    view86b = Utils.findRequiredView(source, R.id.tvVoice, "field 'tvVoice' and method 'openRongCallKitAudio'");
    target.tvVoice = Utils.castView(view86b, R.id.tvVoice, "field 'tvVoice'", TextView.class);
    view86b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRongCallKitAudio();
      }
    });
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.llVoice, "field 'llVoice'", LinearLayout.class);
    view8a0 = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'openRongCallKitVideo'");
    target.tvVideo = Utils.castView(view8a0, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    view8a0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRongCallKitVideo();
      }
    });
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", LinearLayout.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.callLayout, "field 'callLayout'", LinearLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitle, "field 'tvInfoTitle'", TextView.class);
    target.tvLastLogin = Utils.findRequiredViewAsType(source, R.id.tvLastLogin, "field 'tvLastLogin'", TextView.class);
    target.tvConnectRate = Utils.findRequiredViewAsType(source, R.id.tvConnectRate, "field 'tvConnectRate'", TextView.class);
    target.tvVoicePrice = Utils.findRequiredViewAsType(source, R.id.tvVoicePrice, "field 'tvVoicePrice'", TextView.class);
    target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tvVideoPrice, "field 'tvVideoPrice'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.userInfoTopBar = Utils.findRequiredViewAsType(source, R.id.user_info_top_bar, "field 'userInfoTopBar'", QMUITopBarLayout.class);
    target.rv_dynamic_list = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_list, "field 'rv_dynamic_list'", RecyclerView.class);
    view888 = Utils.findRequiredView(source, R.id.tv_more_dynamic, "field 'tv_more_dynamic' and method 'openDynamicsList'");
    target.tv_more_dynamic = Utils.castView(view888, R.id.tv_more_dynamic, "field 'tv_more_dynamic'", TextView.class);
    view888.setOnClickListener(new DebouncingOnClickListener() {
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
    view6c2 = Utils.findRequiredView(source, R.id.tv_id, "field 'tvId' and method 'copyID'");
    target.tvId = Utils.castView(view6c2, R.id.tv_id, "field 'tvId'", TextView.class);
    view6c2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyID(p0);
      }
    });
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llExactWx = Utils.findRequiredViewAsType(source, R.id.ll_exact_wx, "field 'llExactWx'", LinearLayout.class);
    target.tvWxButtonName = Utils.findRequiredViewAsType(source, R.id.tv_wx_button_name, "field 'tvWxButtonName'", TextView.class);
    target.llFollower = Utils.findRequiredViewAsType(source, R.id.ll_follower, "field 'llFollower'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    view775.setOnClickListener(null);
    view775 = null;
    view872.setOnClickListener(null);
    view872 = null;
    view89a.setOnClickListener(null);
    view89a = null;
    view877.setOnClickListener(null);
    view877 = null;
    view86b.setOnClickListener(null);
    view86b = null;
    view8a0.setOnClickListener(null);
    view8a0 = null;
    view888.setOnClickListener(null);
    view888 = null;
    view6c2.setOnClickListener(null);
    view6c2 = null;
  }
}
