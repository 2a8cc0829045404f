package com.caltebex.sns.data.http.model;

public class ShareCodeModel {
    /** 我的邀请码 */
    private String code;
    /** 我已绑定的邀请人的邀请码，未绑定为空 */
    private String inviterCode;

    public String getCode() {
        return code;
    }

    public String getInviterCode() {
        return inviterCode;
    }
}
