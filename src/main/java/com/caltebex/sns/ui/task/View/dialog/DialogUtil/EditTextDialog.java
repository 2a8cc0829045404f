/*
 * Rename dialog with a title, an editable field prefilled with content and an optional tips line;
 * it reports the edited text to RenameListener when OK is pressed. OK leaves the dialog open, so
 * the listener must dismiss it. Cancel uses a supplied handler or, by default, dismisses.
 */
package com.caltebex.sns.ui.task.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

/**
 * 一个输入框的修改对话框
 */
public class EditTextDialog extends Dialog {

    private String title,content,btnOKText,btnCancelText,tips;
    private RenameListener listener;
    private View.OnClickListener onClickCancel;
    private View.OnClickListener onClickOk;
    private boolean isShowCancel = true;
    /**
     * Kept as a field, unlike the other views, and assigned in onCreate.
     */
    TextView tvTips;

    public EditTextDialog(Context context, String title, String content, RenameListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Same as the four-argument constructor but also stores tips; the other constructor leaves
     * tips null, which hides the tips line.
     */
    public EditTextDialog(Context context, String title, String content,String tips, RenameListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edittext);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        TextView txt_title = findViewById(R.id.txt_title);
        EditText et_content = findViewById(R.id.et_content);
        Button btn_ok = findViewById(R.id.btn_ok);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        tvTips = findViewById(R.id.tv_tips);
        // TextUtils.isEmpty treats null and the empty string alike, so both hide the tips view
        // with GONE, which also removes its space from the layout.
        if (TextUtils.isEmpty(tips)){
            tvTips.setVisibility(View.GONE);
        }else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }
        if (!isShowCancel){
            btn_cancel.setVisibility(View.GONE);
        }
        // A non-null onClickCancel replaces the default listener, which records the click and
        // dismisses.
        if (onClickCancel!=null){
            btn_cancel.setOnClickListener(onClickCancel);
        }else {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    dismiss();
                }
            });
        }
        // Custom labels apply only when non-empty; otherwise the layout's text stays.
        if (!TextUtils.isEmpty(btnOKText)){
            btn_ok.setText(btnOKText);
        }
        if (!TextUtils.isEmpty(btnCancelText)){
            btn_cancel.setText(btnCancelText);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Called on every OK tap with the current text, even if it is empty or unchanged;
                // the listener must be non-null.
                listener.getRename(et_content.getText().toString());
            }
        });

        txt_title.setText(title);
        et_content.setText(content);
    }

    public interface RenameListener{
        void getRename(String name);
    }

}
