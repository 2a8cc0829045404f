/*
 * Fills FamilySignatureActivity's three @BindView fields, which ButterKnife.bind(this) in onCreate
 * relies on. Each required view is looked up by id in a source view and cast to the field's type.
 * The one-argument constructor searches the window's decor view. unbind clears the held activity
 * first and then nulls the fields, so a second call throws IllegalStateException.
 */
package com.caltebex.sns.ui.Family;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class FamilySignatureActivity_ViewBinding implements Unbinder {
  private FamilySignatureActivity target;

  public FamilySignatureActivity_ViewBinding(FamilySignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilySignatureActivity_ViewBinding(FamilySignatureActivity target, View source) {
    this.target = target;

    target.tvSignatureCount = Utils.findRequiredViewAsType(source, R.id.tv_signature_count, "field 'tvSignatureCount'", TextView.class);
    target.etSignatureEdit = Utils.findRequiredViewAsType(source, R.id.et_signature_edit, "field 'etSignatureEdit'", EditText.class);
    target.signatureEditCardview = Utils.findRequiredViewAsType(source, R.id.signature_edit_cardview, "field 'signatureEditCardview'", CardView.class);
  }

  @Override
  public void unbind() {
    FamilySignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSignatureCount = null;
    target.etSignatureEdit = null;
    target.signatureEditCardview = null;
  }
}
