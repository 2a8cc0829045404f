// Stand-in for com.king.app.dialog.AppDialog (AppUpdater library, older API than the served one): one shared dialog with a title, a text and OK / cancel buttons.
package com.king.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AppDialog {
    public static final AppDialog INSTANCE = new AppDialog();
    private Dialog dialog;

    private AppDialog() {
    }

    public void showDialog(Context context, AppDialogConfig config) {
        dismissDialog();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView title = new TextView(context);
        title.setText(config.title);
        title.setTextSize(18);
        root.addView(title);
        TextView content = new TextView(context);
        content.setText(config.content);
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (!config.hideCancel) {
            Button cancel = new Button(context);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> dismissDialog());
            buttons.addView(cancel);
        }
        Button ok = new Button(context);
        ok.setText(config.ok != null ? config.ok : "确定");
        ok.setOnClickListener(v -> {
            if (config.onClickOk != null) {
                config.onClickOk.onClick(v);
            } else {
                dismissDialog();
            }
        });
        buttons.addView(ok);
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCancelable(!config.hideCancel);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the activity is gone
            }
            dialog = null;
        }
    }
}
