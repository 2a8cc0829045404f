/*
 * Confirmation dialog showing a contact's rounded avatar, nickname and code, plus confirm, cancel
 * and complaint actions and a link that opens strFzpUrl in WebViewActivity. Options set before
 * show are stored in fields and applied in onCreate. Setters called afterwards also change the
 * views, which are null until onCreate runs. Every button and the link dismiss the dialog after
 * running their callback.
 */
package com.caltebex.sns.ui.task.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

public class ExchangeCommitWXDialog extends Dialog {
    private String title;
    private String content;
    private String commit,cancel;
    private String strHeadUrl;
    private String strNickName;
    private String strWxCode;
    private String strFzpUrl;
    private boolean isNotShowCommit;
    private boolean isNotShowCancel;

    private ImageView ivHead;
    private TextView tvNickName,tvWxCode,tv_commit,tv_cancel,tvFzpUrl,tvComplaint;
    private View v_View;
    /**
     * isNotClose stays false in this class, so setCanceledOnTouchOutside always receives true;
     * isCancelOnClick turns true only through setOnCancelClick.
     */
    private boolean isCancelOnClick = false,isNotClose = false;
    public OnCommitResult onCLickResult;
    public OnCancelResult onCancelResult;
    public OnComplaintResult onComplaintResult;
    /**
     * Kept for loading the avatar image and for starting WebViewActivity when the link is tapped.
     */
    private Context context;

    public ExchangeCommitWXDialog(Context context, String strHeadUrl, String strNickName, String strWxCode, String strFzpUrl) {
        super(context);
        this.context = context;
        this.strHeadUrl = strHeadUrl;
        this.strNickName = strNickName;
        this.strWxCode = strWxCode;
        this.strFzpUrl = strFzpUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(!isNotClose);
        setContentView(R.layout.dialog_exchange_commit_wx);
        ivHead = findViewById(R.id.iv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvWxCode = findViewById(R.id.tv_wx_code);
        tvFzpUrl = findViewById(R.id.tv_fzp_url);
        tvComplaint = findViewById(R.id.tv_complaint);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        v_View = findViewById(R.id.v_View);

        // GlideUtils loads the avatar from strHeadUrl into ivHead; strFzpUrl is not displayed and
        // is only passed on when the link is tapped.
        GlideUtils.loadRoundedCorner(context,strHeadUrl,ivHead);
        tvNickName.setText(strNickName);
        tvWxCode.setText(strWxCode);

        // Null or empty commit and cancel texts keep the layout's labels.
        if (!TextUtils.isEmpty(commit)){
            tv_commit.setText(commit);
        }

        if (!TextUtils.isEmpty(cancel)){
            tv_cancel.setText(cancel);
        }

        // Both hide flags share the divider v_View, so hiding either button also hides it.
        if (isNotShowCommit){
            tv_commit.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }

        if (isNotShowCancel){
            tv_cancel.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if(onCLickResult != null){
                    onCLickResult.onClick();
                }
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The cancel callback runs only when registered through setOnCancelClick; the
                // dialog dismisses either way.
                if(onCancelResult != null && isCancelOnClick){
                    onCancelResult.onClick();
                }
                dismiss();
            }
        });

        // The complaint callback runs first, then the dialog closes.
        tvComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (onComplaintResult != null) {
                    onComplaintResult.onClick();
                }
                dismiss();
            }
        });

        //跳转子页面
        tvFzpUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The stored URL and a fixed title go into the EXTRA_URL and EXTRA_TITLE extras,
                // and the page starts from the constructor's context before the dialog closes.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", strFzpUrl);
                intent.putExtra("EXTRA_TITLE", "防诈骗");
                context.startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * 设置确认文字
     * @param commit 提交按钮显示文字
     */
    public void setCommitText(String commit){
        this.commit = commit;
        // Before onCreate, only the field is set, and onCreate applies it when non-empty; after
        // onCreate, the label changes at once.
        if (tv_commit ==null)return;
        tv_commit.setText(commit);
    }

    /**
     * 设置取消按钮显示文字
     * @param cancel 取消按钮显示
     */
    public void setCancelText(String cancel){
        this.cancel = cancel;
        if (tv_cancel ==null)return;
        tv_cancel.setText(cancel);
    }

    public interface OnCommitResult {
        void onClick();
    }

    public interface OnCancelResult {
        void onClick();
    }

    public interface OnComplaintResult {
        void onClick();
    }

    public void setOnClick(OnCommitResult onCLickResult) {
        this.onCLickResult = onCLickResult;
    }

    /**
     * Registering a cancel callback also turns on isCancelOnClick, the gate that the cancel button
     * checks.
     */
    public void setOnCancelClick(OnCancelResult onCancelResult) {
        isCancelOnClick = true;
        this.onCancelResult = onCancelResult;
    }

    public void setOnComplaintResult(OnComplaintResult onComplaintResult) {
        this.onComplaintResult = onComplaintResult;
    }

    /**
     * 不显示取消按钮
     * @param isNotShowCancel
     */
    public void isNotShowCancel(boolean isNotShowCancel){
        // Stored first so onCreate applies it if the views are not built yet; passing false later
        // does not make a hidden button visible again.
        this.isNotShowCancel = isNotShowCancel;
        if (tv_cancel == null || v_View == null)return;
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
        // Works the same way as isNotShowCancel: the flag is stored, and the views change only
        // when they already exist and the flag is true.
        this.isNotShowCommit = isNotShowCommit;
        if (tv_commit ==null || v_View==null)return;
        if (isNotShowCommit){
            tv_commit.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }

}
