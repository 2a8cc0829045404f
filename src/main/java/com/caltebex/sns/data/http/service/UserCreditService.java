/*
 * Declares a single Retrofit call that loads credit information as a raw fastjson JSONObject,
 * leaving every field lookup to the caller.
 */
package com.caltebex.sns.data.http.service;

import com.alibaba.fastjson.JSONObject;
import com.caltebex.sns.data.http.model.ApiBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserCreditService {

    /**
     * 加载信用信息
     */
    @FormUrlEncoded
    @POST("userCredit/loadCreditInfo")
    Call<ApiBean<JSONObject>> loadCreditInfo(@Field("long") long time);

}
