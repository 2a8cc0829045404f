/*
 * A Retrofit interface for the server side of calls. It covers room and token creation, joining,
 * starting, finishing and leaving a call, call checks and state, comments, a dice game, and the
 * suiliao publish, accept, refuse and cancel flow. Every method is a form-encoded POST returning
 * an ApiBean, and 18 of the 30 carry an untyped Object payload. Seven lifecycle methods
 * (roomCreate, userJoin, joinSuccess, callStart, callFinish, userExit, callCheck) send the same
 * roomName, role and mediaType fields. Loss-rate reports are keyed by sessionId, and the suiliao
 * methods by roomId instead of roomName.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.CallInfo;
import com.caltebex.sns.data.http.model.CallState;
import com.caltebex.sns.data.http.model.GameDiceBean;
import com.caltebex.sns.data.http.model.SuiLiaoOnlineImgModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 七牛通话
 */
public interface QnCallService {

    /**
     * 请求机器审核图片
     */
    @FormUrlEncoded
    @POST("qnCall/call_out_review")
    Call<ApiBean<Object>> call_out_review(@Field("imgUrl") String imgUrl);

    /**
     * 生成直播推流地址
     */
    @FormUrlEncoded
    @POST("qnCall/getLiveStreamingUrl")
    Call<ApiBean<Object>> getLiveStreamingUrl(@Field("streamID") String streamID);

    /**
     * 创建审核任务
     */
    @FormUrlEncoded
    @POST("qnCall/createAuditTask")
    Call<ApiBean<Object>> createAuditTask(@Field("roomName") String roomName, @Field("streamTitle") String streamTitle);

    /**
     * 创建房间
     */

    @FormUrlEncoded
    @POST("qnCall/roomCreate")
    Call<ApiBean<Object>> roomCreate(@Field("roomName") String roomName, @Field("role") String role, @Field("mediaType") int mediaType);

    /**
     * 用户加入通话
     */

    @FormUrlEncoded
    @POST("qnCall/userJoin")
    Call<ApiBean<Object>> userJoin(@Field("roomName") String roomName, @Field("role") String role, @Field("mediaType") int mediaType);

    /**
     * 用户加入成功
     */

    @FormUrlEncoded
    @POST("qnCall/joinSuccess")
    Call<ApiBean<Object>> joinSuccess(@Field("roomName") String roomName, @Field("role") String role, @Field("mediaType") int mediaType);

    /**
     * 获取当前状态 成功 价格 绑定关系等
     */

    @FormUrlEncoded
    @POST("qnCall/getCallState")
    Call<ApiBean<CallState>> getCallState(@Field("roomName") String roomName);

    /**
     * 通话评价
     */

    @FormUrlEncoded
    @POST("qnCall/callComment")
    Call<ApiBean<Object>> callComment(@Field("callId") int callId, @Field("star") int star, @Field("tag") String tag, @Field("isFollow") int isFollow, @Field("isAnonymous") int isAnonymous);

    /**
     * 开始通话
     */
    @FormUrlEncoded
    @POST("qnCall/callStart")
    Call<ApiBean<Object>> callStart(@Field("roomName") String roomName, @Field("role") String role, @Field("mediaType") int mediaType);

    /**
     * 创建房间token
     */
    @FormUrlEncoded
    @POST("qnCall/create_room_token")
    Call<ApiBean<Object>> create_room_token(@Field("appId") String appId, @Field("roomName") String roomName, @Field("mediaType") int mediaType);

    /**
     * 呼出
     */

    @FormUrlEncoded
    @POST("qnCall/callOut")
    Call<ApiBean<Object>> callOut(@Field("roomId") String roomId, @Field("targetUserId") String targetUserId, @Field("mediaType") int mediaType);


    /**
     * 获取呼入通话信息
     */
    @FormUrlEncoded
    @POST("qnCall/callInInfo")
    Call<ApiBean<CallInfo>> callInInfo(@Field("targetUserId") String targetUserId, @Field("mediaType") int mediaType);

    /**
     * 建立呼入通话记录
     */
    @FormUrlEncoded
    @POST("qnCall/callIn")
    Call<ApiBean<CallState>> callIn(@Field("roomName") String roomName, @Field("targetUserId") String targetUserId, @Field("mediaType") int mediaType);

