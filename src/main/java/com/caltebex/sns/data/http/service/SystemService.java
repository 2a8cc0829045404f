/*
 * Declares Retrofit calls for app-wide data: server options, the gift catalogue, banners by tag,
 * update checks by channel and version code, and a price list. It also has two ways of uploading
 * log text, one under "system/log" and one under "appLog/app_error_log" that also sends a uid.
 */
package com.caltebex.sns.data.http.service;

import com.alibaba.fastjson.JSONObject;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.AppUpdateInfo;
import com.caltebex.sns.data.http.model.BannerBean;
import com.caltebex.sns.data.http.model.Gift;
import com.caltebex.sns.data.http.model.SysOption;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SystemService {

    /**
     * 获取系统配置
     */
    @FormUrlEncoded
    @POST("system/option")
    Call<ApiBean<SysOption>> option(@Field("t") long t);

    /**
     * 获取礼物列表
     */
    @FormUrlEncoded
    @POST("system/giftList")
    Call<ApiBean<List<Gift>>> giftList(@Field("long") long timestamp);

    /**
     * 上传log日志
     */
    @FormUrlEncoded
    @POST("system/log")
    Call<ApiBean<Object>> log(@Field("str") String str);

    /**
     * 获取 banner
     */
    @FormUrlEncoded
    @POST("system/getBannerList")
    Call<ApiBean<List<BannerBean>>> getBannerList(@Field("tag") String tag);

    /**
     * app 异常日志上报
     */
    @FormUrlEncoded
    @POST("appLog/app_error_log")
    Call<ApiBean<Boolean>> app_error_log(@Field("uid")int uid, @Field("content")String content);

    /**
     * 检查版本更新
     */
    @FormUrlEncoded
    @POST("system/updateCheck")
    Call<ApiBean<AppUpdateInfo>> updateCheck(@Field("channel") String channel, @Field("versionCode") int versionCode);

    /**
     * 获取价格列表
     */
    @POST("system/getPriceList")
    Call<ApiBean<JSONObject>> getPriceList();
}
