/*
 * Attaches MePhotoActivity's annotated fields to views found under a root view and sends
 * upload-button clicks to mePhotoUpDate. unbind clears those fields and the click listener. The
 * one-argument constructor uses the window's decor view, so it needs the content view already set.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class MePhotoActivity_ViewBinding implements Unbinder {
  private MePhotoActivity target;

  private View btnUploadPictureView;

  public MePhotoActivity_ViewBinding(MePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MePhotoActivity_ViewBinding(final MePhotoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_upload_picture, "field 'btnUploadPicture' and method 'mePhotoUpDate'");
    target.btnUploadPicture = Utils.castView(view, R.id.btn_upload_picture, "field 'btnUploadPicture'", Button.class);
    btnUploadPictureView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not start two
    // permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mePhotoUpDate();
      }
    });
    target.llNoAlbum = Utils.findRequiredViewAsType(source, R.id.ll_no_album, "field 'llNoAlbum'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MePhotoActivity target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUploadPicture = null;
    target.llNoAlbum = null;

    btnUploadPictureView.setOnClickListener(null);
    btnUploadPictureView = null;
  }
}
