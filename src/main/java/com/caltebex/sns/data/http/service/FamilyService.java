package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.AuditUserBean;
import com.caltebex.sns.data.http.model.CanJoinFamilyBean;
import com.caltebex.sns.data.http.model.FamilyConditionBean;
import com.caltebex.sns.data.http.model.FamilyEnterInfoBean;
import com.caltebex.sns.data.http.model.FamilyGiftBean;
import com.caltebex.sns.data.http.model.FamilyInfoBean;
import com.caltebex.sns.data.http.model.FamilyIntegralBean;
import com.caltebex.sns.data.http.model.FamilyListBean;
import com.caltebex.sns.data.http.model.FamilyRedListBean;
import com.caltebex.sns.data.http.model.FamilyRedLuckyBean;
import com.caltebex.sns.data.http.model.FamilyRobRedInfoBean;
import com.caltebex.sns.data.http.model.FamilySquareBean;
import com.caltebex.sns.data.http.model.FamilyUserBean;
import com.caltebex.sns.data.http.model.Gift;
import com.caltebex.sns.data.http.model.MyFamilyInfoBean;
import com.caltebex.sns.data.http.model.NewGiftBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInFamilyInfoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 家族
 */
public interface FamilyService {
    //获取家族列表
    @FormUrlEncoded
    @POST("family/getFamilyList")
    Call<ApiBean<Page<FamilyListBean>>> getFamilyList(
            @Field("pageNum") int num,
            @Field("pageSize") int size
    );

    //获取热门列表
    @FormUrlEncoded
    @POST("family/getHotFamilyList")
    Call<ApiBean<Page<FamilyListBean>>> getHotFamilyList(
            @Field("pageNum") int num,
            @Field("pageSize") int size
    );

    //家族详情
    @FormUrlEncoded
    @POST("family/getFamilyInfo")
    Call<ApiBean<FamilyInfoBean>> getFamilyInfo(
            @Field("fid") int fid
    );

    //入群提醒文案
    @FormUrlEncoded
    @POST("family/interMessage")
    Call<ApiBean<FamilyEnterInfoBean>> interMessage(
            @Field("fid") int fid
    );

    //游览时进入聊天页
    @FormUrlEncoded
    @POST("family/getFamilyUserInfo")
    Call<ApiBean<UserInFamilyInfoBean>> getFamilyUserInfo(
            @Field("fid") int fid,
            @Field("uid") int uid
    );

    //聊天页红包消息
    @FormUrlEncoded
    @POST("family/chatFamily")
    Call<ApiBean<List<FamilyRedListBean>>> chatFamily(
            @Field("fid") int fid
    );

    //家族最后一次发言用户列表
    @FormUrlEncoded
    @POST("family/getLastUsers")
    Call<ApiBean<Page<FamilyUserBean>>> getLastUsers(
            @Field("fid") int fid,
            @Field("pageNum") int num,
            @Field("pageSize") int size
    );

    //家族用户列表
    @FormUrlEncoded
    @POST("family/getUserList")
    Call<ApiBean<Page<FamilyUserBean>>> getUserList(
            @Field("fid") int fid,
            @Field("pageNum") int num,
            @Field("pageSize") int size
    );

    //获取家族礼物列表
    @FormUrlEncoded
    @POST("family/giftList")
    Call<ApiBean<List<Gift>>> giftList(
            @Field("type") int type
    );

    //送礼接口
    @FormUrlEncoded
    @POST("family/giveGift")
    Call<ApiBean<List<FamilyGiftBean>>> giveGift(
            @Field("toUserId") String toUserId,
            @Field("fid") int fid,
            @Field("giftId") int giftId,
            @Field("count") int count
    );

    //发红包获得rid
    @FormUrlEncoded
    @POST("family/sendRedPack")
    Call<ApiBean<Integer>> sendRedPack(
            @Field("fid") int fid,
            @Field("totalPrice") int totalPrice,
            @Field("splitNum") int splitNum,
            @Field("remark") String remark
    );

    //查询设控接口
    @FormUrlEncoded
    @POST("family/queryCanList")
    Call<ApiBean<CanJoinFamilyBean>> queryCanList(
            @Field("fid") int fid
    );

    //查询是否家族Fm成员
    @FormUrlEncoded
    @POST("family/isFamilyRole")
    Call<ApiBean<Boolean>> isFamilyRole(
            @Field("long") long timestamp
    );

    //入群申请审核列表
    @FormUrlEncoded
    @POST("family/reviewList")
    Call<ApiBean<List<AuditUserBean>>> reviewList(
            @Field("fid") int fid
    );

    //审核拒绝、同意、移除接口
    @FormUrlEncoded
    @POST("family/approve")
    Call<ApiBean<Boolean>> approve(
            @Field("aid") int aid,
            @Field("status") int status
    );

    //申请入群
    @FormUrlEncoded
    @POST("family/applyJoin")
    Call<ApiBean<String>> applyJoin(
            @Field("fid") int fid,
            @Field("desc") String desc
    );

