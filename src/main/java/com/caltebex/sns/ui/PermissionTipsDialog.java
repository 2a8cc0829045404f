/*
 * Shows a dialog with a title and a message from dialog_permisstion_tips; either text can be set
 * before or after the dialog's views exist.
 */
package com.caltebex.sns.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.caltebex.sns.R;

public class PermissionTipsDialog extends Dialog {

    private TextView mTitle;
    private TextView mContent;
    private String mTitleText;
    private String mContentText;

    public PermissionTipsDialog(final Context context) {
        super(context);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permisstion_tips);
        mTitle = (TextView) findViewById(R.id.tvTitle);
        mContent = (TextView) findViewById(R.id.tvContent);
        // The views exist only from onCreate on, so texts set earlier are held in fields and
        // applied here. A null field leaves the layout's own text.
        if (mTitleText != null) {
            mTitle.setText(mTitleText);
        }
        if (mContentText != null) {
            mContent.setText(mContentText);
        }
    }

    /**
     * This overload of Dialog.setTitle takes a String and returns the dialog for chaining. It
     * updates the view directly only once onCreate has created it.
     */
    public Dialog setTitle(final String title) {
        mTitleText = title;
        if (mTitle != null) {
            mTitle.setText(title);
        }
        return this;
    }

    public Dialog setContent(final String content) {
        mContentText = content;
        if (mContent != null) {
            mContent.setText(content);
        }
        return this;
    }

}
