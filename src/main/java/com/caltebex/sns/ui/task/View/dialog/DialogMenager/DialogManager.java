/*
 * Shows DialogQueue dialogs one at a time, in the order they were added: each dismiss removes the
 * head and shows the next one. All three methods synchronize on the manager.
 */
package com.caltebex.sns.ui.task.View.dialog.DialogMenager;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理类
 */
public class DialogManager {

    /**
     * dialog 队列
     */
    List<DialogQueue> dialogList = new ArrayList<>();

    public DialogManager() {
    }

    /**
     * 加入队列
     *
     * @param dialogQueue
     */
    public synchronized void addQueue(DialogQueue dialogQueue) {
        dialogQueue.setDialogManager(this);
        dialogList.add(dialogQueue);
        // A size of 1 means the list was empty before this add, so the new dialog shows at once;
        // otherwise it waits until the dialogs ahead of it are dismissed.
        if (dialogList.size() == 1) {
            nexDialog();
        }
    }

    /**
     * 弹出队列中下一个弹窗
     */
    public synchronized void nexDialog() {
        if (dialogList.size() > 0) {
            DialogQueue dialog = dialogList.get(0);
            dialog.show();
        }
    }

    /**
     * 删除队列第一个
     */
    public synchronized void removeFirst() {
        if (dialogList.size() > 0) {
            dialogList.remove(0);
        }
    }
}
