/*
 * A Retrofit interface whose methods each build a form-encoded POST for income data. Five of them
 * page through one kind of income record by pageNum and pageSize and return ApiBean-wrapped Page
 * results. Two fetch the income menu list. Nothing is sent until the returned Call is executed or
 * enqueued.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.IncomeDetailsCall;
import com.caltebex.sns.data.http.model.IncomeDetailsGift;
import com.caltebex.sns.data.http.model.IncomeDetailsMessage;
import com.caltebex.sns.data.http.model.IncomeDetailsRed;
import com.caltebex.sns.data.http.model.IncomeDetailsTask;
import com.caltebex.sns.data.http.model.IncomeMenuBean;
import com.caltebex.sns.data.http.model.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IncomeDetailsService {

    /**
     * Sends pageNum and pageSize as form fields and parses the reply as a Page of
     * IncomeDetailsCall items.
     */
    @FormUrlEncoded
    @POST("income_detail/callIncomeDetail")
    Call<ApiBean<Page<IncomeDetailsCall>>> getIncomeDetailsCall(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

    /**
     * Uses the same paging fields as the call variant; only the path and the item type differ.
     */
    @FormUrlEncoded
    @POST("income_detail/giftIncomeDetail")
    Call<ApiBean<Page<IncomeDetailsGift>>> getIncomeDetailsGift(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

    /**
     * Uses the same paging fields again, and the reply's items are parsed as IncomeDetailsMessage.
     */
    @FormUrlEncoded
    @POST("income_detail/messageIncomeDetail")
    Call<ApiBean<Page<IncomeDetailsMessage>>> getIncomeDetailsMessage(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

    /**
    * 菜单配置
    */
    @FormUrlEncoded
    @POST("income/cusMenu")
    Call<ApiBean<List<IncomeMenuBean>>> cusMenu(@Field("long") long timestamp);

    /**
    * 菜单配置2
    */
    @FormUrlEncoded
    @POST("income/cusMenuV2")
    Call<ApiBean<List<IncomeMenuBean>>> cusMenuV2(@Field("long") long timestamp);

    /**
    * 红包明细
    */
    @FormUrlEncoded
    @POST("income_detail/redPackDetail")
    Call<ApiBean<Page<IncomeDetailsRed>>> redPackDetail(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 任务明细
     */
    @FormUrlEncoded
    @POST("income_detail/taskDetail")
    Call<ApiBean<Page<IncomeDetailsTask>>> taskDetail(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);


}
