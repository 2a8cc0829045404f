package com.caltebex.sns.data.http.model;

/**
 * 入群申请：id 为申请 id（family/approve 的 aid）
 */
public class AuditUserBean {
    private int id;
    private int uid;
    private String nickName;
    private String headImgUrl;
    private String desc;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getDesc() {
        return desc;
    }
}
