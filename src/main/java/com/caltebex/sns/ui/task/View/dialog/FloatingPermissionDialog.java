/*
 * Shows a centered, full-width dialog asking the user to turn on a system permission so new
 * messages arrive at once, with the wording chosen by the signed-in user's sex. The close icon
 * only dismisses the dialog. The confirm text hands control to the caller's CommitOnListener and
 * leaves dismissing to it. Touches outside the window do not close it.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;

public class FloatingPermissionDialog  extends DialogQueue {
    /**
     * Called when the confirm text is tapped; it must be non-null by then, since the click handler
     * calls it without a check.
     */
    public CommitOnListener listener;

    public FloatingPermissionDialog(Context context, CommitOnListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_floating_permission);
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView tv_commit = findViewById(R.id.tv_commit);
        TextView tv_content = findViewById(R.id.tv_content);
        // A stored sex of 2 gets the text about new messages from male guests; any other value
        // gets the female-guest text.
        if (SnsRepository.getInstance().getUserSex()==2){
            tv_content.setText("打开系统权限开关。第一时间接收男嘉宾发来的新信息");
        }else{
            tv_content.setText("打开系统权限开关。第一时间接收女嘉宾发来的新信息");
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                listener.onClick();
            }
        });
    }

    public interface CommitOnListener{
        void onClick();
    }
}
