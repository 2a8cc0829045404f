/*
 * Declares Retrofit calls for device registration and reporting. devRegisterV2 sends the same nine
 * device fields as devRegister plus unionDevId, and it returns a DeviceBean instead of a String.
 * Null String arguments are left out of each form.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.DeviceBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 渠道和设备管理 Api
 */
public interface DeviceService {

    /**
     * 设备注册
     */
    @FormUrlEncoded
    @POST("device/devRegister")
    Call<ApiBean<String>> devRegister(
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("version") String version,
            @Field("language") String language,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId
    );

    /**
     * 设备注册
     */
    @FormUrlEncoded
    @POST("device/devRegisterV2")
    Call<ApiBean<DeviceBean>> devRegisterV2(
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("version") String version,
            @Field("language") String language,
            @Field("imei") String imei,
            @Field("imsi") String imsi,
            @Field("oaId") String oaId,
            @Field("mac") String mac,
            @Field("androidId") String androidId,
            @Field("unionDevId") String unionDevId
    );

    @POST("/")
    Call<ApiBean<String>> getIpV6();

    /**
     * 检测马甲
     */
    @FormUrlEncoded
    @POST("userCheckCheat/check")
    Call<ApiBean<Boolean>> check(@Field("token") String token);

    /**
     * devId, phoneType and pushId are each sent under their own key, and any one of them that is
     * null is dropped from the form.
     */
    @FormUrlEncoded
    @POST("device/reportDevice")
    Call<ApiBean<Boolean>> reportDevice(@Field("devId") String devId,
                                        @Field("phoneType") String phoneType,
                                        @Field("pushId")String pushId);
}
