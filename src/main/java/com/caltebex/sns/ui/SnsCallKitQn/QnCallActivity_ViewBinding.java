/*
 * Connects the two QNSurfaceView fields of QnCallActivity to their layout views for ButterKnife
 * and clears them again on unbind.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.qiniu.droid.rtc.QNSurfaceView;

public class QnCallActivity_ViewBinding implements Unbinder {
  private QnCallActivity target;

  public QnCallActivity_ViewBinding(QnCallActivity target) {
    // Searches from the window's decor view, which covers the whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public QnCallActivity_ViewBinding(QnCallActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.localSurfaceView = Utils.findRequiredViewAsType(source, R.id.local_surface_view, "field 'localSurfaceView'", QNSurfaceView.class);
    target.remoteSurfaceView = Utils.findRequiredViewAsType(source, R.id.remote_surface_view, "field 'remoteSurfaceView'", QNSurfaceView.class);
  }

  @Override
  public void unbind() {
    QnCallActivity target = this.target;
    // Because target is set to null on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localSurfaceView = null;
    target.remoteSurfaceView = null;
  }
}
