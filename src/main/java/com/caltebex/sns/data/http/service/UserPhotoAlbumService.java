/*
 * Declares Retrofit calls to reorder, delete, add and like photos in an album.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * photoSort takes the whole new order as one String field "ids", while photoDelete and like
 * address a single photo by int id. newPhoto sends a name, an image URL and an int weight.
 */
public interface UserPhotoAlbumService {

    /**
     * 调整照片的顺序
     */
    @FormUrlEncoded
    @POST("user_photo_album/photoSort")
    Call<ApiBean<Object>> photoSort(@Field("ids") String ids);

    /**
     * 删除照片
     */
    @FormUrlEncoded
    @POST("user_photo_album/photoDelete")
    Call<ApiBean<Object>> photoDelete(@Field("id") int id);

    /**
     * 上传照片
     */
    @FormUrlEncoded
    @POST("user_photo_album/newPhoto")
    Call<ApiBean<Object>> newPhoto(@Field("name") String name, @Field("imgUrl") String imgUrl, @Field("weight") int weight);

    /**
     * 点赞照片
     *
     * @param photoId 网络图片的id
     */
    @FormUrlEncoded
    @POST("user_photo_album/like")
    Call<ApiBean<Object>> like(@Field("photoId") int photoId);

}
