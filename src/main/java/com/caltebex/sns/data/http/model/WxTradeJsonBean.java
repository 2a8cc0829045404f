/*
 * Holds one clickable chat text item: the display text, an action, a color and a parameter, with
 * setters to change each one after construction.
 */
package com.caltebex.sns.data.http.model;

public class WxTradeJsonBean {
    /**
     * text : 设置通话权限申请
     * action : setVoiceStatus
     * color : #ff0000
     * param : xxxxx
     */

    private String text;
    private String action;//点击后的操作 http跳转地址    聊天页面打开链接
    private String color;
    private String param;

    /**
     * The parameters come in color, param, action, text order, unlike the fields, so the sample
     * above becomes new WxTradeJsonBean("#ff0000", "xxxxx", "setVoiceStatus", "设置通话权限申请"). This is
     * the only constructor, so every instance starts with all four values supplied.
     */
    public WxTradeJsonBean(String color, String param, String action, String text) {
        this.text = text;
        this.action = action;
        this.color = color;
        this.param = param;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public String getColor() {
        return color;
    }

    public String getParam() {
        return param;
    }
}
