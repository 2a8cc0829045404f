/*
 * Progress dialog for an upgrade. Title, max and progress are stored in fields and pushed to the
 * views when they exist, so they can be set before or after onCreate. The back key is swallowed
 * and outside taps are ignored, so only code can close it.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltebex.sns.R;

public class UpgradeProgressDialog extends AlertDialog {
    ProgressBar progressBar;
    TextView tvTitle;
    String title;
    int max = 100;
    int process = 0;
    TextView tvProcess;

    public UpgradeProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_processbar);// 加载布局文件
        progressBar = findViewById(R.id.progressBar);

        progressBar.setProgress(process);
        progressBar.setMax(max);
        tvTitle = findViewById(R.id.txt_title);
        if (!TextUtils.isEmpty(this.title)) {
            tvTitle.setText(title);
        }
        setCanceledOnTouchOutside(false);
        tvProcess=findViewById(R.id.txt_process);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the first back press, so Dialog's default back handling does not
        // cancel it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTitle(String title) {
        this.title = title;
        if(tvTitle!=null) {
            tvTitle.setText(title);
        }
    }

    public void setMax(int max) {
        this.max = max;
        if(progressBar!=null) {
            progressBar.setMax(max);
        }
    }

    public void setProgress(int process) {
        this.process = process;
        if(progressBar!=null) {
            progressBar.setProgress(process);
        }
        if(tvProcess!=null){
            // Shows the raw value with a percent sign; for example, 42 becomes "42%", which reads
            // as a percentage when max is 100.
            tvProcess.setText(process+"%");
        }
    }

}
