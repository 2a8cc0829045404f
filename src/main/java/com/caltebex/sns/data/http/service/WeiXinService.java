/*
 * Declares Retrofit form POSTs under weiXin for asking another user for a contact code: list
 * gifts, buy a request with a gift, check whether asking is allowed, page through requests sent
 * and received, and agree, refuse, confirm or give feedback on an order. Orders are addressed by
 * an int orderId or looked up by the other user's toUid. Calls share no state; each builds its own
 * Call that runs on execute or enqueue.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.AskForWXResultBean;
import com.caltebex.sns.data.http.model.AskForWxRecordBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.ShowWxButtonBean;
import com.caltebex.sns.data.http.model.WXGifBean;
import com.caltebex.sns.data.http.model.WxOrderInfoBean;
import com.caltebex.sns.data.http.model.WxOrderInfoNewBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit.create supplies the implementation, with every path resolved against the base URL.
 */
public interface WeiXinService {
    /**
     * The long key carries the timestamp as the one field a form-encoded method needs.
     */
    @FormUrlEncoded
    @POST("weiXin/getGiftList")
    Call<ApiBean<List<WXGifBean>>> getGiftList(@Field("long") long timestamp);

    /**
     * Sends giftId and toUid as decimal ints and returns the same AskForWXResultBean type as
     * canAskForCode.
     */
    @FormUrlEncoded
    @POST("weiXin/buyWeiXinCode")
    Call<ApiBean<AskForWXResultBean>> buyWeiXinCode(@Field("giftId") int giftId, @Field("toUid") int toUid);
    //是否可以向对方索要微信号
    @FormUrlEncoded
    @POST("weiXin/canAskForCode")
    Call<ApiBean<AskForWXResultBean>> canAskForCode(@Field("toUid") int uid);


    //我索要微信的记录
    @FormUrlEncoded
    @POST("weiXin/askForList")
    Call<ApiBean<Page<AskForWxRecordBean>>> askForList(@Field("pageNum") int page, @Field("pageSize") int pageSize);

    //别人向我索要微信的记录
    @FormUrlEncoded
    @POST("weiXin/askToList")
    Call<ApiBean<Page<AskForWxRecordBean>>> askToList(@Field("pageNum") int page, @Field("pageSize") int pageSize);

    //同意给好友发微信
    @FormUrlEncoded
    @POST("weiXin/agree")
    Call<ApiBean<Boolean>> agree(@Field("orderId") int orderId);

    //拒绝给好友发微信
    @FormUrlEncoded
    @POST("weiXin/refuse")
    Call<ApiBean<Boolean>> refuse(@Field("orderId") int orderId);

    //确认
    @FormUrlEncoded
    @POST("weiXin/confirm")
    Call<ApiBean<Boolean>> confirm(@Field("orderId") int orderId);

    //反馈
    @FormUrlEncoded
    @POST("weiXin/feedback")
    Call<ApiBean<Boolean>> feedback(@Field("orderId") int orderId, @Field("desc") String desc);

    /**
     * Looks up one order by its orderId and parses it into WxOrderInfoBean.
     */
    @FormUrlEncoded
    @POST("weiXin/queryOrderInfoById")
    Call<ApiBean<WxOrderInfoBean>> queryOrderInfoById(@Field("orderId") int orderId);

    /**
     * Returns the same WxOrderInfoBean as queryOrderInfoById but finds it by the toUid key, even
     * though the Java parameter is named uid.
     */
    @FormUrlEncoded
    @POST("weiXin/queryOrderInfoByToUid")
    Call<ApiBean<WxOrderInfoBean>> queryOrderInfoByToUid(@Field("toUid") int uid);

    /**
     * Takes the same orderId as queryOrderInfoById, yet the reply parses into the separate
     * WxOrderInfoNewBean model.
     */
    @FormUrlEncoded
    @POST("weiXin/queryOrderInfoById2")
    Call<ApiBean<WxOrderInfoNewBean>> queryOrderInfoById2(@Field("orderId") int orderId);

    /**
     * Same name as UserService.showButton but a different path and a toUid field, with the reply
     * parsed into ShowWxButtonBean.
     */
    @FormUrlEncoded
    @POST("weiXin/showButton")
    Call<ApiBean<ShowWxButtonBean>> showButton(@Field("toUid") int uid);


}
