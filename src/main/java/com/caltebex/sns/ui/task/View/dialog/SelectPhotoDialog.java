/*
 * Shows a centred photo-selection confirmation on a transparent window that touching outside does
 * not close. The submit button runs whatever listener the caller passed in, while the cancel
 * button only dismisses.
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

public class SelectPhotoDialog extends Dialog {
    private Context context;
    private View.OnClickListener listener;
    TextView tvCancle;
    TextView tvSubmit;

    /**
     * The listener is kept until onCreate, because the buttons exist only after setContentView.
     */
    public SelectPhotoDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));      //设置window背景
        getWindow().setGravity(Gravity.CENTER);     //设置对话框位置
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(false);    //触摸屏幕时不消失

        tvCancle = findViewById(R.id.tvCancle);
        tvSubmit = findViewById(R.id.tvSubmit);

        // The caller's listener is attached unchanged, so closing the dialog after submit is left
        // to that listener.
        tvSubmit.setOnClickListener(listener);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }


}
