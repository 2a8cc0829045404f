/*
 * A general confirm dialog: callers pass a title and content, and can set button texts, click
 * listeners and cancel visibility through setters. onCreate applies all of them to the views. The
 * setters only store fields, so they take effect only if called before the dialog is first
 * created. Without a cancel listener the cancel button just dismisses, and without an OK listener
 * no action is set here for the OK button. A third text view opens a service screen through
 * OpenQYServiceUtils.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;

public class TipCommonDialog extends Dialog {

    private View.OnClickListener onClickOk;
    private View.OnClickListener onClickCancel;
    private String title;
    private String content;
    /**
     * Defaults to false, which makes onCreate hide the cancel button unless setShowCancel(true)
     * was called first.
     */
    private boolean isShowCancel=false;
    private String btnOKText;
    private String btnCancelText;


    public String getBtnCancelText() {
        return btnCancelText;
    }

    public void setBtnCancelText(String btnCancelText) {
        this.btnCancelText = btnCancelText;
    }

    public String getBtnOKText() {
        return btnOKText;
    }

    public void setBtnOKText(String btnOKText) {
        this.btnOKText = btnOKText;
    }


    public TipCommonDialog(Context context,String title,String content) {
        super(context);

        this.title=title;
        this.content=content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnClickOk(View.OnClickListener onClickOk){
        this.onClickOk= onClickOk;
    }
    public void setOnClickCancel(View.OnClickListener onClickCancel){
        this.onClickCancel= onClickCancel;
    }

    public boolean isShowCancel() {
        isShowCancel=true;
        return true;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_common);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close it, so only a button or the caller can dismiss it.
        setCanceledOnTouchOutside(false);

        TextView txt_title=findViewById(R.id.txt_title);
        TextView txt_content=findViewById(R.id.txt_content);
        TextView tv_qq = findViewById(R.id.tv_qq);

        Button btn_commit=findViewById(R.id.btn_ok);
        Button btn_cancel=findViewById(R.id.btn_cancel);
        // A hidden cancel button still gets a listener below, so the click behaviour is the same
        // either way.
        if(!isShowCancel){
            btn_cancel.setVisibility(View.GONE);
        }
        if(onClickCancel!=null){
            btn_cancel.setOnClickListener(onClickCancel);
        }else {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    TipCommonDialog.this.dismiss();
                }
            });
        }
        // Null or empty texts keep the labels defined in the layout.
        if (!TextUtils.isEmpty(btnOKText)){
            btn_commit.setText(btnOKText);
        }
        if (!TextUtils.isEmpty(btnCancelText)){
            btn_cancel.setText(btnCancelText);
        }
        if(onClickOk!=null){
            btn_commit.setOnClickListener(onClickOk);
        }
        txt_title.setText(title);
        txt_content.setText(content);
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // A fixed label is passed together with the dialog's context.
                OpenQYServiceUtils.getInstance().OpenQY("提示弹窗",getContext());
            }
        });
    }
}
