package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class FamilyRedLuckyActivity_ViewBinding implements Unbinder {
  private FamilyRedLuckyActivity target;

  public FamilyRedLuckyActivity_ViewBinding(FamilyRedLuckyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyRedLuckyActivity_ViewBinding(FamilyRedLuckyActivity target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvMyDiamond = Utils.findRequiredViewAsType(source, R.id.tv_my_diamond, "field 'tvMyDiamond'", TextView.class);
    target.tvRedRobInfo = Utils.findRequiredViewAsType(source, R.id.tv_red_rob_info, "field 'tvRedRobInfo'", TextView.class);
    target.llUserList = Utils.findRequiredViewAsType(source, R.id.ll_user_list, "field 'llUserList'", LinearLayout.class);
    target.ivGetBack = Utils.findRequiredViewAsType(source, R.id.iv_getback, "field 'ivGetBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    FamilyRedLuckyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvNickName = null;
    target.tvDesc = null;
    target.tvMyDiamond = null;
    target.tvRedRobInfo = null;
    target.llUserList = null;
    target.ivGetBack = null;
  }
}
