/*
 * Wraps one RedBean, set in the constructor and replaceable through the setter; it holds no other
 * state.
 */
package com.caltebex.sns.event;

import com.caltebex.sns.data.model.RedBean;

public class TaskRedDialogEvent {
    private RedBean redBean;

    public TaskRedDialogEvent(RedBean redBean) {
        this.redBean = redBean;
    }

    public RedBean getRedBean() {
        return redBean;
    }

    public void setRedBean(RedBean redBean) {
        this.redBean = redBean;
    }
}
