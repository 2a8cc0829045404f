/*
 * A Retrofit interface for the lucky draw, where each method is a form POST carrying only a
 * timestamp and returns draw info or a draw result.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.LuckDrawInfoBean;
import com.caltebex.sns.data.http.model.LuckyDrawBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LuckDrawService {

    //查询信息
    @FormUrlEncoded
    @POST("luckDraw/luckDrawInfo")
    Call<ApiBean<LuckDrawInfoBean>> luckDrawInfo(@Field("long")long timestamp);

    //执行一次抽奖操作
    @FormUrlEncoded
    @POST("luckDraw/luckDrawAction2")
    Call<ApiBean<LuckyDrawBean>> luckDrawAction(@Field("long")long timestamp);

    //查询免费一次
    @FormUrlEncoded
    @POST("luckDraw/queryDraw2")
    Call<ApiBean<LuckyDrawBean>> queryDraw(@Field("long") long timestamp);
}
