/*
 * Update prompt showing a version name and content. Its commit and cancel texts each run an
 * optional callback and then dismiss. Setting isNotClose blocks every dismissal, including from
 * the buttons; if set before onCreate, it also turns off closing by an outside tap. The text and
 * visibility setters touch views found in onCreate, so they can only be called after the dialog
 * has been created, for example after show.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

public class UpdateAppDialog extends Dialog {
    private String strVersionName;
    private String content;
    private String commit;
    private TextView tv_commit;
    private TextView tv_cancel;
    private View v_View;
    private TextView tvViceTitle;
    public OnCommitResult onCLickResult;
    public OnCancelResult onCancelResult;
    /**
     * Set only by setOnCancelClick, so the cancel callback runs only when registered through that
     * method.
     */
    private boolean isCancelOnClick=false;
    private boolean isNotClose=false;

    public UpdateAppDialog(Context context, String versionName, String content) {
        super(context);
        this.strVersionName=versionName;
        this.content=content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Read once here; calling isNotClose after creation does not change outside-tap behaviour,
        // though dismiss still checks the flag.
        setCanceledOnTouchOutside(isNotClose?false:true);
        setContentView(R.layout.dialog_update_app);
        TextView tv_version_name=findViewById(R.id.tv_version_name);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        v_View = findViewById(R.id.v_View);
        tvViceTitle = findViewById(R.id.tv_vice_title);
        tv_version_name.setText(strVersionName);
        tv_content.setText(content);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The callback runs before dismiss, so it still runs when isNotClose keeps the
                // dialog open.
                if(onCLickResult!=null){
                    onCLickResult.onClick();
                }
                UpdateAppDialog.this.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (onCancelResult!=null&&isCancelOnClick){
                    onCancelResult.onClick();
                }
                UpdateAppDialog.this.dismiss();
            }
        });


    }
    /**
     * tvViceTitle is assigned in onCreate; calling this before the dialog is created throws a
     * NullPointerException.
     */
    public void isShowViceTitle(boolean isShowVice){
        if (isShowVice){
            tvViceTitle.setVisibility(View.VISIBLE);
        }else {
            tvViceTitle.setVisibility(View.GONE);
        }
    }

    public void setCommitText(String commit){
        this.commit=commit;
        tv_commit.setText(commit);
    }
    public void setCancelText(String cancel){
        this.commit=cancel;
        tv_cancel.setText(cancel);
    }

    public interface OnCommitResult{
        void onClick();
    }
    public interface OnCancelResult{
        void onClick();
    }

    public void setOnClick(OnCommitResult onCLickResult){
        this.onCLickResult=onCLickResult;
    }

    public void setOnCancelClick(OnCancelResult onCancelResult){
        this.isCancelOnClick=true;
        this.onCancelResult=onCancelResult;
    }

    /**
     * Only hides; passing false leaves the current visibility. The v_View divider is hidden along
     * with either button.
     */
    public void isNotShowCancel(boolean isNotShowCancel){
        if (isNotShowCancel){
            tv_cancel.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }
    public void isNotShowCommit(boolean isNotShowCommit){
        if (isNotShowCommit){
            tv_commit.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }


    public void isNotClose(boolean isNotClose) {
        this.isNotClose = isNotClose;

    }

    /**
     * While isNotClose is true every dismiss returns early, including those from the buttons and
     * from cancel by back key, so the dialog stays until the flag is cleared.
     */
    @Override
    public void dismiss() {
        if (isNotClose){
            return;
        }
        super.dismiss();
    }
}
