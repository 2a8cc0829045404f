/*
 * Declares Retrofit form POSTs under user_settings that read the settings and video settings, flip
 * single switches with an int status, and report the overlay permission. Each method only builds a
 * Call, so no request leaves until execute or enqueue, and methods typed Object or Boolean return
 * little beyond success inside ApiBean.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.OpenBeautyBean;
import com.caltebex.sns.data.http.model.UserSetting;
import com.caltebex.sns.data.http.model.VideoSettingBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * modifyVideoStatus and modifyVoiceStatus here share names with UserService methods but post to
 * onclickIsVideo and onclickIsVoice with a status key instead of isVideo or isVoice, so the two
 * are not interchangeable.
 */
public interface UserSettingsService {
    /**
     * 获取用户设置基本信息
     */
    @FormUrlEncoded
    @POST("user_settings/mySettings")
    Call<ApiBean<UserSetting>> getMySettings(@Field("long") long timestamp);

    /**
     * 修改是否显示我的地址
     */
    @FormUrlEncoded
    @POST("user_settings/toggleShowAddress")
    Call<ApiBean<Boolean>> toggleShowAddress(@Field("status") int status);

    /**
     * 视频接听可修改开关状态
     */
    @FormUrlEncoded
    @POST("user_settings/onclickIsVideo")
    Call<ApiBean<Object>> modifyVideoStatus(@Field("status") int status);

    /**
     * 语音接听可修改开关状态
     */
    @FormUrlEncoded
    @POST("user_settings/onclickIsVoice")
    Call<ApiBean<Object>> modifyVoiceStatus(@Field("status") int status);

    /**
     * 私信声音修改
     */
    @FormUrlEncoded
    @POST("user_settings/onclickIsOnlineSound")
    Call<ApiBean<Object>> modifyOnlineSoundStatus(@Field("status") int status);

    /**
     * 私信提醒修改
     */
    @FormUrlEncoded
    @POST("user_settings/onclickIsOnlineRemind")
    Call<ApiBean<Object>> modifyOnlineRemindStatus(@Field("status") int status);
    /**
     * 检查视频美颜
     */
    @FormUrlEncoded
    @POST("user_settings/checkBeauty")
    Call<ApiBean<OpenBeautyBean>> checkBeauty(@Field("long") long timestamp);

    /**
     * 上报权限后台弹窗权限情况
     */
    @FormUrlEncoded
    @POST("user_settings/reportSettingCanDrawOverlays")
    Call<ApiBean<Object>> reportSettingCanDrawOverlays(@Field("sdkVersionCode") int sdkVersionCode, @Field("canDrawOverlays") int canDrawOverlays);


    /**
     * 获取视频设置
     */
    @FormUrlEncoded
    @POST("user_settings/getMyVideoSetting")
    Call<ApiBean<VideoSettingBean>> getMyVideoSetting(@Field("long") long timestamp);


    /**
     * Only the timestamp key is sent; no amount or item id is part of this request.
     */
    @FormUrlEncoded
    @POST("user_settings/payBeautyOrder")
    Call<ApiBean<Boolean>> payBeautyOrder(@Field("long") long timestamp);


    /**
     * The int status goes under the status key, and the Boolean reply is the only result.
     */
    @FormUrlEncoded
    @POST("user_settings/onclickGuard")
    Call<ApiBean<Boolean>> onclickGuard(@Field("status") int status);
}
