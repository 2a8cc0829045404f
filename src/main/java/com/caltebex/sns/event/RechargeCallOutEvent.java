/*
 * Holds only an int process flag, initialised to 0 until set.
 */
package com.caltebex.sns.event;

public class RechargeCallOutEvent {
    int isProcess = 0;

    public int getIsProcess() {
        return isProcess;
    }

    public void setIsProcess(int isProcess) {
        this.isProcess = isProcess;
    }
}
