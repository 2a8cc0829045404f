/*
 * Wraps one QnRtcMessage, set in the constructor; the setter can later swap in another message on
 * the same event.
 */
package com.caltebex.sns.event;

import com.caltebex.sns.im.message.QnRtcMessage;

public class QnCallEvent {
    private QnRtcMessage qnRtcMessage;

    public QnCallEvent(QnRtcMessage qnRtcMessage) {
        this.qnRtcMessage = qnRtcMessage;
    }

    public QnRtcMessage getQnRtcMessage() {
        return qnRtcMessage;
    }

    public void setQnRtcMessage(QnRtcMessage qnRtcMessage) {
        this.qnRtcMessage = qnRtcMessage;
    }
}
