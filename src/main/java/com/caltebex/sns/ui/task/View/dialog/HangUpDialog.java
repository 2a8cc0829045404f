/*
 * Centered, full-width confirm dialog with cancel and OK buttons whose click handlers the caller
 * supplies; it does no work of its own beyond showing them.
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
import android.widget.Button;

import com.caltebex.sns.R;

public class HangUpDialog extends Dialog {
    View.OnClickListener okClick;
    View.OnClickListener cancelClick;

    public HangUpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hang_up);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        Button btn_cancel=findViewById(R.id.btn_cancel);
        // The listeners are read here in onCreate, so setCancelClick and setOkClick must be called
        // before the dialog is first shown; setting them later does not reach the buttons, and a
        // null listener leaves a button doing nothing.
        btn_cancel.setOnClickListener(cancelClick);
        Button btn_ok=findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(okClick);
    }

    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }

    public void setOkClick(View.OnClickListener okClick) {
        this.okClick = okClick;
    }
}