    //家族分享接口
    @FormUrlEncoded
    @POST("family/shareFamily")
    Call<ApiBean<String>> shareFamily(
            @Field("fid") int fid
    );

    //抢红包接口
    @FormUrlEncoded
    @POST("family/grabRedPack")
    Call<ApiBean<FamilyRobRedInfoBean>> grabRedPack(
            @Field("rid") int rid
    );

    //查看红包详情接口
    @FormUrlEncoded
    @POST("family/queryRedPack")
    Call<ApiBean<FamilyRedLuckyBean>> queryRedPack(
            @Field("rid") int rid
    );

    //查询家族
    @FormUrlEncoded
    @POST("family/queryFamily")
    Call<ApiBean<String>> queryFamily(
            @Field("text") String text
    );

    //申请创建家族
    @FormUrlEncoded
    @POST("family/applyFamily")
    Call<ApiBean<Boolean>> applyFamily(
            @Field("name") String name,
            @Field("imgUrl") String imgUrl
    );

    //出售钻石
    @FormUrlEncoded
    @POST("family/convertDiamond")
    Call<ApiBean<String>> convertDiamond(
            @Field("diamond") int diamond
    );

    //查询积分
    @FormUrlEncoded
    @POST("family/queryIntegral")
    Call<ApiBean<FamilyIntegralBean>> queryIntegral(
            @Field("long") long timestamp
    );

    //积分兑换
    @FormUrlEncoded
    @POST("family/convertMoney")
    Call<ApiBean<String>> convertMoney(
            @Field("money") int money
    );

    //获取入群条件
    @FormUrlEncoded
    @POST("family/getFamilyCondition")
    Call<ApiBean<FamilyConditionBean>> getFamilyCondition(
            @Field("fid") int fid
    );

    //修改入群条件
    @FormUrlEncoded
    @POST("family/modifyCondition")
    Call<ApiBean<String>> modifyCondition(
            @Field("fid") int fid,
            @Field("condit") int condit,
            @Field("boyCondit") int boyCondit,
            @Field("girlCondit") int girlCondit

    );

    //家族禁言
    @FormUrlEncoded
    @POST("family/modifyMute")
    Call<ApiBean<String>> modifyMute(
            @Field("fid") int fid,
            @Field("uid") int uid,
            @Field("status") int status
    );

    //家族管理员设置
    @FormUrlEncoded
    @POST("family/modifyRole")
    Call<ApiBean<String>> modifyRole(
            @Field("fid") int fid,
            @Field("uid") int uid,
            @Field("role") int role
    );

    //清退用户
    @FormUrlEncoded
    @POST("family/outFamily")
    Call<ApiBean<String>> outFamily(
            @Field("fid") int fid,
            @Field("uid") int uid
    );

    //退出家族
    @FormUrlEncoded
    @POST("family/quitFamily")
    Call<ApiBean<String>> quitFamily(
            @Field("fid") int fid
    );

    //家族举报
    @FormUrlEncoded
    @POST("family/report")
    Call<ApiBean<String>> report(
            @Field("fid") int fid,
            @Field("typeId") int typeId,
            @Field("type") int type,
            @Field("desc") String desc
    );

    //解散家族
    @FormUrlEncoded
    @POST("family/disFamily")
    Call<ApiBean<String>> disFamily(
            @Field("fid") int fid
    );

    //获取礼物列表
    @FormUrlEncoded
    @POST("family/queryByAll")
    Call<ApiBean<NewGiftBean>> queryByAll(
            @Field("fid") int fid
    );

    //自己所在的家族
    @FormUrlEncoded
    @POST("family/myFamilyInfo")
    Call<ApiBean<MyFamilyInfoBean>> myFamilyInfo(
            @Field("long") long timestamp
    );

    //是否添加家族按钮
    @FormUrlEncoded
    @POST("family/squareInfo")
    Call<ApiBean<FamilySquareBean>> squareInfo(
            @Field("long") long timestamp
    );

    //编辑家族属性
    @FormUrlEncoded
    @POST("family/modifyFamilyAttr")
    Call<ApiBean<Boolean>> modifyFamilyAttr(
            @Field("fid") int fid,
            @Field("attrName") String attrName,
            @Field("attrValue") String attrValue
    );

    //查看我寄存的礼物列表
    @FormUrlEncoded
    @POST("family/queryMyCyst")
    Call<ApiBean<List<Gift>>> queryMyCyst(
            @Field("fid") int fid
    );

    //家族申请入群人数未读数
    @FormUrlEncoded
    @POST("family/getReviewNum")
    Call<ApiBean<Integer>> getReviewNum(
            @Field("fid") int fid
    );

    //发送一条24小时置顶消息
    @FormUrlEncoded
    @POST("family/sendTopMsg")
    Call<ApiBean<Boolean>> sendTopMsg(
            @Field("fid") int fid,
            @Field("content") String content
    );

    //首页检测是否可以立即分享家族
    @FormUrlEncoded
    @POST("family/canShareFamily")
    Call<ApiBean<Boolean>> canShareFamily(
            @Field("fid") int fid,
            @Field("toUserId") String toUserId
    );
}
