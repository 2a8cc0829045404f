/*
 * Declares one Retrofit call that POSTs an image type and a file extension to cos/getCredential
 * and yields a CosCredential, alongside string constants, which are implicitly public static
 * final.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.CosCredential;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * COS
 */
public interface CosService {
    String FAMILY_IMG="family";

    String APPLOG = "applog";

    /**
     * 图片、音频、上传
     */
    String VOICE = "voice";
    String IMGTYPE_PHOTO = "photo";
    String SCREEN_SHOT = "screenshot";
    String VOICE_HELLO = "voice_hello";
    /**
     * Holds the same value as VOICE, so the two names compare equal.
     */
    String IMGTYPE_VOICE = "voice";
    String IMGTYPE_DYNAMIC = "dynamicImg";
    String IMGTYPE_IDCARD = "idCard";
    String IMGTYPE_HEADERIMG = "headerImg";
    String CALL_OUT_REVIEW = "call_out_review";

    /**
     * supportFormat is sent under the form key extName, and a null argument omits that field.
     */
    @FormUrlEncoded
    @POST("cos/getCredential")
    Call<ApiBean<CosCredential>> getCredential(@Field("imgType") String imgType, @Field("extName") String supportFormat);
}
