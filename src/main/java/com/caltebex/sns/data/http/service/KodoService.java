/*
 * A Retrofit interface that requests an upload token for a file, plus string constants naming the
 * upload categories sent as its fileType field.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.KodoUploadToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface KodoService {

    /**
     * Interface fields are implicitly public static final. IMGTYPE_VOICE holds the same string as
     * VOICE, so either constant sends voice.
     */
    String IMGTYPE_DYNAMIC = "dynamicImg";
    String IMGTYPE_HEADERIMG = "headerImg";
    String IMGTYPE_PHOTO = "photo";
    String IMGTYPE_VOICE = "voice";
    String IMGTYPE_IDCARD = "idCard";
    //聊天室语音
    String VOICE = "voice";
    //日志
    String APPLOG = "applog";
    //家族主播照片
    String FAMILY_IMG = "family";
    String CALL_OUT_REVIEW = "call_out_review";

    String SCREEN_SHOT = "screenshot";

    /**
     * 获取上传token
     *
     * @param fileType [headerImg 头像;dynamicImg 动态;photo 照片墙]
     * @return token
     */
    @FormUrlEncoded
    @POST("kodo/getUploadToken")
    Call<ApiBean<KodoUploadToken>> getUploadToken(@Field("fileType") String fileType, @Field("extName") String extName);

}
