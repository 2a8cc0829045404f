// Part of the backend stand-in for the app's own server: a user of the state.
package com.caltebex.sns.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A user in the state. The field names are the JSON keys of the app's UserInfo / MyUserInfo
 * (the user info is this object serialized, minus SnsServer.HIDDEN). age, verifyMobile, follower
 * and following are derived by State.info. The modify* fields hold edits awaiting review
 * (State.approve applies them).
 */
public class User {
    public int id;
    /** 32 hex characters. */
    public String userId;
    /** The short id the Me page shows. */
    public String sid;
    public String username;
    public String password;
    public String mobile;
    public String nickName;
    /** 0 not chosen, 1 male, 2 female. */
    public int sex;
    public String headImgUrl;
    /** yyyy-MM-dd. */
    public String birthday;
    public int age;
    public String signature;
    public String prov;
    public String city;
    public String industry;
    public String occupation;
    public String height;
    public String weight;
    public String income;
    public String education;
    public String marital_status;
    public String make_friends;
    public String emotional_experience;
    public String accept_live;
    public String accept_tryst;
    public String wxCode;
    public String voiceMessageUrl;
    public String modifyNickName;
    public String modifyHeadImg;
    public String modifySignature;
    public String modifyVoiceMessageUrl;
    public String modifyWxCode;
    public String realName;
    public String idCardNum;
    /** 0 before the profile completion (user/userInit), then 1. */
    public int isInit;
    public int verifyMobile;
    public int verifyIdcard;
    public int userCertify;
    /** A real-name certification task set for the user (MainActivity then requires the certification). */
    public String userCertifyTaskId;
    public String userCertifyMoney;
    /** The face verification started by user_certify/alipay_init. */
    public String certifyId;
    /** The WeChat account the user signed in with (login/loginWeChat). */
    public String wxOpenId;
    public int tuhaoLevel;
    public int meiliLevel;
    public int follower;
    public int following;
    public int visitCount;
    public int onlineStatus;
    public String onlineDesc;
    public int priceMesg;
    public int priceVoice;
    public int priceVideo;
    public int diamonds;
    public int diamonds2;
    public BigDecimal balance = BigDecimal.ZERO;
    public int qsnMode;
    public int qsnNotAsk;
    public String qsnPsw;
    public int fromUid;
    public String channel;
    public String rongToken;
    public long ctime;
    public List<JsonObject> photoList = new ArrayList<>();
}
