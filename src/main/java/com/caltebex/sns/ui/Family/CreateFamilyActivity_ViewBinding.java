/*
 * Assigns CreateFamilyActivity's image and name fields from its layout, and clears them on unbind.
 * The one-argument constructor searches the window's decor view. unbind works only once; a second
 * call throws IllegalStateException because target is already null.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class CreateFamilyActivity_ViewBinding implements Unbinder {
  private CreateFamilyActivity target;

  public CreateFamilyActivity_ViewBinding(CreateFamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateFamilyActivity_ViewBinding(CreateFamilyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that message.
    target.ivFamilyHead = Utils.findRequiredViewAsType(source, R.id.iv_family_head, "field 'ivFamilyHead'", ImageView.class);
    target.etFamilyName = Utils.findRequiredViewAsType(source, R.id.et_family_name, "field 'etFamilyName'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFamilyHead = null;
    target.etFamilyName = null;
  }
}
