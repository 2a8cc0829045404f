/*
 * Declares Retrofit calls for the post feed: one post's detail by id, the following, nearby and
 * all feeds, and the like and comment lists of a post. The three feeds share one request shape and
 * each decodes a plain List of NewDynamicBean, with no page wrapper around it.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.DynamicListBean;
import com.caltebex.sns.data.http.model.NewDynamicBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The post id goes out under the field name "id" even though the Java parameter is called udid.
 * The like and comment lists send pageNum and pageSize alongside it.
 */
public interface UserDynamicService {

    /**
     * 获取动态详情
     */
    @FormUrlEncoded
    @POST("user_dynamic/getItemInfo")
    Call<ApiBean<NewDynamicBean>> getItemInfo(@Field("id") int udid);

    /**
     * 获取关注列表
     */
    @FormUrlEncoded
    @POST("user_dynamic/getFollowList")
    Call<ApiBean<List<NewDynamicBean>>> getFollowList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 获取附近列表
     */
    @FormUrlEncoded
    @POST("user_dynamic/getNearList")
    Call<ApiBean<List<NewDynamicBean>>> getNearList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 获取所有列表
     */
    @FormUrlEncoded
    @POST("user_dynamic/getAllList")
    Call<ApiBean<List<NewDynamicBean>>> getAllList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 根据动态id获取点赞列表
     */
    @FormUrlEncoded
    @POST("user_dynamic/getLikeList")
    Call<ApiBean<List<DynamicListBean>>> getLikeList(@Field("id") int udid, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 根据动态id获取评论列表
     */
    @FormUrlEncoded
    @POST("user_dynamic/getCommentList")
    Call<ApiBean<List<DynamicListBean>>> getCommentList(@Field("id") int udid, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);
}