    /**
     * 获取呼出通话信息
     */
    @FormUrlEncoded
    @POST("qnCall/callOutInfo")
    Call<ApiBean<CallInfo>> callOutInfo(@Field("targetUserId") String targetUserId, @Field("mediaType") int mediaType);

    /**
     * 掷骰子游戏
     */
    @FormUrlEncoded
    @POST("qnCall/game_dice")
    Call<ApiBean<GameDiceBean>> game_dice(@Field("roomToken") String roomToken, @Field("roomName") String roomName, @Field("targetUserId") String targetUserId);

    /**
     * 上报接收丢包率
     */
    @FormUrlEncoded
    @POST("qnCall/callRecLossRate")
    Call<ApiBean<Object>> callRecLossRate(@Field("sessionId") String sessionId, @Field("userId") String userId, @Field("lossRate") int lossRate);

    /**
     * 上报发送丢包率和延迟
     */
    @FormUrlEncoded
    @POST("qnCall/callSendLossRate")
    Call<ApiBean<Object>> callSendLossRate(@Field("sessionId") String sessionId, @Field("lossRate") int lossRate, @Field("delay") int delay);


    /**
     * 结束计费
     */

    @FormUrlEncoded
    @POST("qnCall/callFinish")
    Call<ApiBean<Object>> callFinish(@Field("roomName") String roomName, @Field("role") String role, @Field("mediaType") int mediaType);

    /**
     * 退出房间
     */

    @FormUrlEncoded
    @POST("qnCall/userExit")
    Call<ApiBean<Object>> userExit(@Field("roomName") String roomName, @Field("role") String role, @Field("mediaType") int mediaType);

    /**
     * 上报通话断开
     */
    @FormUrlEncoded
    @POST("qnCall/callDisconnected")
    Call<ApiBean<Object>> callDisconnected(@Field("roomName") String roomName, @Field("reasonCode") int reasonCode);

    /**
     * This overload also sends roomToken and posts to the same callDisconnected path. Java picks
     * it over the two-field version by its (String, String, int) signature.
     */
    @FormUrlEncoded
    @POST("qnCall/callDisconnected")
    Call<ApiBean<Object>> callDisconnected(@Field("roomName") String roomName, @Field("roomToken") String roomToken, @Field("reasonCode") int reasonCode);

    /**
     * 用户检查是否可以呼出
     */
    @FormUrlEncoded
    @POST("qnCall/callCheck")
    Call<ApiBean<Object>> callCheck(@Field("roomName") String roomName, @Field("role") String role, @Field("mediaType") int mediaType);


    /**
     * 通话挂断
     */
    @FormUrlEncoded
    @POST("qnCall/callHandUp")
    Call<ApiBean<Object>> callHandUp(@Field("roomName") String roomName, @Field("reasonCode") Integer reasonCode);


    /**
     * 判断随聊功能是否能被使用
     */
    @FormUrlEncoded
    @POST("qnCall/shuiliao_can_use")
    Call<ApiBean<Boolean>> shuiliao_can_use(@Field("long") long timestamp);

    /**
     * 判断随聊功能需不需要弹框
     */
    @FormUrlEncoded
    @POST("qnCall/suiliao_show")
    Call<ApiBean<Boolean>> suiliao_show(@Field("long") long timestamp);

    /**
     * 用户发布内容
     */
    @FormUrlEncoded
    @POST("qnCall/suiliao_publish")
    Call<ApiBean<Boolean>> suiliao_publish(@Field("roomId") String roomId);


    /**
     * 用户取消请求
     */
    @FormUrlEncoded
    @POST("qnCall/suiliao_cancel")
    Call<ApiBean<Boolean>> suiliao_cancel(@Field("roomId") String roomId);

    /**
     *  用户拒绝接单
     */
    @FormUrlEncoded
    @POST("qnCall/suiliao_refuse")
    Call<ApiBean<Boolean>> suiliao_refuse(@Field("roomId") String roomId ,@Field("refuseToday") int refuseToday);

    /**
     *  用户接单
     */
    @FormUrlEncoded
    @POST("qnCall/suiliao_accept")
    Call<ApiBean<Boolean>> suiliao_accept(@Field("roomId") String roomId);

    /**
     * 在线的小图
     */
    @FormUrlEncoded
    @POST("qnCall/suliao_online_img")
    Call<ApiBean<List<SuiLiaoOnlineImgModel>>> suliao_online_img(@Field("long") long timestamp);

}
