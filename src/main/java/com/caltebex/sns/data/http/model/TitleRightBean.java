/*
 * Holds an image address with a param string and an action string, each set and read through plain
 * accessors. Nothing here interprets action or param.
 */
package com.caltebex.sns.data.http.model;

public class TitleRightBean {

    /**
     * imgUrl : 图片地址
     * param :
     * action :
     */

    private String imgUrl;
    private String param;
    private String action;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getParam() {
        return param;
    }

    public String getAction() {
        return action;
    }
}
