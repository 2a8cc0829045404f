/*
 * Binds and releases the float layout field of NewGoOnlineActivity. The one-argument constructor
 * searches from the window's decor view, and the lookup fails if the required qmui_fl_list view is
 * missing or has another type. unbind clears the field and works only once; a second call throws
 * IllegalStateException.
 */
package com.caltebex.sns.ui.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

public class NewGoOnlineActivity_ViewBinding implements Unbinder {
    private NewGoOnlineActivity target;

    @UiThread
    public NewGoOnlineActivity_ViewBinding(NewGoOnlineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewGoOnlineActivity_ViewBinding(NewGoOnlineActivity target, View source) {
        this.target = target;

        target.qmuiFlList = Utils.findRequiredViewAsType(source, R.id.qmui_fl_list, "field 'qmuiFlList'", QMUIFloatLayout.class);
    }

    @Override
    public void unbind() {
        NewGoOnlineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qmuiFlList = null;
    }
}
