/*
 * Declares Retrofit endpoints for the signed-in user's profile, phone codes, call and price
 * settings, logs, visitors, tasks, identity checks, reports and wallet. Each method only builds a
 * Call; nothing is sent until the caller runs execute or enqueue, and the converter then parses
 * the body into ApiBean wrapping the declared type. Every method except getCommissionRate is a
 * form-encoded POST, and the @Field values become the body keys, so a Java parameter name such as
 * lid never reaches the server. Paths have no leading slash, so Retrofit resolves them against the
 * base URL. The interface holds no state beyond constants, and the shown code needs no call order.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.IdCardBean;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.ReportTypeBean;
import com.caltebex.sns.data.http.model.RewardBean;
import com.caltebex.sns.data.http.model.ShouHuList;
import com.caltebex.sns.data.http.model.TaskBean;
import com.caltebex.sns.data.http.model.TaskMsg;
import com.caltebex.sns.data.http.model.TitleRightBean;
import com.caltebex.sns.data.http.model.TodayStat;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.data.http.model.UserBankInfo;
import com.caltebex.sns.data.http.model.UserFriendly;
import com.caltebex.sns.data.http.model.UserIncome;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.model.UserInfoVisit;
import com.caltebex.sns.data.http.model.UserTakeMoney;
import com.caltebex.sns.data.http.model.VerifyIdCardInfoBean;
import com.caltebex.sns.data.http.model.VoiceSignatureBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit.create turns this interface into an implementation, so every path below hangs off the
 * same base URL, and changing that URL moves all endpoints together.
 */
public interface UserService {
    /**
     * Interface fields are implicitly public, static and final, so these are compile-time string
     * constants read as UserService.USER_MODIFY_TYPE_NICKNAME and so on.
     */
    String USER_MODIFY_TYPE_NICKNAME = "nickname";
    String USER_MODIFY_TYPE_SEX = "sex";
    String USER_MODIFY_TYPE_SIGNATURE = "signature";
    String USER_MODIFY_TYPE_BIRTHDAY = "birthday";
    String USER_MODIFY_TYPE_HEADER_IMG = "header_img";

    /**
     * 初始化用户信息
     */
    @FormUrlEncoded
    @POST("user/userInit")
    Call<ApiBean<UserInfo>> userInit(@Field("sex") int sex, @Field("nickName") String nickName, @Field("headImgUrl") String headImgUrl, @Field("birthday") String birthday, @Field("fromUid") int pFromUid);

    /**
     * 手机号登录之前请求验证码
     */
    @FormUrlEncoded
    @POST("login/sendSms")
    Call<ApiBean<Boolean>> LoginSendSms(@Field("mobile") String mobile);

    /**
     * Posts the keys time, wp and geTuiClientId; Retrofit writes the long time in decimal, so a
     * value of 42 travels as the text 42, and the reply carries only a Boolean.
     */
    @FormUrlEncoded
    @POST("user/main")
    Call<ApiBean<Boolean>> main(@Field("time") long time, @Field("wp") String wp, @Field("geTuiClientId") String geTuiClientId);

    /**
     * 修改用户头像
     */
    @FormUrlEncoded
    @POST("user/modifyHeaderImg")
    Call<ApiBean<Object>> modifyHeaderImg(@Field("headImageUrl") String headImageUrl);

    /**
     * 修改用户签名
     */
    @FormUrlEncoded
    @POST("user/modifySignature")
    Call<ApiBean<Object>> modifySignature(@Field("sign") String sign);

    /**
     * 修改用户昵称
     */
    @FormUrlEncoded
    @POST("user/modifyNickName")
    Call<ApiBean<Object>> modifyNickName(@Field("nickName") String nickName);

    /**
     * 修改用户生日
     */
    @FormUrlEncoded
    @POST("user/modifyBirthday")
    Call<ApiBean<Object>> modifyBirthday(@Field("birthday") String birthday);

