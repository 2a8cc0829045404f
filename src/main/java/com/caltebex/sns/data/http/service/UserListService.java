/*
 * Declares Retrofit calls for people and posts: post lists, commenting, liking, deleting and
 * publishing posts, user lookups by uid or userId, and recommendation lists of users and hosts. It
 * also covers close-friend and fate lists, visibility settings, and batch greetings with their
 * success and failure reports. Paged calls take either pageNum and pageSize or a pageId, the
 * latter often paired with an int time field. Paths that begin with "/" resolve from the host
 * root, dropping any path on the base URL, while the others are appended to it.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ChatUpText;
import com.caltebex.sns.data.http.model.CloseFriendBean;
import com.caltebex.sns.data.http.model.DynamicBean;
import com.caltebex.sns.data.http.model.DynamicDetailBean;
import com.caltebex.sns.data.http.model.FastPeopleBean;
import com.caltebex.sns.data.http.model.NoReplyFriendBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.model.UserInfoSimple;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserListService {

    /**
     * 获取某个人的动态列表
     */
    @FormUrlEncoded
    @POST("user_dynamic/list")
    Call<ApiBean<Page<DynamicBean>>> list(@Field("uid") int uid, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 本人动态列表
     */
    @FormUrlEncoded
    @POST("user_dynamic/myDynamicList")
    Call<ApiBean<Page<DynamicBean>>> myDynamicList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 删除指定的评论
     */
    @FormUrlEncoded
    @POST("user_dynamic/delComment")
    Call<ApiBean<Boolean>> delComment(@Field("udcid") int udcid);

    /**
     * 删除指定的动态
     */
    @FormUrlEncoded
    @POST("user_dynamic/delete")
    Call<ApiBean<Boolean>> delete(@Field("udid") int udid);

    /**
     * 对指定的动态进行点赞和取消点赞
     */
    @FormUrlEncoded
    @POST("user_dynamic/onClickLikes")
    Call<ApiBean<Boolean>> onClickLikes(@Field("uid") int uid, @Field("udid") int udid);

    /**
     * 对指定的动态下发表评论
     */
    @FormUrlEncoded
    @POST("user_dynamic/insertComment")
    Call<ApiBean<Boolean>> insertComment(@Field("uid") int uid, @Field("udid") int udid, @Field("content") String content);

    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("user_dynamic/save")
    Call<ApiBean<Boolean>> save(@Field("content") String content,
                                @Field("imgUrls") String[] imgUrls,
                                @Field("longitude") Double longitude,
                                @Field("latitude") Double latitude);

    /**
     * 动态详情
     */
    @FormUrlEncoded
    @POST("user_dynamic/detail")
    Call<ApiBean<DynamicDetailBean>> detail(@Field("udid") int udid);

    /**
     * 设置对指定用户不可见
     */
    @FormUrlEncoded
    @POST("/user_list/userInvisible")
    Call<ApiBean<Boolean>> userInvisible(@Field("toUid") int toUid, @Field("status") int status);

    /**
     * 上报打招呼成功人数
     */
    @FormUrlEncoded
    @POST("user_list/chatUpSuccess")
    Call<ApiBean<Object>> chatUpSuccess(@Field("userCount") int userCount);

    /**
     * 获取未发送消息的主播列表
     */
    @FormUrlEncoded
    @POST("user_list/unSendMesgZhuBoList")
    Call<ApiBean<List<UserInfo>>> unSendMesgZhuBoList(@Field("long") long timestamp);

    /**
     * 获取未发送消息的用户列表
     */
    @FormUrlEncoded
    @POST("bat_chat/unSendMesgUserList")
    Call<ApiBean<List<UserInfo>>> unSendMesgUserList(@Field("long") long timestamp);

    /**
     * 批量打招呼
     */
    @FormUrlEncoded
    @POST("bat_chat/batChatup")
    Call<ApiBean<Boolean>> batChatup(@Field("long") long timestamp);

    /**
     * 获取打招呼语
     */
    @FormUrlEncoded
    @POST("user_list/chatUpTextList")
    Call<ApiBean<List<ChatUpText>>> chatUpTextList(@Field("long") long timestamp);

    /**
     * 上报推荐页点击
     */
    @FormUrlEncoded
    @POST("/user_list/click")
    Call<ApiBean<Boolean>> click(@Field("clickType") String clickType, @Field("uid") int uid, @Field("tuiJianId") int tuiJianId);

    /**
     * 上报批量打招呼的成功和失败 id
     */
    @FormUrlEncoded
    @POST("bat_chat/batChatReport")
    Call<ApiBean<Boolean>> batChatReport(@Field("successUids") String successUids,
                                         @Field("failUids") String failUids);

    //附近的
    @FormUrlEncoded
    @POST("user_list/nearBoyV3")
    Call<ApiBean<Page<UserInfo>>> nearBoyV3(@Field("time") int time, @Field("pageId") int pageId);


    /**
     * Same time and pageId shape as nearBoyV3 and the other V3 lists, decoding a Page of UserInfo.
     */
    @FormUrlEncoded
    @POST("user_list/userListV3")
    Call<ApiBean<Page<UserInfo>>> userListV3(@Field("time") int time, @Field("pageId") int pageId);

    /**
     * 获取我的密友列表
     */
    @FormUrlEncoded
    @POST("/userFriendly/findMyList")
    Call<ApiBean<CloseFriendBean>> findMyList(@Field("long") long timestamp);

    /**
     * 根据 userId 查看用户信息
     */
    @FormUrlEncoded
    @POST("user_list/userDetail")
    Call<ApiBean<UserInfo>> userDetail(@Field("userId") String userId);

    /**
     * 根据 uid 查询用户简要信息
     */
    @FormUrlEncoded
    @POST("user_list/userDetailSimpleByUid")
    Call<ApiBean<UserInfoSimple>> userDetailSimpleByUid(@Field("uid") int uid);

    /**
     * 根据 userId 查询用户简要信息
     */
    @FormUrlEncoded
    @POST("user_list/userDetailSimpleByUserId")
    Call<ApiBean<UserInfoSimple>> userDetailSimpleByUserId(@Field("userId") String userId);

    /**
     * The leading slash sends this to userFriendly/getNumber at the host root, outside any base
     * URL path, as with findMyList and getFateList.
     */
    @FormUrlEncoded
    @POST("/userFriendly/getNumber")
    Call<ApiBean<NoReplyFriendBean>> getNumber(@Field("long") long timestamp);

    /**
     * Maps a numeric uid to the String userId that userDetail and the other userId-keyed calls
     * here take.
     */
    @FormUrlEncoded
    @POST("user_list/uidToUserId")
    Call<ApiBean<String>> uidToUserId(@Field("uid") int uid);

    /**
     * Reports a failed greeting, keyed by a String userId, under bat_chat_up. It pairs with
     * reportSuccess and is separate from batChatReport, which sends strings of uids under
     * bat_chat.
     */
    @FormUrlEncoded
    @POST("bat_chat_up/reportFail")
    Call<ApiBean<Object>> reportFail(@Field("userId") String userId);

    /**
     * Success counterpart of reportFail, posting the same userId field to a different path.
     */
    @FormUrlEncoded
    @POST("bat_chat_up/reportSuccess")
    Call<ApiBean<Object>> reportSuccess(@Field("userId") String userId);

    /**
     * Root-relative path that decodes a plain List of FastPeopleBean with no Page wrapper.
     */
    @FormUrlEncoded
    @POST("/userFriendly/getFateList")
    Call<ApiBean<List<FastPeopleBean>>> getFateList(@Field("long") long timestamp);

    /**
     * Pages by time and pageId like nearGirlV3, which has the same fields and differs only in
     * path.
     */
    @FormUrlEncoded
    @POST("user_list/nearGirl")
    Call<ApiBean<Page<UserInfo>>> nearGirl(@Field("time") int time, @Field("pageId") int pageId);

    /**
     * Sends just a timestamp field and decodes a bare Boolean payload.
     */
    @FormUrlEncoded
    @POST("user_list/hasNear")
    Call<ApiBean<Boolean>> hasNear(@Field("long") long timestamp);

    @FormUrlEncoded
    @POST("user_list/nearGirlV3")
    Call<ApiBean<Page<UserInfo>>> nearGirlV3(@Field("time") int time, @Field("pageId") int pageId);

    /**
     * Unlike userList2 and userListV3, this pages by pageId alone with no time field.
     */
    @FormUrlEncoded
    @POST("user_list/userList")
    Call<ApiBean<Page<UserInfo>>> userList(@Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("user_list/userList2")
    Call<ApiBean<Page<UserInfo>>> userList2(@Field("time") int time, @Field("pageId") int pageId);

    /**
     * zhuboList, zhuboList2 and zhuboListV3 mirror userList, userList2 and userListV3: the first
     * takes only pageId, and the others add time.
     */
    @FormUrlEncoded
    @POST("user_list/zhuboList")
    Call<ApiBean<Page<UserInfo>>> zhuboList(@Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("user_list/zhuboList2")
    Call<ApiBean<Page<UserInfo>>> zhuboList2(@Field("time") int time, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("user_list/zhuboListV3")
    Call<ApiBean<Page<UserInfo>>> zhuboListV3(@Field("time") int time, @Field("pageId") int pageId);

    /**
     * Looks up a user by String userId like userDetail and decodes the same UserInfo type, but
     * under a different path.
     */
    @FormUrlEncoded
    @POST("user_list/zuboDetail")
    Call<ApiBean<UserInfo>> zuboDetail(@Field("userId") String userId);
}
