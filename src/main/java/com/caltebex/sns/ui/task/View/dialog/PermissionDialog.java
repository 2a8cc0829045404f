/*
 * Small, centered dialog that offers to open a permission: the go-open text runs the caller's
 * listener, and the cancel text only dismisses.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

public class PermissionDialog extends Dialog {
    TextView tvGoOpenPermission, tvCancle;
    private Context context;
    private View.OnClickListener listener;
    public PermissionDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // Unlike the full-width dialogs here, the window wraps its content in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        tvGoOpenPermission = findViewById(R.id.tv_GoOpenPermission);
        // The caller's listener is attached as given; whether the dialog closes after it is up to
        // that listener.
        tvGoOpenPermission.setOnClickListener(listener);
        tvCancle = findViewById(R.id.tv_Cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });
    }
}
