/*
 * Shows a centered dialog with a title and two alternative text fields, and setEditTextStyle picks
 * which field is visible. Confirm reads the visible field and rejects empty or over-long text with
 * a toast, keeping the dialog open. Otherwise it hands the text to onCLickResult and dismisses the
 * dialog. The cancel callback needs setOnCancelClick. The setters that touch views require
 * onCreate to have run, which happens on the first show().
 */
package com.caltebex.sns.ui.task.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class InputDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private TextView tv_commit;
    private TextView tv_cancel;
    private EditText etContent;
    private String hintText;
    private String commit;
    /**
     * Maximum length accepted on confirm; it is 7 unless setMaxLeng changes it.
     */
    private int intMaxCound = 7;
    private View v_View;
    private EditText etContent2;

    private boolean isCancelOnClick = false;

    public InputDialog(Context context, String title,String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        //设置弹窗的宽高
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_input);
        TextView tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        etContent2 = findViewById(R.id.et_content2);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        v_View = findViewById(R.id.v_View);
        tvTitle.setText(title);
        // Prefilled text goes into both fields so either style shows it; null or empty content
        // leaves them blank.
        if(!TextUtils.isEmpty(content)) {
            etContent.setText(content);
        }
        if(!TextUtils.isEmpty(content)) {
            etContent2.setText(content);
        }

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String textString;
                // If etContent is visible it is read even when etContent2 is also visible;
                // otherwise the second field is read.
                if (etContent.getVisibility() == View.VISIBLE) {
                    textString = etContent.getText().toString();
                } else {
                    textString = etContent2.getText().toString();
                }
                // With the default limit of 7, "abcdefg" passes and closes the dialog, "abcdefgh"
                // (8 characters) shows the length toast and keeps the dialog open, and an empty
                // field shows the empty-content toast.
                if (!TextUtils.isEmpty(textString)) {
                    if (textString.length() <= intMaxCound) {
                        onCLickResult.onClick(textString);
                        dismiss();
                    } else {
                        ToastUtils.showLong("请输入"+intMaxCound+"个以内字符");
                    }
                } else {
                    ToastUtils.showLong("内容不能为空");
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The cancel callback runs only after setOnCancelClick has been called; the dialog
                // always closes.
                if (onCancelResult != null && isCancelOnClick) {
                    onCancelResult.onClick();
                }
                dismiss();
            }
        });
    }

    /**
     * The hint is applied to both fields so it appears whichever style is chosen; this needs the
     * views from onCreate.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        etContent.setHint(hintText);
        etContent2.setHint(hintText);
    }

    public void setCommitText(String commit){
        this.commit = commit;
        tv_commit.setText(commit);
    }
    public void setCancelText(String cancel){
        this.commit = cancel;
        tv_cancel.setText(cancel);
    }
    /**
     * Updates the limit used by the confirm check and adds a LengthFilter so typing past it is
     * blocked; setFilters replaces any filters already on the fields, and setMaxEms limits each
     * field's width to that many ems.
     */
    public void setMaxLeng(final int intMaxCound){
        this.intMaxCound = intMaxCound;
        etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(intMaxCound) } );
        etContent.setMaxEms(intMaxCound);
        etContent2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(intMaxCound) } );
        etContent2.setMaxEms(intMaxCound);
    }

    public void setOnClick(OnCommitResult onCLickResult) {
        this.onCLickResult = onCLickResult;
    }

    public void setOnCancelClick(OnCancelResult onCancelResult) {
        this.isCancelOnClick = true;
        this.onCancelResult = onCancelResult;
    }

    /**
     * 不显示取消
     */
    public void isNotCancel(boolean isNotCancel){
        // This only hides: false leaves visibility as it is, and v_View is hidden with the button.
        if (isNotCancel) {
            tv_cancel.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }

    /**
     * 设置输入框样式
     */
    public void setEditTextStyle(int style){
        // Any value other than 1 or 2 leaves both fields as the layout set them.
        if (style == 1) {
            etContent.setVisibility(View.VISIBLE);
            etContent2.setVisibility(View.GONE);
        } else if(style == 2) {
            etContent.setVisibility(View.GONE);
            etContent2.setVisibility(View.VISIBLE);
        }
    }

    //确定回调
    public OnCommitResult onCLickResult;

    public interface OnCommitResult {
        void onClick(String commit);
    }

    //取消回调
    public OnCancelResult onCancelResult;

    public interface OnCancelResult {
        void onClick();
    }

}
