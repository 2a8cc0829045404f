/*
 * Callback that reports the tapped row index from SelectRecordDialog to its owner.
 */
package com.caltebex.sns.ui.task.View.dialog.selectRecord;

public interface OnSelectRecordPosition {
    void selectPosition(int position);
}
