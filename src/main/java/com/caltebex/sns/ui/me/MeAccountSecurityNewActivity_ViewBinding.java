/*
 * Binds the four status TextViews of MeAccountSecurityNewActivity by their layout IDs and releases
 * them. Given only the activity, the lookup root is its window's decor view; otherwise the view
 * passed in. A missing ID or a view of the wrong type makes the lookup throw.
 */
package com.caltebex.sns.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;

public class MeAccountSecurityNewActivity_ViewBinding implements Unbinder {
    private MeAccountSecurityNewActivity target;


    public MeAccountSecurityNewActivity_ViewBinding(MeAccountSecurityNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MeAccountSecurityNewActivity_ViewBinding(MeAccountSecurityNewActivity target, View source) {
        // Stored so unbind can clear this activity's fields later.
        this.target = target;

        target.tvPhoneBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_phone_binding_status, "field 'tvPhoneBindingStatus'", TextView.class);
        target.tvCardBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_binding_status, "field 'tvCardBindingStatus'", TextView.class);
        target.tvFaceBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_face_binding_status, "field 'tvFaceBindingStatus'", TextView.class);
        target.tvCardSpplementStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_spplement_status, "field 'tvCardSpplementStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        MeAccountSecurityNewActivity target = this.target;
        // unbind works once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhoneBindingStatus = null;
        target.tvCardBindingStatus = null;
        target.tvFaceBindingStatus = null;
        target.tvCardSpplementStatus = null;
    }
}
