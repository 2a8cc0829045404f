/*
 * Confirmation dialog with a title, content, confirm and cancel buttons and an optional secondary
 * title, each of which can fire a callback. Values given to setters before show are stored and
 * applied in onCreate. Setters called afterwards also update the views directly, because the views
 * exist only once onCreate has run. The isNotClose flag both blocks closing on an outside touch
 * and makes dismiss do nothing.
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
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

/**
 * 确认对话框
 */
public class CommitDialog extends Dialog {

    private String title,content,commitText,cancelText;
    private TextView tv_commit,tv_cancel,tvViceTitle;
    private View v_View;
    /**
     * isCancelOnClick becomes true only through setOnCancelClick; isShowVice defaults to false, so
     * the secondary title stays hidden unless isShowViceTitle(true) is called.
     */
    private boolean isCancelOnClick = false,isNotClose = false, isShowVice;
    public OnCommitResult onCLickResult;
    public OnCancelResult onCancelResult;
    public OnViceTitleResult onViceTitleResult;

    public CommitDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The flag is read here, so isNotClose must be called before the dialog is first shown to
        // affect outside touches.
        setCanceledOnTouchOutside(!isNotClose);
        setContentView(R.layout.dialog_commit);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        v_View = findViewById(R.id.v_View);
        tvViceTitle = findViewById(R.id.tv_vice_title);

        tv_title.setText(title);
        tv_content.setText(content);

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if(onCLickResult != null){
                    onCLickResult.onClick();
                }
                // The confirm callback runs before dismiss; with isNotClose set, the dialog stays
                // open after it.
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The cancel callback runs only if it was registered through setOnCancelClick,
                // which also sets isCancelOnClick.
                if(onCancelResult != null && isCancelOnClick){
                    onCancelResult.onClick();
                }
                dismiss();
            }
        });

        // Unlike the buttons, tapping the secondary title does not dismiss the dialog.
        tvViceTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (onViceTitleResult != null) {
                    onViceTitleResult.onClick();
                }
            }
        });

        // Null or empty texts keep the layout's default button labels.
        if (!TextUtils.isEmpty(commitText)){
            tv_commit.setText(commitText);
        }

        if (!TextUtils.isEmpty(cancelText)){
            tv_cancel.setText(cancelText);
        }

        if (isShowVice){
            tvViceTitle.setVisibility(View.VISIBLE);
        }else {
            tvViceTitle.setVisibility(View.GONE);
        }
    }

    public void isShowViceTitle(boolean isShowVice){
        this.isShowVice = isShowVice;
        // Before onCreate, the flag is only stored and is applied when the views are built.
        if (tvViceTitle == null)return;
        if (isShowVice){
            tvViceTitle.setVisibility(View.VISIBLE);
        }else {
            tvViceTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置确认文字
     * @param commit 提交按钮显示文字
     */
    public void setCommitText(String commit){
        commitText = commit;
        // tv_commit is null until onCreate has run; the stored commitText is applied there.
        if (tv_commit ==null)return;
        tv_commit.setText(commit);
    }

    /**
     * 设置取消按钮显示文字
     * @param cancel 取消按钮显示
     */
    public void setCancelText(String cancel){
        cancelText = cancel;
        if (tv_cancel ==null)return;
        tv_cancel.setText(cancel);
    }

    public interface OnCommitResult {
        void onClick();
    }

    public interface OnCancelResult {
        void onClick();
    }

    public interface OnViceTitleResult{
        void onClick();
    }

    public void setOnClick(OnCommitResult onCLickResult) {
        this.onCLickResult = onCLickResult;
    }

    public void setOnCancelClick(OnCancelResult onCancelResult) {
        isCancelOnClick = true;
        this.onCancelResult = onCancelResult;
    }

    public void setOnViceTitleClick(OnViceTitleResult onViceTitleClick){
        this.onViceTitleResult = onViceTitleClick;
    }

    /**
     * 不显示取消按钮
     * @param isNotShowCancel
     */
    public void isNotShowCancel(boolean isNotShowCancel){
        // Call this only after onCreate has run: tv_cancel and v_View are looked up there, and
        // this flag is not stored. Passing false leaves visibility unchanged.
        if (isNotShowCancel){
            tv_cancel.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }

    /**
     * 不显示确认按钮
     * @param isNotShowCommit
     */
    public void isNotShowCommit(boolean isNotShowCommit){
        if (isNotShowCommit){
            // Before onCreate, this call returns without effect, since nothing is stored.
            if (tv_commit==null || v_View==null)return;
            tv_commit.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }

    /**
     * 外部点击是否关闭
     * @param isNotClose 是为 true 不关闭，否为false
     */
    public void isNotClose(boolean isNotClose){
        this.isNotClose = isNotClose;
    }

    @Override
    public void dismiss() {
        // With isNotClose true, calls to dismiss do nothing, including those from the confirm and
        // cancel buttons.
        if (!isNotClose){
            super.dismiss();
        }
    }
}
