/*
 * Binds IdCardCameraActivity's camera preview, overlay rectangle and shutter image to views found
 * under a source view. Shutter clicks go to the activity's onViewClicked through a debouncing
 * listener. The constructor needs the activity's layout already set, because every lookup is
 * required. unbind undoes all of it exactly once.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.task.View.CameraSurfaceView;
import com.caltebex.sns.ui.task.View.CameraTopRectView;

public class IdCardCameraActivity_ViewBinding implements Unbinder {
  private IdCardCameraActivity target;

  /**
   * Keeps the shutter view so that unbind can remove its click listener after the activity's own
   * field has been nulled.
   */
  private View ivTakePicView;

  public IdCardCameraActivity_ViewBinding(IdCardCameraActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public IdCardCameraActivity_ViewBinding(final IdCardCameraActivity target, View source) {
    this.target = target;

    View view;
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraSurfaceView, "field 'cameraSurfaceView'", CameraSurfaceView.class);
    target.rectOnCamera = Utils.findRequiredViewAsType(source, R.id.rectOnCamera, "field 'rectOnCamera'", CameraTopRectView.class);
    view = Utils.findRequiredView(source, R.id.iv_take_pic, "field 'ivTakePic' and method 'onViewClicked'");
    target.ivTakePic = Utils.castView(view, R.id.iv_take_pic, "field 'ivTakePic'", ImageView.class);
    ivTakePicView = view;
    // Debouncing makes a burst of rapid taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdCardCameraActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraSurfaceView = null;
    target.rectOnCamera = null;
    target.ivTakePic = null;

    ivTakePicView.setOnClickListener(null);
    ivTakePicView = null;
  }
}
