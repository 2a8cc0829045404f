/*
 * A Retrofit interface for payments. It fetches the available pay types, creates Alipay or WeChat
 * Pay orders for a product id, starts and confirms Alipay identity certification, reports payment
 * failures, and pages through payment, consumption and exchange records. Every method is a
 * form-encoded POST whose reply comes wrapped in ApiBean.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.AliPayInfo;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ConsumerDetail;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.PayDetail;
import com.caltebex.sns.data.http.model.PayType;
import com.caltebex.sns.data.http.model.WxPayInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayService {

    @FormUrlEncoded
    @POST("pay/payType")
    Call<ApiBean<PayType>> payType(@Field("long") long timestamp);

    /**
     * 支付宝支付
     * @param productId
     * @param channel
     * @param channelData
     * @return
     */
    @FormUrlEncoded
    @POST("pay/alipay2")
    Call<ApiBean<String>> alipay2(@Field("productId") int productId,
                                  @Field("channel") String channel,
                                  @Field("channelData") String channelData);

    /**
     * 微信支付
     * @param productId
     * @param channel
     * @param channelData
     * @return
     */
    @FormUrlEncoded
    @POST("pay/wxpay3")
    Call<ApiBean<WxPayInfo>> wxpay3(@Field("productId") int productId,
                                  @Field("channel") String channel,
                                  @Field("channelData") String channelData);

    /**
     * Posts to the pay/alipay path instead of pay/alipay2. Its third parameter is named extra but
     * goes out as the channelData field, just as in alipay2.
     */
    @FormUrlEncoded
    @POST("pay/alipay")
    Call<ApiBean<String>> alipay(@Field("productId")int productId,
                                 @Field("channel")String channel,
                                 @Field("channelData")String extra);

    /**
     * 支付宝实名认证
     * @param bizCode
     * @param returnUrl
     * @return
     */
    @FormUrlEncoded
    @POST("user_certify/alipay_init")
    Call<ApiBean<AliPayInfo>> alipay_init(@Field("bizCode") String bizCode,
                                          @Field("returnUrl") String returnUrl);

    /**
     * Posts only the certifyId and parses the reply as a Boolean.
     */
    @FormUrlEncoded
    @POST("user_certify/alipay_notify")
    Call<ApiBean<Boolean>> alipay_notify(@Field("certifyId") String certifyId);

    /**
     * 上报支付失败
     * @param payChannel
     * @return
     */
    @FormUrlEncoded
    @POST("pay/failReport")
    Call<ApiBean<Integer>> failReport(@Field("payType") int payChannel);


    /**
     * Sends pageNum and pageSize as form fields, and the reply parses as a Page of PayDetail.
     */
    @FormUrlEncoded
    @POST("pay_detail/payDetail")
    Call<ApiBean<Page<PayDetail>>> getPayDetail(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

    @FormUrlEncoded
    @POST("pay_detail/consumerDetail")
    Call<ApiBean<Page<ConsumerDetail>>> getConsumerDetail(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

    /**
     * Parses into the same ConsumerDetail page type as getConsumerDetail, so one item model serves
     * both paths.
     */
    @FormUrlEncoded
    @POST("pay_detail/greenConsDetail")
    Call<ApiBean<Page<ConsumerDetail>>> getConsumerDetailGreen(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

    // 收益兑换
    @FormUrlEncoded
    @POST("pay_detail/exchangeDetail")
    Call<ApiBean<Page<ConsumerDetail>>> exchangeDetail(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

}
