package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.GifListBean;
import com.caltebex.sns.data.http.model.Gift;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 礼物
 */
public interface GifService {
    /**
     * 礼物横幅列表
     */
    @FormUrlEncoded
    @POST("gift/getBannerList")
    Call<ApiBean<List<GifListBean>>> getBannerList(@Field("long") long timestamp);

    /**
     * 背包礼物列表
     */
    @FormUrlEncoded
    @POST("gift/SnsConversationFragment")
    Call<ApiBean<List<Gift>>> packList(@Field("long") long timestamp);
}
