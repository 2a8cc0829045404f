// Stand-in for com.king.app.dialog.AppDialogConfig (AppUpdater library, older API than the served one): what AppDialog shows.
package com.king.app.dialog;

import android.view.View;

public class AppDialogConfig {
    CharSequence title;
    CharSequence content;
    CharSequence ok;
    boolean hideCancel;
    View.OnClickListener onClickOk;

    public AppDialogConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppDialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AppDialogConfig setOk(CharSequence ok) {
        this.ok = ok;
        return this;
    }

    public AppDialogConfig setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    public AppDialogConfig setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }
}
