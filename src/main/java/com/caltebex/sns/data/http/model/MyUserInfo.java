/*
 * Extends UserInfo with extra profile data: real name, ID number, modify* values for nickname,
 * head image, signature and wxCode, a visit count, and a certify task id and amount. It overrides
 * the verifyIdcard, verifyMobile and userCertify accessors to read and write fields inherited from
 * UserInfo, so that state stays in the superclass. All added fields are package-private Strings
 * with plain accessors.
 */
package com.caltebex.sns.data.http.model;

import java.io.Serializable;

/**
 * Main 个人信息 Model
 */

public class MyUserInfo extends UserInfo implements Serializable {

    String realName;

    /**
     * verifyIdcard is not declared in this class, so this override reads and writes the inherited
     * field directly rather than calling super; verifyMobile and userCertify below work the same
     * way.
     */
    @Override
    public int getVerifyIdcard() {
        return verifyIdcard;
    }

    @Override
    public void setVerifyIdcard(int verifyIdcard) {
        this.verifyIdcard = verifyIdcard;
    }


    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    /**
     * 身份证号码
     */
    String idCardNum;

    /**
     * This class never copies a modify* value into any other field, so each modify* value and its
     * counterpart stay separate until a caller acts on them.
     */
    String modifyNickName;
    String modifyHeadImg;
    String modifySignature;

    /**
     * 审核中
     */
    public String getModifyNickName() {
        return modifyNickName;
    }

    public void setModifyNickName(String modifyNickName) {
        this.modifyNickName = modifyNickName;
    }

    public String getModifyHeadImg() {
        return modifyHeadImg;
    }

    public void setModifyHeadImg(String modifyHeadImg) {
        this.modifyHeadImg = modifyHeadImg;
    }

    public String getModifySignature() {
        return modifySignature;
    }

    public void setModifySignature(String modifySignature) {
        this.modifySignature = modifySignature;
    }

    @Override
    public int getVerifyMobile() {
        return verifyMobile;
    }

    @Override
    public void setVerifyMobile(int verifyMobile) {
        this.verifyMobile = verifyMobile;
    }

    @Override
    public int getUserCertify() {
        return userCertify;
    }

    @Override
    public void setUserCertify(int userCertify) {
        this.userCertify = userCertify;
    }

    /**
     * visitCount is stored as a String, so callers must parse it before doing arithmetic.
     */
    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    String visitCount;

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    String wxCode;


    public String getModifyWxCode() {
        return modifyWxCode;
    }

    public void setModifyWxCode(String modifyWxCode) {
        this.modifyWxCode = modifyWxCode;
    }

    String modifyWxCode;

    /**
     * 实名任务id
     */
    public String getUserCertifyTaskId() {
        return userCertifyTaskId;
    }

    public void setUserCertifyTaskId(String userCertifyTaskId) {
        this.userCertifyTaskId = userCertifyTaskId;
    }

    /**
     * 实名任务金额
     */
    public String getUserCertifyMoney() {
        return userCertifyMoney;
    }

    public void setUserCertifyMoney(String userCertifyMoney) {
        this.userCertifyMoney = userCertifyMoney;
    }

    /**
     * userCertifyMoney is a String, not a BigDecimal, so nothing checks it as a number; parse it
     * before comparing or adding amounts.
     */
    String userCertifyTaskId;

    String userCertifyMoney;

}
