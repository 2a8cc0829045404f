/*
 * Shows a centered confirmation dialog with a head image, nick name, gift icon and gift name,
 * which the constructor stores and onCreate binds to the layout views. Each button click is
 * reported to the tracker, calls the matching callback, then dismisses the dialog. The setters
 * that touch views only work after onCreate has run, which happens on the first show().
 */
package com.caltebex.sns.ui.task.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.utils.GlideUtils;

public class ExchangeWXDialog extends Dialog {

    private Context context;
    private ImageView ivHead;
    private TextView tvNickName;
    private ImageView ivGiftIcon;
    private TextView tvGiftName;
    private TextView tv_commit;
    private TextView tv_cancel;
    private String strHeadUrl;
    private String strNickName;
    private String strGiftIcon;
    private String strGiftName;
    private String commit;
    private View v_View;

    private boolean isCancelOnClick = false;
    private boolean isNotClose = false;

    /**
     * Only stores the four display values; they reach the views in onCreate.
     */
    public ExchangeWXDialog(Context context, String strHeadUrl, String strNickName, String strGiftIcon, String strGiftName) {
        super(context);
        this.context = context;
        this.strHeadUrl = strHeadUrl;
        this.strNickName = strNickName;
        this.strGiftIcon = strGiftIcon;
        this.strGiftName = strGiftName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        //设置弹窗的宽高
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_exchange_wx);
        ivHead = findViewById(R.id.iv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        ivGiftIcon = findViewById(R.id.iv_gift_icon);
        tvGiftName = findViewById(R.id.tv_gift_name);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        v_View = findViewById(R.id.v_View);
        // Both images use the same rounded-corner loader, while the texts are set directly, so a
        // null string shows as empty text.
        GlideUtils.loadRoundedCorner(context, strHeadUrl, ivHead);
        tvNickName.setText(strNickName);
        GlideUtils.loadRoundedCorner(context, strGiftIcon, ivGiftIcon);
        tvGiftName.setText(strGiftName);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The confirm callback fires whenever it is non-null, whether it was set through
                // setOnClick or by assigning the public field, and the dialog is dismissed either
                // way.
                if (onCLickResult != null) {
                    onCLickResult.onClick();
                }
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Unlike confirm, the cancel callback only runs once setOnCancelClick has set
                // isCancelOnClick, so assigning onCancelResult directly is not enough; the dialog
                // closes regardless.
                if (onCancelResult != null && isCancelOnClick) {
                    onCancelResult.onClick();
                }
                dismiss();
            }
        });
    }

    /**
     * tv_commit is looked up in onCreate, so call this only after the dialog has been shown at
     * least once.
     */
    public void setCommitText(String commit){
        this.commit = commit;
        tv_commit.setText(commit);
    }
    public void setCancelText(String cancel){
        this.commit = cancel;
        tv_cancel.setText(cancel);
    }
    public void setOnClick(OnCommitResult onCLickResult) {
        this.onCLickResult = onCLickResult;
    }

    public void setOnCancelClick(OnCancelResult onCancelResult){
        this.isCancelOnClick = true;
        this.onCancelResult = onCancelResult;
    }

    /**
     * 不显示取消
     */
    public void isNotShowCancel(boolean isNotShowCancel){
        // Passing false changes nothing, so this cannot bring back a hidden button; v_View is
        // hidden together with it.
        if (isNotShowCancel) {
            tv_cancel.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }
    /**
     * 不显示确定
     */
    public void isNotShowCommit(boolean isNotShowCommit){
        // Same rule as isNotShowCancel: it only hides, never shows, and it also hides v_View.
        if (isNotShowCommit) {
            tv_commit.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }
    //确定回调
    public OnCommitResult onCLickResult;

    public interface OnCommitResult {
        void onClick();
    }

    //取消回调
    public OnCancelResult onCancelResult;

    public interface OnCancelResult {
        void onClick();
    }
}
