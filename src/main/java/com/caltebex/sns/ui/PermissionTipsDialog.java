package com.caltebex.sns.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.caltebex.sns.R;

public class PermissionTipsDialog extends Dialog {

    private TextView mTitle;
    private TextView mContent;

    public PermissionTipsDialog(final Context context) {
        super(context);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permisstion_tips);
        mTitle = (TextView) findViewById(R.id.tvTitle);
        mContent = (TextView) findViewById(R.id.tvContent);
    }

    public Dialog setTitle(final String title) {
        mTitle.setText(title);
        return this;
    }

    public Dialog setContent(final String content) {
        mContent.setText(content);
        return this;
    }

}
