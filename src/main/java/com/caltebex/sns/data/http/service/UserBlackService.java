/*
 * Declares Retrofit calls to block or unblock a user by uid and to page through the blocked list.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * black and unblack send the target under the field name "blackUid". blackList pages by a single
 * pageId rather than by a page number and size.
 */
public interface UserBlackService {

    /**
     * 拉黑某人
     */
    @FormUrlEncoded
    @POST("user_black/black")
    Call<ApiBean<Object>> black(@Field("blackUid") int uid);

    /**
     * 取消拉黑
     */
    @FormUrlEncoded
    @POST("user_black/unblack")
    Call<ApiBean<Object>> unblack(@Field("blackUid") int uid);

    /**
     * 拉黑列表
     */
    @FormUrlEncoded
    @POST("user_black/blackList")
    Call<ApiBean<Page<UserInfo>>> blackList(@Field("pageId") int pageId);

}
