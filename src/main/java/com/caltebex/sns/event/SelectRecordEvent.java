/*
 * Wraps the chosen RecordBean, given at construction and replaceable through the setter; the
 * reference is kept as passed.
 */
package com.caltebex.sns.event;

import com.caltebex.sns.data.model.RecordBean;

public class SelectRecordEvent {
    private RecordBean recordBean;

    public SelectRecordEvent(RecordBean recordBean) {
        this.recordBean = recordBean;
    }

    public RecordBean getRecordBean() {
        return recordBean;
    }

    public void setRecordBean(RecordBean recordBean) {
        this.recordBean = recordBean;
    }
}
