/*
 * Warning dialog with an optional title. Confirm runs the caller's listener and cancel dismisses.
 * One constructor leaves the title unset so the layout's own title text is used.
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
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;

public class WarringBindingCodeDialog extends Dialog {
    private Context context;
    private View.OnClickListener listener;
    TextView tv_commit;
    TextView tvCancle;
    TextView tv_title;
    private String title;


    public WarringBindingCodeDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public WarringBindingCodeDialog(Context context, String title, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warring_binding_code);// 加载布局文件
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        tv_commit = findViewById(R.id.tv_commit);
        // Confirm has only the caller's listener and nothing here dismisses on confirm, so the
        // listener must close the dialog if it should close.
        tv_commit.setOnClickListener(listener);
        tvCancle = findViewById(R.id.tv_Cancle);
        tv_title = findViewById(R.id.tv_title);
        // A null or empty title leaves the layout's default text.
        if (!TextUtils.isEmpty(this.title)) {
            tv_title.setText(title);
        }
        tv_commit.setOnClickListener(listener);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });

    }
}
