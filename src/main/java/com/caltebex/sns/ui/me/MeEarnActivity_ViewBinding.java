/*
 * Connects MeEarnActivity's @BindView fields to the views of its layout and later clears them. The
 * one-argument constructor searches the activity's decor view, so it must run after
 * setContentView; the two-argument form takes any root view. Each field is found by id and cast to
 * its declared type, and the Utils lookups fail with the quoted field name when a view is missing
 * or has the wrong type. A layout change that drops or retypes an id therefore breaks at bind time
 * rather than later.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.sns.R;
import com.xj.marqueeview.MarqueeView;

public class MeEarnActivity_ViewBinding implements Unbinder {
  private MeEarnActivity target;

  public MeEarnActivity_ViewBinding(MeEarnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeEarnActivity_ViewBinding(MeEarnActivity target, View source) {
    this.target = target;

    target.nrtv_WithDraw = Utils.findRequiredViewAsType(source, R.id.nrtv_WithDraw, "field 'nrtv_WithDraw'", NumberRunningTextView.class);
    target.tvWjs = Utils.findRequiredViewAsType(source, R.id.tvWjs, "field 'tvWjs'", TextView.class);
    target.tvAlipayAccount = Utils.findRequiredViewAsType(source, R.id.tvAlipayAccount, "field 'tvAlipayAccount'", TextView.class);
    target.tvEarnDetail = Utils.findRequiredViewAsType(source, R.id.tvEarnDetail, "field 'tvEarnDetail'", RelativeLayout.class);
    target.tvWithdrawDetail = Utils.findRequiredViewAsType(source, R.id.tvWithdrawDetail, "field 'tvWithdrawDetail'", RelativeLayout.class);
    target.vAliTip = Utils.findRequiredView(source, R.id.vAliTip, "field 'vAliTip'");
    target.mvMarquee = Utils.findRequiredViewAsType(source, R.id.mv_marquee, "field 'mvMarquee'", MarqueeView.class);
    target.lv_menu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'lv_menu'", ListView.class);
    target.tv_warring = Utils.findRequiredViewAsType(source, R.id.tv_warring, "field 'tv_warring'", TextView.class);
    target.ivCardBg = Utils.findRequiredViewAsType(source, R.id.iv_card_bg, "field 'ivCardBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeEarnActivity target = this.target;
    // Runs only once: target is cleared first, so a second call finds null and throws, and every
    // view field is nulled so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nrtv_WithDraw = null;
    target.tvWjs = null;
    target.tvAlipayAccount = null;
    target.tvEarnDetail = null;
    target.tvWithdrawDetail = null;
    target.vAliTip = null;
    target.mvMarquee = null;
    target.lv_menu = null;
    target.tv_warring = null;
    target.ivCardBg = null;
  }
}
