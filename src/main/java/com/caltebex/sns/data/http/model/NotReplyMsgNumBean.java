/*
 * Holds message counters: two top-level ints and a nested IntimateNotReplyEntity with its own pair
 * of counts, all stored as given with no totals computed.
 */
package com.caltebex.sns.data.http.model;

public class NotReplyMsgNumBean {

    /**
     * fateNotReplyMsgNum : 0
     * intimateNotReply : {"notReplyMsgNum":0,"notReplyUserNum":0}
     * notReplyMsgNum : 0
     */

    private int fateNotReplyMsgNum;
    /**
     * Stays null when setIntimateNotReply was never called, so callers need a null check before
     * reading the nested counts.
     */
    private IntimateNotReplyEntity intimateNotReply;
    private int notReplyMsgNum;

    public void setFateNotReplyMsgNum(int fateNotReplyMsgNum) {
        this.fateNotReplyMsgNum = fateNotReplyMsgNum;
    }

    public void setIntimateNotReply(IntimateNotReplyEntity intimateNotReply) {
        this.intimateNotReply = intimateNotReply;
    }

    public void setNotReplyMsgNum(int notReplyMsgNum) {
        this.notReplyMsgNum = notReplyMsgNum;
    }

    public int getFateNotReplyMsgNum() {
        return fateNotReplyMsgNum;
    }

    public IntimateNotReplyEntity getIntimateNotReply() {
        return intimateNotReply;
    }

    public int getNotReplyMsgNum() {
        return notReplyMsgNum;
    }

    /**
     * Its notReplyMsgNum is a separate field from the outer field of the same name; nothing here
     * adds or compares them. As a non-static inner class, plain Java creates it only through an
     * outer instance.
     */
    public class IntimateNotReplyEntity {
        /**
         * notReplyMsgNum : 0
         * notReplyUserNum : 0
         */

        private int notReplyMsgNum;
        private int notReplyUserNum;

        public void setNotReplyMsgNum(int notReplyMsgNum) {
            this.notReplyMsgNum = notReplyMsgNum;
        }

        public void setNotReplyUserNum(int notReplyUserNum) {
            this.notReplyUserNum = notReplyUserNum;
        }

        public int getNotReplyMsgNum() {
            return notReplyMsgNum;
        }

        public int getNotReplyUserNum() {
            return notReplyUserNum;
        }
    }
}
