/*
 * A Retrofit interface for youth mode settings: it sets the password, closes the mode with that
 * password, reads the current settings, and turns off the reminder.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.QsnSetting;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QsnSettingsService {

    /**
     * 设置青少年模式密码
     * @param psw 密码
     * @return true:成功
     */
    @FormUrlEncoded
    @POST("qsnSetting/setPsw")
    Call<ApiBean<Boolean>> setPsw(@Field("psw") String psw);

    /**
     * 获取青少年模式设置
     * @return
     */
    @POST("qsnSetting/getQsnSetting")
    Call<ApiBean<QsnSetting>> getQsnSetting();

    /**
     * 关闭青少年模式
     * @param psw 密码
     * @return true-成功，false-失败
     */
    @FormUrlEncoded
    @POST("qsnSetting/closeQsnMode")
    Call<ApiBean<Boolean>> closeQsnMode(@Field("psw") String psw);

    /**
     * 不再弹出青少年模式提醒
     * @return
     */
    @POST("qsnSetting/notAskQsn")
    Call<ApiBean<Boolean>> notAskQsn();

}
