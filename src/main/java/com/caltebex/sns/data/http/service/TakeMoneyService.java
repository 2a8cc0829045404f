/*
 * Declares Retrofit calls for withdrawing money: loading the withdrawal options and taking money
 * out of the income balance or the commission balance. It also covers converting an amount to
 * diamonds, reading the withdrawal notice, paging through past records and a two-step contract
 * signing. Signing starts with signAContract for a channel and finishes with signAContractConfirm,
 * which sends a contractId and a captcha along with the channel. Both steps decode a
 * SignAContractBean.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ExchangeDetailBean;
import com.caltebex.sns.data.http.model.MoneyConfigBean;
import com.caltebex.sns.data.http.model.MoneyConfigBean2;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.SignAContractBean;
import com.caltebex.sns.data.http.model.TakeMoneyNoticeBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The withdrawal calls come in plain and V2 forms with identical fields (aisle, optMoney, token)
 * that differ only in path, so the method the caller picks alone chooses the server route.
 * getConfig and getConfigV2 likewise send the same type field but decode different shapes: a list
 * of MoneyConfigBean versus a single MoneyConfigBean2.
 */
public interface TakeMoneyService {

    /**
     * 余额提取 V2
     */
    @FormUrlEncoded
    @POST("takeMoney/incomeTakeMoneyV2")
    Call<ApiBean<Boolean>> incomeTakeMoneyV2(@Field("aisle") int aisle, @Field("optMoney") int optMoney,  @Field("token") String token);

    /**
     * 佣金提取 V2
     */
    @FormUrlEncoded
    @POST("takeMoney/comTakeMoneyV2")
    Call<ApiBean<Boolean>> comTakeMoneyV2(@Field("aisle") int aisle, @Field("optMoney") int optMoney, @Field("token") String token);

    /**
     * 余额提取
     */
    @FormUrlEncoded
    @POST("takeMoney/incomeTakeMoney")
    Call<ApiBean<Boolean>> incomeTakeMoney(@Field("aisle") int aisle, @Field("optMoney") int optMoney,  @Field("token") String token);

    /**
     * 佣金提取
     */
    @FormUrlEncoded
    @POST("takeMoney/comTakeMoney")
    Call<ApiBean<Boolean>> comTakeMoney(@Field("aisle") int aisle, @Field("optMoney") int optMoney, @Field("token") String token);

    /**
     * 提现通知
     */
    @FormUrlEncoded
    @POST("takeMoney/notice")
    Call<ApiBean<TakeMoneyNoticeBean>> notice(@Field("long") long timestamp);

    /**
     * 获取提现列表
     */
    @FormUrlEncoded
    @POST("takeMoney/getConfig")
    Call<ApiBean<List<MoneyConfigBean>>> getConfig(@Field("type") int type);

    /**
     * 获取提现列表
     */
    @FormUrlEncoded
    @POST("takeMoney/getConfigV2")
    Call<ApiBean<MoneyConfigBean2>> getConfigV2(@Field("type") int type);

    /**
     * 兑换钻石
     */
    @FormUrlEncoded
    @POST("takeMoney/exchangeDiamond")
    Call<ApiBean<Boolean>> exchangeDiamond(@Field("optMoney") int optMoney);


    /**
     * 签约 登记
     */
    @FormUrlEncoded
    @POST("takeMoney/signAContract")
    Call<ApiBean<SignAContractBean>> signAContract(@Field("channel") int channel);

    /**
     * 签约 确认
     */
    @FormUrlEncoded
    @POST("takeMoney/signAContractConfirm")
    Call<ApiBean<SignAContractBean>> signAContractConfirm(@Field("contractId") String contractId,
                                                          @Field("captcha") String captcha,
                                                          @Field("channel") int channel);

    /**
     * 提款记录
     */
    @FormUrlEncoded
    @POST("takeMoney/convertList")
    Call<ApiBean<Page<ExchangeDetailBean>>> convertList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

}
