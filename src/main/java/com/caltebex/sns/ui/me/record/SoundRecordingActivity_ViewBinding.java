/*
 * Connects the activity's layout views to its fields and routes clicks on five of them to
 * onViewClicked; unbind undoes all of this. Each click listener is a DebouncingOnClickListener,
 * which drops rapid repeat clicks. Each clickable view is also kept in its own field so unbind can
 * detach its listener.
 */
package com.caltebex.sns.ui.me.record;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.task.View.CircularProgressView;

public class SoundRecordingActivity_ViewBinding implements Unbinder {
  private SoundRecordingActivity target;

  private View tvRenameClick;
  private View ivPlayClick;
  private View tvAuditionClick;
  private View tvDeleteClick;
  private View tvUploadClick;

  /**
   * With one argument, the window's decor view is the root searched for every ID.
   */
  public SoundRecordingActivity_ViewBinding(SoundRecordingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoundRecordingActivity_ViewBinding(final SoundRecordingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type, naming the
    // field in the message.
    target.cpvVoiceProgress = Utils.findRequiredViewAsType(source, R.id.cpv_voice_progress, "field 'cpvVoiceProgress'", CircularProgressView.class);
    target.cTimer = Utils.findRequiredViewAsType(source, R.id.c_timer, "field 'cTimer'", Chronometer.class);
    target.et_record_name = Utils.findRequiredViewAsType(source, R.id.et_record_name, "field 'et_record_name'", EditText.class);
    View view;
    // A clickable view is looked up once, cast into its field, kept for unbind, and given a
    // listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_rename, "field 'tvRename' and method 'onViewClicked'");
    target.tvRename = Utils.castView(view, R.id.tv_rename, "field 'tvRename'", TextView.class);
    tvRenameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audition, "field 'tvAudition' and method 'onViewClicked'");
    target.tvAudition = Utils.castView(view, R.id.tv_audition, "field 'tvAudition'", TextView.class);
    tvAuditionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onViewClicked'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    tvDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SoundRecordingActivity target = this.target;
    // A second call throws. target is cleared first, so this check detects repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity holds no views after unbinding.
    target.cpvVoiceProgress = null;
    target.cTimer = null;
    target.et_record_name = null;
    target.tvRename = null;
    target.ivPlay = null;
    target.tvAudition = null;
    target.tv_delete = null;
    target.tvUpload = null;

    // Removing the listeners stops the views from calling back into the activity.
    tvRenameClick.setOnClickListener(null);
    tvRenameClick = null;
    ivPlayClick.setOnClickListener(null);
    ivPlayClick = null;
    tvAuditionClick.setOnClickListener(null);
    tvAuditionClick = null;
    tvDeleteClick.setOnClickListener(null);
    tvDeleteClick = null;
    tvUploadClick.setOnClickListener(null);
    tvUploadClick = null;
  }
}
