/*
 * Holds a set of system options: many URL strings, share texts, a forced dialog's title,
 * description and address, a banner list, and int or wrapper flags. Every method only stores or
 * returns one field, and nothing validates, combines or derives values. Primitive int fields read
 * as 0 until set, while String, List, Boolean and Integer fields read as null, so callers must
 * tell an unset option from a set one. BannerList describes each banner entry with an image, name,
 * action address, id, tag, status and limit text.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class SysOption {
    /**
     * These URL fields are plain strings, and nothing here checks that they are well-formed
     * addresses.
     */
    private String fuwuUrl;
    private String yinsiUrl;
    private String helpPageUrl;
    private String shareDetailUrl;
    /**
     * Null until setBannerList is called. The list is stored and returned as the same reference,
     * so changes made through getBannerList show up in this object.
     */
    private List<BannerList> bannerList;
    private String shareDescGirl;
    private String shareDescBoy;
    private String forceDialogUrl;
    private String forceDialogTitle;
    private String forceDialogDesc;
    private String zhuBoWeekInfoUrl;
    /**
     * Stored as a primitive int, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int autoCheckAgreement;
    //聊天页面的提示
    private String chatTopTip;
    private int jumpHeadImage;
    private String yzhUrl;
    private String gmUrl;
    private String bannerListUrl;
    /**
     * aaa is a plain string with a matching getter and setter, and nothing else in this class
     * reads it.
     */
    private String aaa;
    /**
     * Boolean rather than boolean, so getStartLogin can return null. Unboxing it directly, as in
     * an if condition, throws NullPointerException when it is unset.
     */
    private Boolean startLogin;
    /**
     * Integer may be null when unset, and unboxing getAutoHelloInterval into an int then throws
     * NullPointerException, so check for null first. No unit for the interval is fixed here.
     */
    private Integer autoHelloInterval;
    /**
     * askPermission, auditLogin and showAccountLogin are primitive ints that default to 0, with no
     * separate unset state.
     */
    private int askPermission;
    private int auditLogin;
    private int showAccountLogin;
    /**
     * An Integer like autoHelloInterval, with the same null case when it is unboxed.
     */
    private Integer showShare;
    private String chargeUrl;
    private String chargeRuleUrl;

    public void setAaa(String aaa) {
        this.aaa = aaa;
    }

    public String getAaa() {
        return aaa;
    }

    public void setShareDescBoy(String shareDescBoy) {
        this.shareDescBoy = shareDescBoy;
    }

    public String getShareDescBoy() {
        return shareDescBoy;
    }

    public void setFuwuUrl(String fuwuUrl){
        this.fuwuUrl = fuwuUrl;
    }
    public String getFuwuUrl(){
        return fuwuUrl;
    }

    public void setHelpPageUrl(String helpPageUrl){
        this.helpPageUrl = helpPageUrl;
    }
    public String getHelpPageUrl(){
        return helpPageUrl;
    }

    public void setShareDetailUrl(String shareDetailUrl){
        this.shareDetailUrl = shareDetailUrl;
    }
    public String getShareDetailUrl(){
        return shareDetailUrl;
    }

    public void setYinsiUrl(String yinsiUrl){
        this.yinsiUrl = yinsiUrl;
    }
    public String getYinsiUrl(){
        return yinsiUrl;
    }

    public void setForceDialogUrl(String forceDialogUrl){
        this.forceDialogUrl = forceDialogUrl;
    }
    public String getForceDialogUrl(){
        return forceDialogUrl;
    }

    public void setBannerList(List<BannerList> bannerList){
        this.bannerList = bannerList;
    }
    public List<BannerList> getBannerList(){
        return bannerList;
    }

    public void setZhuBoWeekInfoUrl(String zhuBoWeekInfoUrl){
        this.zhuBoWeekInfoUrl = zhuBoWeekInfoUrl;
    }
    public String getZhuBoWeekInfoUrl(){
        return zhuBoWeekInfoUrl;
    }

    public void setShareDescGirl(String shareDescGirl){
        this.shareDescGirl = shareDescGirl;
    }
    public String getShareDescGirl(){
        return shareDescGirl;
    }

    public void setForceDialogDesc(String forceDialogDesc){
        this.forceDialogDesc = forceDialogDesc;
    }
    public String getForceDialogDesc(){
        return forceDialogDesc;
    }

    public void setChatTopTip(String chatTopTip){
        this.chatTopTip = chatTopTip;
    }
    public String getChatTopTip(){
        return chatTopTip;
    }

    public void setForceDialogTitle(String forceDialogTitle){
        this.forceDialogTitle = forceDialogTitle;
    }
    public String getForceDialogTitle(){
        return forceDialogTitle;
    }

    public Boolean getStartLogin() {
        return startLogin;
    }

    public void setStartLogin(Boolean startLogin) {
        this.startLogin = startLogin;
    }

    public int getShowAccountLogin() {
        return showAccountLogin;
    }

    public void setShowAccountLogin(int showAccountLogin) {
        this.showAccountLogin = showAccountLogin;
    }

    public int getAuditLogin() {
        return auditLogin;
    }

    public void setAuditLogin(int auditLogin) {
        this.auditLogin = auditLogin;
    }

    public int getAskPermission() {
        return askPermission;
    }

    public void setAskPermission(int askPermission) {
        this.askPermission = askPermission;
    }

    public int getAutoCheckAgreement() {
        return autoCheckAgreement;
    }

    public void setAutoCheckAgreement(int autoCheckAgreement) {
        this.autoCheckAgreement = autoCheckAgreement;
    }

    public String getChargeUrl() {
        return chargeUrl;
    }

    public void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }

    public String getChargeRuleUrl() {
        return chargeRuleUrl;
    }

    public void setChargeRuleUrl(String chargeRuleUrl) {
        this.chargeRuleUrl = chargeRuleUrl;
    }

    public int getJumpHeadImage() {
        return jumpHeadImage;
    }

    public void setJumpHeadImage(int jumpHeadImage) {
        this.jumpHeadImage = jumpHeadImage;
    }

    public String getYzhUrl() {
        return yzhUrl;
    }

    public void setYzhUrl(String yzhUrl) {
        this.yzhUrl = yzhUrl;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public void setGmUrl(String gmUrl) {
        this.gmUrl = gmUrl;
    }

    public String getBannerListUrl() {
        return bannerListUrl;
    }

    public void setBannerListUrl(String bannerListUrl) {
        this.bannerListUrl = bannerListUrl;
    }

    public Integer getAutoHelloInterval() {
        return autoHelloInterval;
    }

    public void setAutoHelloInterval(Integer autoHelloInterval) {
        this.autoHelloInterval = autoHelloInterval;
    }

    public Integer getShowShare() {
        return showShare;
    }

    public void setShowShare(Integer showShare) {
        this.showShare = showShare;
    }

    /**
     * A non-static inner class, so each BannerList needs an enclosing SysOption and is created as
     * option.new BannerList().
     */
    public class BannerList{
        private String imgUrl;
        private String name;
        private String actionUrl;
        /**
         * id and status are primitive ints that read as 0 until set. The other BannerList fields
         * are strings that read as null.
         */
        private int id;
        private String tag;
        private int status;
        /**
         * A free-form string that nothing here parses or applies as a limit.
         */
        private String limitInfo;

        public void setImgUrl(String imgUrl){
            this.imgUrl = imgUrl;
        }
        public String getImgUrl(){
            return imgUrl;
        }

        public void setName(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }

        public void setActionUrl(String actionUrl){
            this.actionUrl = actionUrl;
        }
        public String getActionUrl(){
            return actionUrl;
        }

        public void setId(int id){
            this.id = id;
        }
        public int getId(){
            return id;
        }

        public void setTag(String tag){
            this.tag = tag;
        }
        public String getTag(){
            return tag;
        }

        public void setStatus(int status){
            this.status = status;
        }
        public int getStatus(){
            return status;
        }

        public String getLimitInfo() {
            return limitInfo;
        }

        public void setLimitInfo(String limitInfo) {
            this.limitInfo = limitInfo;
        }
    }
}
