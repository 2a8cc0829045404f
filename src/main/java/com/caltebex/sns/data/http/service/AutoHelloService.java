/*
 * Declares Retrofit calls for the auto-greeting feature and the related chat_up reports. Each
 * method returns a Call that does nothing until it is executed or enqueued. It then POSTs its
 * arguments as form-urlencoded fields to a path relative to the Retrofit base URL and parses the
 * reply into ApiBean. The methods share no state, and the interface sets no order among them. A
 * boxed Integer parameter may be null, and Retrofit then leaves that field out of the body;
 * primitive int and long parameters are always sent as decimal text.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.data.http.model.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 打招呼
 */
public interface AutoHelloService {
    /**
     * 招呼消息列表
     *
     * @param type   0：文字，1：语音，2：全部
     * @param status 0：审核中，1：已通过，2：未通过，3：全部
     */
    @FormUrlEncoded
    @POST("auto_hello/getHelloMessages")
    Call<ApiBean<HelloMessageVo>> getHelloMessages(@Field("type") Integer type, @Field("status") Integer status);


    /**
     * Takes the same two fields as getHelloMessages but posts to its own path. Passing null for
     * type or status drops that key from the form, so the request carries only the other one.
     */
    @FormUrlEncoded
    @POST("auto_hello/getHelloMessagesByStatus")
    Call<ApiBean<HelloMessageVo>> getHelloMessagesByStatus(@Field("type") Integer type, @Field("status") Integer status);

    /**
     * 新增或编辑招呼消息
     *
     * @param id             编辑消息的ID
     * @param type           消息类型：0：文字，1：语音
     * @param name           标记名称
     * @param textContent    文字内容
     * @param voiceUrl       语音地址
     * @param recordDuration 语音时长
     * @param md5            内容MD5
     */
    @FormUrlEncoded
    @POST("auto_hello/saveOrUpdateHelloMessage")
    Call<ApiBean<String>> saveOrUpdateHelloMessage(@Field("id") Integer id, @Field("type") Integer type, @Field("name") String name,
                                                   @Field("textContent") String textContent, @Field("voiceUrl") String voiceUrl,
                                                   @Field("recordDuration") Integer recordDuration, @Field("md5") String md5);


    /**
     * 查询内容审核状态
     *
     * @param md5List 图片审核数组MD5
     * @param txtList 文本待审核数组
     */
    @FormUrlEncoded
    @POST("auto_hello/checkContentAuditStatus")
    Call<ApiBean<Map<String,Object>>> checkContentAuditStatus(@Field("md5List") String md5List, @Field("txtList") String txtList);


    /**
     * 删除语音招呼
     *
     * @param id 消息ID
     */
    @FormUrlEncoded
    @POST("auto_hello/deleteHelloMessage")
    Call<ApiBean<String>> deleteHelloMessage(@Field("id") int id);


    /**
     * 渣男检测
     */
    @FormUrlEncoded
    @POST("auto_hello/sendReport")
    Call<ApiBean<Boolean>> sendReport(@Field("toUid") int id);


    /**
     * 渣男检测
     */
    @FormUrlEncoded
    @POST("auto_hello/sendReport2")
    Call<ApiBean<Boolean>> sendReport2(@Field("userId") String userId);

    /**
     * 是否展示自动打招呼按钮
     */
    @FormUrlEncoded
    @POST("auto_hello/showAutoButton")
    Call<ApiBean<Boolean>> showAutoButton(@Field("long") long timestamp);

    /**
     * 是否可以使用自动打招呼
     */
    @FormUrlEncoded
    @POST("auto_hello/canUse")
    Call<ApiBean<Boolean>> canUse(@Field("long") long timestamp);

    /**
     * Sends the same single long as canUse, but to canUse2. The value goes out under the form key
     * "long", not "timestamp".
     */
    @FormUrlEncoded
    @POST("auto_hello/canUse2")
    Call<ApiBean<Boolean>> canUse2(@Field("long") long timestamp);

    /**
     * 自动打招呼用户
     */
    @FormUrlEncoded
    @POST("auto_hello/userList")
    Call<ApiBean<List<UserInfo>>> userList(@Field("long") long timestamp);


    /**
     * Builds exactly the same request as reportSuccess, with the same path and the same single
     * userId field, so the two methods produce identical POSTs.
     */
    @FormUrlEncoded
    @POST("chat_up/reportSuccess")
    Call<ApiBean<Boolean>> chatUpReportSuccess(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("chat_up/reportSuccess")
    Call<ApiBean<Boolean>> reportSuccess(@Field("userId") String userId);

    /**
     * Counterpart of reportSuccess that posts userId to chat_up/reportFail and returns the
     * server's Boolean inside ApiBean.
     */
    @FormUrlEncoded
    @POST("chat_up/reportFail")
    Call<ApiBean<Boolean>> reportFail(@Field("userId") String userId);

}
