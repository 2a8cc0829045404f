package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.LoginToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    @FormUrlEncoded
    @POST("login/registerUser")
    Call<ApiBean<String>> accountRegister(@Field("username") String nickname, @Field("password") String password);

    @FormUrlEncoded
    @POST("login/registerUser")
    Call<ApiBean<String>> accountRegister(
            @Field("username") String username,
            @Field("password") String password,
            @Field("mobile") String mobile,
            @Field("vcode") String vcode,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("appStore") String appStore);

    @FormUrlEncoded
    @POST("login/deleteUser")
    Call<ApiBean<Object>> deleteUser(@Field("test") String user);


    @FormUrlEncoded
    @POST("login/loginUser")
    Call<ApiBean<LoginToken>> accountLogin(@Field("long") long time);

    @FormUrlEncoded
    @POST("login/loginUser")
    Call<ApiBean<LoginToken>> accountLogin(@Field("username") String nickname, @Field("password") String password);

    /**
     * 账号登录
     *
     * @param username  用户名
     * @param password  用户密码-已加密
     * @param mobile    手机号
     * @param vcode     验证码
     * @param channel   渠道
     * @param regData   注册数据
     * @param imei      设备唯一id
     * @param imsi      国际移动用户识别码
     * @param oaId      华为设备唯一id
     * @param mac       mac地址
     * @param androidId 设备androidId
     * @param longitude 经度
     * @param latitude  纬度
     * @param appStore  应用仓库
     * @return token
     */
    @FormUrlEncoded
    @POST("login/loginByUserName")
    Call<ApiBean<LoginToken>> loginByUserName(
            @Field("username") String username,
            @Field("password") String password,
            @Field("mobile") String mobile,
            @Field("vcode") String vcode,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("appStore") String appStore);

    /**
     * 手机号验证码登录
     *
     * @param mobile    手机号
     * @param vcode     验证码
     * @param channel   渠道
     * @param regData   注册数据
     * @param imei      设备唯一id
     * @param imsi      国际移动用户识别码
     * @param oaId      华为设备唯一id
     * @param mac       mac地址
     * @param androidId 设备androidId
     * @param longitude 经度
     * @param latitude  纬度
     * @param appStore  应用仓库
     * @return token
     */
    @FormUrlEncoded
    @POST("login/verifySms")
    Call<ApiBean<LoginToken>> verifySms(
            @Field("mobile") String mobile,
            @Field("vcode") String vcode,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("appStore") String appStore);


    @FormUrlEncoded
    @POST("verifySms")
    Call<ApiBean<LoginToken>> verifySms(
            @Field("mobile") String mobile,
            @Field("vcode") String vcode,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude);



    /**
     * 一键登录
     *
     * @param cid
     * @param channel
     * @param regData
     * @param imei
     * @param imsi
     * @param oaId
     * @param mac
     * @param androidId
     * @return
     */
    @FormUrlEncoded
    @POST("loginOneKeyPass")
    Call<ApiBean<LoginToken>> loginOneKeyPass(
            @Field("cid") String cid,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId);

    /**
     * 微信登录
     * @param code 动态码
     * @param channel
     * @param regData
     * @param imei
     * @param imsi
     * @param oaId
     * @param mac
     * @param androidId
     * @return
     */
    @FormUrlEncoded
    @POST("loginWeChat")
    Call<ApiBean<LoginToken>> loginWeChat(
            @Field("code") String code,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude);

    /**
     * 登出事件
     * @param time
     * @return
     */
    @FormUrlEncoded
    @POST("logout")
    Call<ApiBean<Object>> logout(@Field("long") long time);

    @FormUrlEncoded
    @POST("login/logout_unauthorized")
    Call<ApiBean<Object>> logout_unauthorized(@Field("long") long time);

    /**
     * 发送短信
     * @param userName
     * @return
     */
    @FormUrlEncoded
    @POST("loginOneKeyPass")
    Call<ApiBean<Object>> sendSms(@Field("mobile") String userName);


    /**
     * 移动一键登录
     *
     * @param ydToken 移动token
     * @param ydAcessToken
     * @param channel
     * @param regData
     * @param imei
     * @param imsi
     * @param oaId
     * @param mac
     * @param androidId
     * @return
     */
    @FormUrlEncoded
    @POST("login/loginYDOneKeyPass")
    Call<ApiBean<LoginToken>> loginYDOneKeyPass(
            @Field("ydToken") String ydToken,
            @Field("ydAcessToken") String ydAcessToken,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("appStore") String appStore);

    /**
     * 移动一键登录
     *
     * @param ydToken   移动token
     * @param ydAcessToken
     * @param channel   渠道
     * @param regData   注册数据
     * @param imei      设备唯一id
     * @param imsi      国际移动用户识别码
     * @param oaId      华为设备唯一id
     * @param mac       mac地址
     * @param androidId 设备androidId
     * @param longitude 经度
     * @param latitude  纬度
     * @return token
     */
    @FormUrlEncoded
    @POST("loginYDOneKeyPass")
    Call<ApiBean<LoginToken>> loginYDOneKeyPass(
            @Field("ydToken") String ydToken,
            @Field("ydAcessToken") String ydAcessToken,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("login/loginWeChat")
    Call<ApiBean<LoginToken>> loginWeChat(
            @Field("code") String code,
            @Field("channel") String channel,
            @Field("regData") String regData,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("appStore") String appStore);

    /**
     * 获取随机昵称
     * @param time
     * @return
     */
    @FormUrlEncoded
    @POST("system/randomNickName")
    Call<ApiBean<String>> randomNickName(@Field("long") long time);

}