    /**
     * 修改身高
     */
    @FormUrlEncoded
    @POST("user/modifyHeight")
    Call<ApiBean<Object>> modifyHeight(@Field("height") String height);

    /**
     * 修改体重
     */
    @FormUrlEncoded
    @POST("user/modifyWeight")
    Call<ApiBean<Object>> modifyWeight(@Field("weight") String weight);

    /**
     * 修改婚姻状况
     */
    @FormUrlEncoded
    @POST("user/modifyMaritalStatus")
    Call<ApiBean<Object>> modifyMaritalStatus(@Field("maritalStatus") String maritalStatus);

    /**
     * 修改学历
     */
    @FormUrlEncoded
    @POST("user/modifyEducation")
    Call<ApiBean<Object>> modifyEducation(@Field("education") String education);

    /**
     * 修改交友意向
     */
    @FormUrlEncoded
    @POST("user/modifyMakeFriends")
    Call<ApiBean<Object>> modifyMakeFriends(@Field("makeFriends") String makeFriends);

    /**
     * 修改情感经历
     */
    @FormUrlEncoded
    @POST("user/modifyEmotionalExperience")
    Call<ApiBean<Object>> modifyEmotionalExperience(@Field("emotionalExperience") String emotionalExperience);

    /**
     * 修改收入
     */
    @FormUrlEncoded
    @POST("user/modifyIncome")
    Call<ApiBean<Object>> modifyIncome(@Field("income") String income);

    /**
     * 修改接听开关
     */
    @FormUrlEncoded
    @POST("user/modifyAcceptLive")
    Call<ApiBean<Object>> modifyAcceptLive(@Field("acceptLive") String acceptLive);

    /**
     * 修改约会留言
     */
    @FormUrlEncoded
    @POST("user/modifyAcceptTryst")
    Call<ApiBean<Object>> modifyAcceptTryst(@Field("acceptTryst") String acceptTryst);

    /**
     * 修改接听专属留言
     */
    @FormUrlEncoded
    @POST("user/modifyVoiceMessage")
    Call<ApiBean<Object>> modifyVoiceMessage(@Field("voiceUrl") String voiceUrl);

    /**
     * 上传语音留言地址
     */
    @FormUrlEncoded
    @POST("user/modifyVoiceMessageUrl")
    Call<ApiBean<Object>> modifyVoiceMessageUrl(@Field("voiceMessageUrl") String voiceMessageUrl);

    /**
     * 上传微信号信息
     */
    @FormUrlEncoded
    @POST("user/modifyWxCode")
    Call<ApiBean<Boolean>> modifyWxCode(@Field("wxCode") String wxCode);

    /**
     * 上传截图
     */
    @FormUrlEncoded
    @POST("user/screenshot")
    Call<ApiBean<Object>> screenshot(@Field("imgUrl") String imgUrl);

    /**
     * 查看用户自己信息
     */
    @FormUrlEncoded
    @POST("user/myUserInfo")
    Call<ApiBean<MyUserInfo>> myUserInfo(@Field("long") long timestamp);

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("user/modifyUserInfo")
    Call<ApiBean<Object>> modifyUserInfo(@Field("type") String type, @Field("value") String value);

    /**
     * Sends the target id as the toUserId text key and reads back a String payload, while most
     * other calls here pass user ids as int.
     */
    @FormUrlEncoded
    @POST("user/placeholder")
    Call<ApiBean<String>> placeholder(@Field("toUserId") String toUserId);

    /**
     * 获取临时token
     */
    @FormUrlEncoded
    @POST("user/getTempToken")
    Call<ApiBean<String>> getTempToken(@Field("long") long timestamp);

