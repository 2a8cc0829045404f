/*
 * Declares Retrofit calls to follow or unfollow a user and to page through whom the current user
 * follows and who follows them.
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
 * Both list calls page by pageId and decode a Page of UserInfo. follow and unfollow post the same
 * "followUid" field to different paths.
 */
public interface UserFollowService {

    /**
     * 我关注的人的列表
     *
     * @param pageId 起始id
     */
    @FormUrlEncoded
    @POST("user_follow/following")
    Call<ApiBean<Page<UserInfo>>> following(@Field("pageId") int pageId);

    /**
     * 查询关注我的人
     *
     * @param pageId 起始id
     */
    @FormUrlEncoded
    @POST("user_follow/follower")
    Call<ApiBean<Page<UserInfo>>> follower(@Field("pageId") int pageId);

    /**
     * 关注
     *
     * @param followUid 关注的人
     */
    @FormUrlEncoded
    @POST("user_follow/follow")
    Call<ApiBean<Object>> follow(@Field("followUid") int followUid);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("user_follow/unfollow")
    Call<ApiBean<Object>> unfollow(@Field("followUid") int followUid);
}
