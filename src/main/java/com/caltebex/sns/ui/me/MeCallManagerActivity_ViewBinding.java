/*
 * Looks up the twelve views MeCallManagerActivity needs, six switches and six row containers, by
 * id in a root view and assigns them to the activity's fields; unbind sets them back to null. No
 * listeners are set here, because the activity attaches its switch listeners itself once the
 * settings load. The one-argument constructor uses the window's decor view, so the content view
 * must already be set. Any missing id or wrong view type throws during binding.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class MeCallManagerActivity_ViewBinding implements Unbinder {
  private MeCallManagerActivity target;

  public MeCallManagerActivity_ViewBinding(MeCallManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeCallManagerActivity_ViewBinding(MeCallManagerActivity target, View source) {
    this.target = target;

    target.swOnlineNotification = Utils.findRequiredViewAsType(source, R.id.sw_online_notification, "field 'swOnlineNotification'", Switch.class);
    target.swOnlineNotificationSound = Utils.findRequiredViewAsType(source, R.id.sw_online_notification_sound, "field 'swOnlineNotificationSound'", Switch.class);
    target.swBannerReminder = Utils.findRequiredViewAsType(source, R.id.sw_banner_reminder, "field 'swBannerReminder'", Switch.class);
    target.swAllowVoice = Utils.findRequiredViewAsType(source, R.id.sw_allow_voice, "field 'swAllowVoice'", Switch.class);
    target.swAllowVideo = Utils.findRequiredViewAsType(source, R.id.sw_allow_video, "field 'swAllowVideo'", Switch.class);
    target.swOpenAutoHello = Utils.findRequiredViewAsType(source, R.id.sw_open_auto_hello, "field 'swOpenAutoHello'", Switch.class);
    target.llOnlineNotification = Utils.findRequiredViewAsType(source, R.id.ll_online_notification, "field 'llOnlineNotification'", LinearLayout.class);
    target.llOnlineNotificationSound = Utils.findRequiredViewAsType(source, R.id.ll_online_notification_sound, "field 'llOnlineNotificationSound'", LinearLayout.class);
    target.llBannerReminder = Utils.findRequiredViewAsType(source, R.id.ll_banner_reminder, "field 'llBannerReminder'", LinearLayout.class);
    target.llAllowVoice = Utils.findRequiredViewAsType(source, R.id.ll_allow_voice, "field 'llAllowVoice'", LinearLayout.class);
    target.llAllowVideo = Utils.findRequiredViewAsType(source, R.id.ll_allow_video, "field 'llAllowVideo'", LinearLayout.class);
    target.llOpenAutoHello = Utils.findRequiredViewAsType(source, R.id.ll_open_auto_hello, "field 'llOpenAutoHello'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MeCallManagerActivity target = this.target;
    // A second unbind fails here; clearing the fields below means the activity keeps no references
    // to the views of a destroyed layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swOnlineNotification = null;
    target.swOnlineNotificationSound = null;
    target.swBannerReminder = null;
    target.swAllowVoice = null;
    target.swAllowVideo = null;
    target.swOpenAutoHello = null;
    target.llOnlineNotification = null;
    target.llOnlineNotificationSound = null;
    target.llBannerReminder = null;
    target.llAllowVoice = null;
    target.llAllowVideo = null;
    target.llOpenAutoHello = null;
  }
}
