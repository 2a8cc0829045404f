/*
 * Declares Retrofit endpoints for sharing and commission: fetching share links, posters and invite
 * codes, binding an invite code, reading balance, totals, rankings and reward history, and moving
 * commission out by extraction or conversion to diamonds. Every method is a form-encoded POST. Its
 * path has no leading slash, so it is appended to the Retrofit base URL, and its reply is an
 * ApiBean wrapped around the listed payload type. Nothing is sent until the returned Call is
 * executed or enqueued, and a Call runs only once, so a retry needs clone().
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.BalanceBean;
import com.caltebex.sns.data.http.model.InviterListBean;
import com.caltebex.sns.data.http.model.RankingBean;
import com.caltebex.sns.data.http.model.RewardListBean;
import com.caltebex.sns.data.http.model.ShareBean;
import com.caltebex.sns.data.http.model.ShareCodeModel;
import com.caltebex.sns.data.http.model.SharePosterBean;
import com.caltebex.sns.data.http.model.WithdrawalsDynamicModel;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShareService {

    /**
     * 获取分享连接列表
     */
    @FormUrlEncoded
    @POST("share/shareUrlList")
    Call<ApiBean<List<ShareBean>>> shareUrlList(@Field("long") long timestamp);

    /**
     * 获取分享连接
     */
    @FormUrlEncoded
    @POST("share/shareUrl")
    Call<ApiBean<ShareBean>> shareUrl(@Field("tid") int tid);

    /**
     * 获取邀请码
     */
    @FormUrlEncoded
    @POST("share/mySharCode")
    Call<ApiBean<ShareCodeModel>> mySharCode(@Field("long") long timestamp);

    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST("share/reportSharCode")
    Call<ApiBean<ShareCodeModel>> reportSharCode(@Field("code") String code);

    /**
     * 获取分享图列表
     */
    @FormUrlEncoded
    @POST("share/sharePosterList")
    Call<ApiBean<List<SharePosterBean>>> sharePosterList(@Field("long") long timestamp);

    /**
     * 获取分享图
     */
    @FormUrlEncoded
    @POST("share/sharePoster")
    Call<ApiBean<String>> sharePoster(@Field("tid") int tid);

    /**
     * 动态展示
     */
    @FormUrlEncoded
    @POST("commission/animation")
    Call<ApiBean<List<WithdrawalsDynamicModel>>> animation(@Field("long") long time);

    /**
     * 查询当前用户余额
     */
    @FormUrlEncoded
    @POST("commission/findMyCommission")
    Call<ApiBean<BalanceBean>> findMyCommission(@Field("long") long timestamp);

    /**
     * 查询本注册码下用户
     */
    @FormUrlEncoded
    @POST("commission/findThisRegUserList")
    Call<ApiBean<InviterListBean>> findThisRegUserList(@Field("pageNum") int pageNum,@Field("pageSize") int pageSize);

    /**
     * 日排行榜(收益金额)
     */
    @FormUrlEncoded
    @POST("commission/dayRankCommission")
    Call<ApiBean<RankingBean>> dayRankCommission(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 周排行榜(收益金额)
     */
    @FormUrlEncoded
    @POST("commission/weekRankCommission")
    Call<ApiBean<RankingBean>> weekRankCommission(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 月排行榜(收益金额)
     */
    @FormUrlEncoded
    @POST("commission/monthRankCommission")
    Call<ApiBean<RankingBean>> monthRankCommission(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 总排行榜(收益金额)
     */
    @FormUrlEncoded
    @POST("commission/totalRankCommission")
    Call<ApiBean<RankingBean>> totalRankCommission(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 我的收益明细
     */
    @FormUrlEncoded
    @POST("commission/myCommissionList")
    Call<ApiBean<RewardListBean>> myCommissionList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 获取用户总收益
     */
    @FormUrlEncoded
    @POST("commission/totalCommission")
    Call<ApiBean<BigDecimal>> totalCommission(@Field("long") long timestamp);

    /**
     * 用户提取
     */
    @FormUrlEncoded
    @POST("commission/submitCommission")
    Call<ApiBean<Boolean>> submitCommission(@Field("amount") int amount);

    /**
     * 余额兑换钻石
     */
    @FormUrlEncoded
    @POST("commission/exchangeDiamond")
    Call<ApiBean<Boolean>> exchangeDiamond(@Field("amount") int amount);
}
