/*
 * Declares Retrofit calls for one-to-one audio and video calls and for the suiliao voice-chat
 * feature. Each method yields a Call that POSTs form fields to a path under call/ and wraps the
 * parsed reply in ApiBean. The payload is CallInfo, GameDiceBean or a list of
 * SuiLiaoOnlineImgModel where a typed result is declared, and Object or Boolean elsewhere. The
 * requests are independent and hold no client-side state. Several methods share the field names
 * roomId, sessionId or targetUserId, for example callOut, callConnected, callDisconnected and
 * callCheck. The interface itself enforces no order among the check, dial, answer, connect,
 * hang-up and report methods. int parameters such as mediaType, lossRate and star are always
 * present as decimal text, while a null String argument makes Retrofit omit that key.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.CallInfo;
import com.caltebex.sns.data.http.model.GameDiceBean;
import com.caltebex.sns.data.http.model.SuiLiaoOnlineImgModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 音视频通话
 */
public interface CallService {
    /**
     * 主叫呼出检测
     */
    @FormUrlEncoded
    @POST("call/callOutInfo")
    Call<ApiBean<CallInfo>> callOutInfo(
            @Field("targetUserId") String targetUserId,
            @Field("mediaType") int mediaType
    );

    /**
     * 主叫发起呼叫
     */
    @FormUrlEncoded
    @POST("call/callOut")
    Call<ApiBean<Object>> callOut(
            @Field("roomId") String roomId,
            @Field("targetUserId") String targetUserId,
            @Field("mediaType") int mediaType
    );

    /**
     * 主叫挂断
     */
    @FormUrlEncoded
    @POST("call/callHandUp")
    Call<ApiBean<Object>> callHandUp(
            @Field("roomId") String roomId
    );

    /**
     * 推流成功
     */
    @FormUrlEncoded
    @POST("call/callConnected")
    Call<ApiBean<Object>> callConnected(
            @Field("roomId") String roomId,
            @Field("sessionId") String sessionId,
            @Field("targetUserId") String targetUserId,
            @Field("mediaType") int mediaType
    );

    /**
     * 推/拉流掉线
     */
    @FormUrlEncoded
    @POST("call/callDisconnected")
    Call<ApiBean<Object>> callDisconnected(
            @Field("roomId") String roomId,
            @Field("sessionId") String sessionId,
            @Field("reasonCode") int reasonCode
    );

    /**
     * 评价上报
     */
    @FormUrlEncoded
    @POST("call/callComment")
    Call<ApiBean<Object>> callComment(
            @Field("callId") int callId,
            @Field("star") int star,
            @Field("tag") String tag,
            @Field("isFollow") int isFollow,
            @Field("isAnonymous") int isAnonymous
    );

    /**
     * 被叫呼入检测
     */
    @FormUrlEncoded
    @POST("call/callInInfo")
    Call<ApiBean<CallInfo>> callInInfo(
            @Field("targetUserId") String targetUserId,
            @Field("mediaType") int mediaType
    );

    /**
     * 被叫接听电话
     */
    @FormUrlEncoded
    @POST("call/callIn")
    Call<ApiBean<Object>> callIn(
            @Field("roomId") String roomId,
            @Field("targetUserId") String targetUserId,
            @Field("mediaType") int mediaType
    );

    /**
     * 视频截图审核
     */
    @FormUrlEncoded
    @POST("call/call_out_review")
    Call<ApiBean<Object>> call_out_review(
            @Field("imgUrl") String imgUrl
    );

    /**
     * 视频在线检测
     */
    @FormUrlEncoded
    @POST("call/callCheck")
    Call<ApiBean<Object>> callCheck(
            @Field("roomId") String roomId
    );

    /**
     * 接收端丢包率
     */
    @FormUrlEncoded
    @POST("call/callRecLossRate")
    Call<ApiBean<Object>> callRecLossRate(@Field("sessionId") String sessionId,
                                          @Field("userId") String userId,
                                          @Field("lossRate") int lossRate
    );

    /**
     * 服务器丢包率与延迟
     */
    @FormUrlEncoded
    @POST("call/callSendLossRate")
    Call<ApiBean<Object>> callSendLossRate(
            @Field("sessionId") String sessionId,
            @Field("lossRate") int lossRate,
            @Field("delay") int delay);

    //是否展示语聊按钮
    @FormUrlEncoded
    @POST("call/shuiliao_can_use")
    Call<ApiBean<Boolean>> shuiliao_can_use(@Field("long") long timestamp);

    //语聊是否展示悬浮窗
    @FormUrlEncoded
    @POST("call/suiliao_show")
    Call<ApiBean<Boolean>> suiliao_show(@Field("long") long timestamp);

    /**
     * Unlike the other suiliao methods, this one yields a List of SuiLiaoOnlineImgModel instead of
     * a Boolean. Its only input is a long sent under the form key "long", the same key that
     * shuiliao_can_use and suiliao_show use. The request path is spelled suliao_online_img exactly
     * as written here, so editing the string changes the URL that is hit.
     */
    @FormUrlEncoded
    @POST("call/suliao_online_img")
    Call<ApiBean<List<SuiLiaoOnlineImgModel>>> suliao_online_img(@Field("long") long timestamp);

    /**
     * 语聊发起者撤销邀请
     */
    @FormUrlEncoded
    @POST("call/suiliao_cancel")
    Call<ApiBean<Boolean>> suiliao_cancel(@Field("roomId") String roomId);


    /**
     * 语聊接收者同意语聊
     */
    @FormUrlEncoded
    @POST("call/suiliao_accept")
    Call<ApiBean<Boolean>> suiliao_accept(@Field("roomId") String roomId);


    /**
     * 发起方推流
     */
    @FormUrlEncoded
    @POST("call/suiliao_publish")
    Call<ApiBean<Boolean>> suiliao_publish(@Field("roomId") String roomId);

    /**
     * 骰子游戏
     */
    @FormUrlEncoded
    @POST("call/game_dice")
    Call<ApiBean<GameDiceBean>> game_dice(
            @Field("sessionId") String sessionId,
            @Field("roomId") String roomId,
            @Field("targetUserId") String targetUserId
    );



    /**
     * 语聊接收者拒绝语聊
     */
    @FormUrlEncoded
    @POST("call/suiliao_refuse")
    Call<ApiBean<Boolean>> suiliao_refuse(
            @Field("roomId") String roomId,
            @Field("refuseToday") int refuseToday
    );
}
