/*
 * Dialog base class that, once addQueue gives it a manager, hands control back to that manager on
 * dismiss so the next queued dialog appears.
 */
package com.caltebex.sns.ui.task.View.dialog.DialogMenager;

import android.app.Dialog;
import android.content.Context;

/**
 * 加入了队列操作的 dialog基类
 */
public class DialogQueue extends Dialog {
    /**
     * 队列管理
     */
    DialogManager dialogManager ;

    public DialogQueue(Context context) {
        super(context);
    }


    /**
     * 设置队列管理
     * @param dialogManager
     */
    public void setDialogManager(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogManager != null) {
            // The head must be removed before nexDialog runs, or nexDialog would show this same
            // dialog again; the 100 ms sleep runs on the calling thread.
            dialogManager.removeFirst();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dialogManager.nexDialog();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
