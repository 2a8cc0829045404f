/*
 * Declares Retrofit calls for instant messaging. They fetch chat records and conversation info,
 * ask the server whether text, image, emoticon or voice messages and gifts may go to a target
 * user, send gifts, and count unanswered and unread messages. Each method yields a Call that POSTs
 * form fields under im/ and parses the reply into ApiBean, and nothing runs until the Call is
 * executed or enqueued. The canSend checks and canGiveGift declare ApiBean<Object>, so they have
 * no typed payload.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ChatInfo;
import com.caltebex.sns.data.http.model.ConversationInfo;
import com.caltebex.sns.data.http.model.GifBean;
import com.caltebex.sns.data.http.model.NoReplyBean;
import com.caltebex.sns.data.http.model.NotReplyMsgNumBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * IM Api
 */
public interface IMService {

    /**
     * 聊天记录
     */
    @FormUrlEncoded
    @POST("im/chat")
    Call<ApiBean<ChatInfo>> chat(
            @Field("targetUserId") String targetUserId,
            @Field("conversationType") String conversationType
    );

    /**
     * 判断向用户targetUserId推送消息是否是敏感词或特殊符号
     */
    @FormUrlEncoded
    @POST("im/canSendTextMessage")
    Call<ApiBean<Object>> canSendTextMessage(
            @Field("targetUserId") String targetUserId
    );

    /**
     * 发送图片消息
     */
    @FormUrlEncoded
    @POST("im/canSendImageMessage")
    Call<ApiBean<Object>> canSendImageMessage(
            @Field("targetUserId") String targetUserId
    );

    /**
     * 发送表情消息
     */
    @FormUrlEncoded
    @POST("im/canSendEmoticonMessage")
    Call<ApiBean<Object>> canSendEmoticonMessage(
            @Field("targetUserId") String targetUserId
    );

    /**
     * 发送语音消息
     */
    @FormUrlEncoded
    @POST("im/canSendVoiceMessage")
    Call<ApiBean<Object>> canSendVoiceMessage(
            @Field("targetUserId") String targetUserId
    );

    /**
     * 送礼接口
     */
    @FormUrlEncoded
    @POST("im/giveGift")
    Call<ApiBean<GifBean>> giveGift(
            @Field("toUserId") String toUserId,
            @Field("giftId") int giftId
    );

    /**
     * 仓库中背包送礼
     */
    @FormUrlEncoded
    @POST("im/givePackGift")
    Call<ApiBean<GifBean>> givePackGift(
            @Field("toUserId") String toUserId,
            @Field("giftId") int giftId
    );

    /**
     * 判断用户是否有给targetUserId发送礼物giftId的权限
     */
    @FormUrlEncoded
    @POST("im/canGiveGift")
    Call<ApiBean<Object>> canGiveGift(
            @Field("toUserId") String targetUserId,
            @Field("giftId") int giftId
    );

    /**
     * 会话信息
     */
    @FormUrlEncoded
    @POST("im/conversationInfo")
    Call<ApiBean<ConversationInfo>> conversationInfo(@Field("userId") String targetUserId);

    /**
     * Returns the unanswered conversations as a List of NoReplyBean. Its only input is a long sent
     * under the form key "long".
     */
    @FormUrlEncoded
    @POST("im/unanswered")
    Call<ApiBean<List<NoReplyBean>>> unanswered(@Field("long") long timestamp);


    /**
     * Takes the same input as unanswered, but the result comes back as a single NotReplyMsgNumBean
     * rather than a list.
     */
    @FormUrlEncoded
    @POST("im/notReplyMsgNum")
    Call<ApiBean<NotReplyMsgNumBean>> notReplyMsgNum(@Field("long") long timestamp);

    /**
     * Yields a boxed Integer inside ApiBean, so unboxing it without a null check throws if the
     * reply holds no value.
     */
    @FormUrlEncoded
    @POST("im/unMsgNum")
    Call<ApiBean<Integer>> unMsgNum(@Field("long") long timestamp);
}
