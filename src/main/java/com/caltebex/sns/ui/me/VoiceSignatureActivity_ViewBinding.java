/*
 * ButterKnife binding for VoiceSignatureActivity. The constructor fills nine activity fields: two
 * ImageViews, three LinearLayouts, three TextViews and a Chronometer. unbind sets all nine back to
 * null, after which the activity must not use them.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class VoiceSignatureActivity_ViewBinding implements Unbinder {
  private VoiceSignatureActivity target;

  public VoiceSignatureActivity_ViewBinding(VoiceSignatureActivity target) {
    // The one-argument form searches the activity's decor view, so it works only once the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceSignatureActivity_ViewBinding(VoiceSignatureActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the field name
    // appears in that message. A layout change that drops or retypes one of these views therefore
    // fails at bind time rather than later.
    target.ivVoiceBg = Utils.findRequiredViewAsType(source, R.id.iv_voice_bg, "field 'ivVoiceBg'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.llVoiceBt = Utils.findRequiredViewAsType(source, R.id.ll_voice_bt, "field 'llVoiceBt'", LinearLayout.class);
    target.llVoiceRestart = Utils.findRequiredViewAsType(source, R.id.ll_voice_restart, "field 'llVoiceRestart'", LinearLayout.class);
    target.llVoiceSave = Utils.findRequiredViewAsType(source, R.id.ll_voice_save, "field 'llVoiceSave'", LinearLayout.class);
    target.tvReplaceContent = Utils.findRequiredViewAsType(source, R.id.tv_replace_content, "field 'tvReplaceContent'", TextView.class);
    target.tvForExampleContent = Utils.findRequiredViewAsType(source, R.id.tv_for_example_content, "field 'tvForExampleContent'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.cTimer = Utils.findRequiredViewAsType(source, R.id.c_timer, "field 'cTimer'", Chronometer.class);
  }

  @Override
  public void unbind() {
    VoiceSignatureActivity target = this.target;
    // Guards against a double unbind; target is cleared next, so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.ivVoiceBg = null;
    target.ivVoice = null;
    target.llVoiceBt = null;
    target.llVoiceRestart = null;
    target.llVoiceSave = null;
    target.tvReplaceContent = null;
    target.tvForExampleContent = null;
    target.tvTip = null;
    target.cTimer = null;
  }
}