    /**
     * 发送短信生成验证码
     */
    @FormUrlEncoded
    @POST("user/sendSms")
    Call<ApiBean<Boolean>> sendSms(@Field("mobile") String mobile);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("user/checkCode")
    Call<ApiBean<Boolean>> checkCode(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 记录开关状态
     */
    @FormUrlEncoded
    @POST("user/setCallStatus")
    Call<ApiBean<Object>> setCallStatus(@Field("isVoice") int isVoice, @Field("isVideo") int isVideo);

    /**
     * 修改私信视频接听
     */
    @FormUrlEncoded
    @POST("user/modifyVideoStatus")
    Call<ApiBean<Object>> modifyVideoStatus(@Field("isVideo") int isVideo);

    /**
     * 修改私信语音接听
     */
    @FormUrlEncoded
    @POST("user/modifyVoiceStatus")
    Call<ApiBean<Object>> modifyVoiceStatus(@Field("isVoice") int isVoice);

    /**
     * 修改私信消息价格
     */
    @FormUrlEncoded
    @POST("user/modifyPriceMesg")
    Call<ApiBean<Object>> modifyPriceMesg(@Field("price") int price);

    /**
     * 修改语音价格
     */
    @FormUrlEncoded
    @POST("user/modifyPriceVoice")
    Call<ApiBean<Object>> modifyPriceVoice(@Field("price") int price);

    /**
     * 修改视频价格
     */
    @FormUrlEncoded
    @POST("user/modifyPriceVideo")
    Call<ApiBean<Object>> modifyPriceVideo(@Field("price") int price);

    /**
     * 上传日志
     */
    @FormUrlEncoded
    @POST("user/log")
    Call<ApiBean<Object>> log(@Field("log") String log);

    /**
     * 埋点记录
     */
    @FormUrlEncoded
    @POST("user/clickLog")
    Call<ApiBean<Object>> clickLog(@Field("action") String action, @Field("param") String param);

    /**
     * 修改地区
     */
    @FormUrlEncoded
    @POST("user/modifyArea")
    Call<ApiBean<Integer>> modifyArea(@Field("prov") String province, @Field("city") String city);

    /**
     * 修改行业及职业
     */
    @FormUrlEncoded
    @POST("user/modifyDirection")
    Call<ApiBean<Integer>> modifyDirection(@Field("industry") String industry, @Field("occupation") String occupation);

    /**
     * 上传应用日志地址
     */
    @FormUrlEncoded
    @POST("user/app_log")
    Call<ApiBean<Object>> app_log(@Field("logUrl") String logUrl);

    /**
     * 查看用户简要信息
     */
    @FormUrlEncoded
    @POST("user/myUserInfoSimple")
    Call<ApiBean<UserInfo>> myUserInfoSimple(@Field("long") long timestamp);

    @FormUrlEncoded
    @POST("user/isSight")
    Call<ApiBean<Boolean>> isSight(@Field("long") long timestamp);

    /**
     * 获取佣金比例
     */
    @POST("user/getCommissionRate")
    Call<ApiBean<Map>> getCommissionRate();

    /**
     * 获取未读访客数量
     */
    @FormUrlEncoded
    @POST("user/unReadVisitCount")
    Call<ApiBean<Integer>> unReadVisitCount(@Field("t") long currentTimeMillis);

    /**
     * Paged by a single pageId key with no page size sent, unlike myList, which sends both pageNum
     * and pageSize.
     */
    @FormUrlEncoded
    @POST("user/visitList")
    Call<ApiBean<Page<UserInfoVisit>>> visitList(@Field("pageId") int page);

    /**
     * Another timestamp-only query whose whole answer is one Boolean inside ApiBean.
     */
    @FormUrlEncoded
    @POST("user/isUpload")
    Call<ApiBean<Boolean>> isUpload(@Field("long") long timestamp);

    /**
     * Lives under userOnline rather than user on the same base URL; statDay goes as the given
     * string, duration and total as decimal ints.
     */
    @FormUrlEncoded
    @POST("userOnline/report")
    Call<ApiBean<Boolean>> report(@Field("statDay") String statDay, @Field("duration") int duration, @Field("total") int total);

    /**
     * Returns the TodayStat model; the only input is the timestamp field.
     */
    @FormUrlEncoded
    @POST("user/statToday")
    Call<ApiBean<TodayStat>> statToday(@Field("long") long timestamp);

    /**
     * Both paihan calls take a user id as int, but the form key is uid here and toUid in
     * getGiveAmount, so the two keys must not be swapped.
     */
    @FormUrlEncoded
    @POST("paihan/shouhu_list")
    Call<ApiBean<List<ShouHuList>>> getShouHuList(@Field("uid") int lid);

    /**
     * The reply is a single Integer for the user id sent as toUid.
     */
    @FormUrlEncoded
    @POST("paihan/giveAmount")
    Call<ApiBean<Integer>> getGiveAmount(@Field("toUid") int lid);

    /**
     * Posts under userTask and has no link to WeiXinService.showButton, which shares the name but
     * uses another path and a toUid field.
     */
    @FormUrlEncoded
    @POST("userTask/showButton")
    Call<ApiBean<Boolean>> showButton(@Field("long") long timestamp);

    /**
     * Returns one TaskBean, not a page or a list, so no paging keys are sent.
     */
    @FormUrlEncoded
    @POST("userTask/getTaskList")
    Call<ApiBean<TaskBean>> getTaskList(@Field("long") long timestamp);

    /**
     * Posts under user_list and parses the reply into TitleRightBean.
     */
    @FormUrlEncoded
    @POST("user_list/headerButton")
    Call<ApiBean<TitleRightBean>> headerButton(@Field("long") long timestamp);

    /**
     * Sends both paging keys in parameter order, so pageNum 2 and pageSize 20 give the body
     * pageNum=2&pageSize=20.
     */
    @FormUrlEncoded
    @POST("weekReward/myList")
    Call<ApiBean<Page<RewardBean>>> myList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("user_sign_in/triggerSignIn")
    Call<ApiBean<TaskMsg>> triggerSignIn(@Field("long") long timestamp);

    /**
     * 签到列表
     */
    @FormUrlEncoded
    @POST("user_sign_in/signInList")
    Call<ApiBean<List<TaskMsg>>> signInList(@Field("long") long timestamp);

    /**
     * 判断是否已经签到
     */
    @FormUrlEncoded
    @POST("user_sign_in/isTodaySignIn ")
    Call<ApiBean<TaskMsg>> isTodaySignIn(@Field("long") long timestamp);

    /**
     * The int id goes under the uid key and the reply parses into UserFriendly.
     */
    @FormUrlEncoded
    @POST("user/friendly")
    Call<ApiBean<UserFriendly>> friendly(@Field("uid") int lid);

    /**
     * Posts under userFriendly and returns a count as Integer.
     */
    @FormUrlEncoded
    @POST("userFriendly/getNoReplyMsgNum")
    Call<ApiBean<Integer>> getNoReplyMsgNum(@Field("long") long timestamp);


    /**
     * Sends the name, card number and two image URLs as plain form text; no file bytes travel in
     * this request, only the URL strings.
     */
    @FormUrlEncoded
    @POST("userAuthInfo/reportInfo")
    Call<ApiBean<Boolean>> reportInfo(@Field("name") String name, @Field("card") String card, @Field("positiveUrl") String positiveUrl, @Field("negativeUrl") String negativeUrl);

    /**
     * Each double is turned to text with its toString form unless a converter factory supplies a
     * string converter, so 0.0001 would be sent as 1.0E-4.
     */
    @FormUrlEncoded
    @POST("user_area/reportUserArea")
    Call<ApiBean<Object>> reportUserArea(@Field("longitude") double longitude, @Field("latitude") double latitude);

    /**
     * Timestamp-only query whose result parses into VerifyIdCardInfoBean.
     */
    @FormUrlEncoded
    @POST("user/verifyIdcardInfo")
    Call<ApiBean<VerifyIdCardInfoBean>> verifyIdcardInfo(@Field("long") long timestamp);

    /**
     * Returns a list of ReportTypeBean for building a report choice.
     */
    @FormUrlEncoded
    @POST("accusation/typeList")
    Call<ApiBean<List<ReportTypeBean>>> typeList(@Field("long") long timestamp);

    /**
     * typeId goes as a string while uid, type and callId go as decimal ints under their own keys.
     */
    @FormUrlEncoded
    @POST("accusation/addNew")
    Call<ApiBean<Boolean>> addNew(@Field("uid") int uid, @Field("typeId") String typeId, @Field("type") int type, @Field("callId") int callId, @Field("desc") String desc);

    /**
     * Posts under feedback, not user, with the text in the content key.
     */
    @FormUrlEncoded
    @POST("feedback/save")
    Call<ApiBean<Boolean>> save(@Field("content") String content);

    /**
     * 获得语音签名
     */
    @FormUrlEncoded
    @POST("userVoice/getTextList")
    Call<ApiBean<VoiceSignatureBean>> getTextList(@Field("long") long timestamp);

    /**
     * 上传用户自己的语音
     */
    @FormUrlEncoded
    @POST("userVoice/uploadVoice")
    Call<ApiBean<String>> uploadVoice(@Field("voiceUrl") String voiceUrl, @Field("name") String fileName, @Field("second") int second);


    /**
     * Sends realName, idCardNum and token as text and parses the reply into a full UserInfo.
     */
    @FormUrlEncoded
    @POST("user/verifyIdcard")
    Call<ApiBean<UserInfo>> verifyIdcard(@Field("realName") String realName, @Field("idCardNum") String idCardNum, @Field("token") String token);

    /**
     * Timestamp-only check returning a Boolean.
     */
    @FormUrlEncoded
    @POST("user/checkrealName")
    Call<ApiBean<Boolean>> checkrealName(@Field("long") long timestamp);

    /**
     * Takes the same two URL keys as verifyIdcard3 but parses the reply into IdCardBean, whereas
     * verifyIdcard3 yields only a Boolean.
     */
    @FormUrlEncoded
    @POST("user/verifyIdcard2")
    Call<ApiBean<IdCardBean>> verifyIdcard2(@Field("positiveUrl") String positiveUrl, @Field("negativeUrl") String negativeUrl);

    /**
     * Same form keys as verifyIdcard2 on a different path, with just a Boolean result.
     */
    @FormUrlEncoded
    @POST("user/verifyIdcard3")
    Call<ApiBean<Boolean>> verifyIdcard3(@Field("positiveUrl") String positiveUrl, @Field("negativeUrl") String negativeUrl);

    /**
     * 我的钱包
     **/
    //用户余额接口
    @FormUrlEncoded
    @POST("user/balance")
    Call<ApiBean<UserBalance>> balance(@Field("long") long timestamp);

    /**
     * Paged by pageId alone, like visitList and userIncomeList.
     */
    @FormUrlEncoded
    @POST("user/takeMoneyList")
    Call<ApiBean<Page<UserTakeMoney>>> takeMoneyList(@Field("pageId") int page);

    /**
     * 获取绑定信息
     */
    @FormUrlEncoded
    @POST("user/getBankInfo")
    Call<ApiBean<UserBankInfo>> getBankInfo(@Field("long") long timestamp);

    /**
     * 更新支付宝账号
     */
    @FormUrlEncoded
    @POST("user/updateAliPayAccount")
    Call<ApiBean<Object>> updateAliPayAccount(@Field("alipayAccount") String alipayAccount);

    /**
     * 更新银行卡信息
     */
    @FormUrlEncoded
    @POST("user/updateBankInfo")
    Call<ApiBean<Object>> updateBankInfo(@Field("bankRealName") String name, @Field("bankAccount") String cardNum, @Field("bankName") String bankName);

    /**
     * 获得收入明细
     */
    @FormUrlEncoded
    @POST("user/userIncomeList")
    Call<ApiBean<Page<UserIncome>>> userIncomeList(@Field("pageId") int pageId);

    // 取钱
    @FormUrlEncoded
    @POST("user/takeMoney")
    Call<ApiBean<Object>> takeMoney(@Field("optMoney") int price, @Field("token") String token);

}
