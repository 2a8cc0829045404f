/*
 * Feeds a RecyclerView with an optional banner carousel at the top, followed by user cards.
 * mDataSet holds both kinds as Object, and getItemViewType picks the type with an instanceof
 * BannerList check. onCreateViewHolder inflates the matching layout, and onBindViewHolder hands
 * each row to the banner binder or the user binder. setBannerInfo stores the banner so
 * refreshItems can put it back at the top after replacing the users, while addItems appends a page
 * and notifies only the inserted range. Tapping a user card sends a recommendation click
 * statistic, opens the profile screen and logs the click, with a one-second debounce.
 */
package com.caltebex.sns.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.vo.BannerInfo;
import com.caltebex.sns.data.vo.BannerList;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;

import q.rorbin.badgeview.DisplayUtil;

import retrofit2.Call;

/**
 * 自定义的adapter
 */
public class HomeUserListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "---HomeUserListItemAdapter";
    /**
     * Mixes a BannerList entry and UserInfo entries. Indexes here are adapter positions and
     * include the banner row.
     */
    List<Object> mDataSet = new ArrayList<>();
    private Context mContext;
    /**
     * The banner last passed to setBannerInfo; refreshItems puts it back at index 0 after clearing
     * the list.
     */
    BannerList bannerList = null;

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int VIEW_TYPE_BANNER = 0;
    private int VIEW_TYPE_USERLIST = 1;

    public HomeUserListItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 保存轮播图数据
     * @param list
     */
    public void setBannerInfo(BannerList list) {
        // Inserts at the front without notifying the RecyclerView, so the row appears when the
        // adapter is next notified, for example by refreshItems.
        mDataSet.add(0, list);
        this.bannerList =list;
    }


    /**
     * 刷新item
     * @param items
     */
    public void refreshItems(List<UserInfo> items) {
        mDataSet.clear();
        // Banner first, then users: with a banner and 10 users, the users take positions 1 to 10.
        if (bannerList != null) {
            mDataSet.add(bannerList);
        }
        mDataSet.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     * @param items
     */
    public void addItems(List<UserInfo> items) {
        // start is read before adding, so it marks where the new rows begin. For example, 11
        // entries plus 5 new users notifies positions 11 to 15.
        int start = mDataSet.size();
        mDataSet.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * 判断item类型 banner还是用户列表
     */
    @Override
    public int getItemViewType(int position) {
        // Only BannerList entries get the banner type; every other entry is treated as a user row
        // and cast to UserInfo when bound.
        if (mDataSet.get(position) instanceof BannerList) {
            return VIEW_TYPE_BANNER;
        } else {
            return VIEW_TYPE_USERLIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BANNER) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
            return new BannerViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_list_new, parent, false);
            return new UserInfoViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class reflects the view type chosen in onCreateViewHolder, so it decides
        // which binder runs.
        if (holder instanceof BannerViewHolder) {
            BannerList bannerList = (BannerList) mDataSet.get(position);
            onBindBannerViewHolder((BannerViewHolder) holder, bannerList);
        } else {
            onBindUserInfoViewHolder((UserInfoViewHolder) holder, position);
        }
    }

    public void onBindBannerViewHolder(BannerViewHolder mHolder, BannerList bannerList) {
       // An empty banner list hides the carousel and skips setting up its click delegate and image
       // adapter.
       if (bannerList.getList().size()<=0){
            //隐藏轮播图
            mHolder.b_banner.setVisibility(View.GONE);
            return;
        }
        mHolder.b_banner.setVisibility(View.VISIBLE);
        mHolder.b_banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The click position indexes the same list used to build bannerData, so image i
                // opens the action URL of entry i.
                intent.putExtra("EXTRA_URL", bannerList.getList().get(position).getActionUrl());
                intent.putExtra("EXTRA_TITLE","净网行动");
                mContext.startActivity(intent);
            }
        });

        mHolder.b_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // The loading icon serves as both placeholder and error image, and centerCrop
                // fills each slide.
                Glide.with(mContext)
                        .load(model)
                        .placeholder(R.mipmap.icon_loading)
                        .error(R.mipmap.icon_loading)
                        .dontAnimate()
                        .centerCrop()
                        .into(itemView);
            }
        });
        // Image URLs are collected in list order, matching the positions used by the click
        // delegate.
        List<String> bannerData = new ArrayList<>();
        for (int i = 0; i < bannerList.getList().size(); i++) {
            bannerData.add(bannerList.getList().get(i).getImgUrl());
        }
        mHolder.b_banner.setData(bannerData, null);

    }

    public void onBindUserInfoViewHolder(UserInfoViewHolder mHolder, int position) {
        UserInfo info = (UserInfo) mDataSet.get(position);
        KLog.i(TAG, "onBindUserInfoViewHolder -> itemBean:" + new Gson().toJson(info));
        mHolder.tvName.setText(info.getNickName());
        // Only null is checked, so a blank description is still set as text; visibility is decided
        // further down.
        if (info.getOnlineDesc() != null) {
            mHolder.tvStatus.setText(info.getOnlineDesc());
        } else {
            mHolder.tvStatus.setText("");
        }

        if (!StringUtils.isTrimEmpty(info.getCity())) {
            mHolder.tvLocation.setVisibility(View.VISIBLE);
            mHolder.tvLocation.setText(info.getCity());
        } else {
            mHolder.tvLocation.setVisibility(View.GONE);
        }

        KLog.i(TAG, "HomeUserListItemAdapter -> onBindUserInfoViewHolder -> getUserSex:" + SnsRepository.getInstance().getUserSex());

        ViewGroup.LayoutParams layoutParams = mHolder.ivHeader.getLayoutParams();
        // Sex 1 cards get a 180dp image and all others 230dp, so the cards differ in height. dp2px
        // converts the value to pixels for the screen density.
        if (info.getSex() == 1) {
            layoutParams.height = DisplayUtil.dp2px(mContext, 180);

        } else {
            layoutParams.height = DisplayUtil.dp2px(mContext, 230);
        }
        mHolder.ivHeader.setLayoutParams(layoutParams);

        GlideUtils.load750X(mContext, info.getHeadImgUrl(), mHolder.ivHeader);

        /**
         在线状态为1时显示状态
         */
        if (info.getOnlineStatus() == 1) {
            mHolder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvStatus.setVisibility(View.GONE);
        }

        // Here the age badge follows the listed user's sex: sex 1 shows tvAgeMan and anything else
        // tvAgeLady.
        if (info.getSex() == 1) {
            mHolder.tvAgeLady.setVisibility(View.GONE);
            mHolder.tvAgeMan.setVisibility(View.VISIBLE);
            mHolder.tvAgeMan.setText(info.getAge() + "岁");

        } else {
            mHolder.tvAgeLady.setVisibility(View.VISIBLE);
            mHolder.tvAgeMan.setVisibility(View.GONE);
            mHolder.tvAgeLady.setText(info.getAge() + "岁");
        }

        /**
         * 实名认证标识
         */
        if (info.getUserCertify() > 0) {
            mHolder.ivRealNameAuth.setVisibility(View.VISIBLE);
            mHolder.tvRealNameAuth.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivRealNameAuth.setVisibility(View.GONE);
            mHolder.tvRealNameAuth.setVisibility(View.GONE);
        }
    }

    /**
     * 通知搭讪成功
     */
    private void pushSendSuccessUser(String toUserId) {
        // Reports a successful greeting for toUserId to the auto-hello service; only the success
        // path logs anything.
        Call<ApiBean<Boolean>> call =
                SnsRepository.getInstance().getAutoHelloService().reportSuccess(toUserId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                KLog.i("搭讪成功");
            }
        });
    }

    /**
     * 通知搭讪失败
     */
    private void pushSendFailUser(String toUserId) {
        Call<ApiBean<Boolean>> call =
                SnsRepository.getInstance().getAutoHelloService().reportFail(toUserId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                KLog.i("搭讪失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * 用户列表
     */
    public class UserInfoViewHolder extends RecyclerView.ViewHolder {

        ImageView ivRealPersonAuth, ivVoice, ivRealNameAuth;
        TextView tvName, tv_level, tvIntro, tvAccost, tvAgeMan, tvAgeLady, tvLocation, tvStatus, tvRealNameAuth;
        QMUIRadiusImageView2 ivHeader;
        LinearLayout llIntro;
        ImageView iv_tag;
        ImageView iv_level;
        long lastTime = 0;

        public UserInfoViewHolder(final View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);

            ivHeader = (QMUIRadiusImageView2) itemView.findViewById(R.id.ivHeader);
            tvAgeLady = (TextView) itemView.findViewById(R.id.tvAgeLady);
            tvAgeMan = (TextView) itemView.findViewById(R.id.tvAgeMan);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
            ivRealNameAuth = itemView.findViewById(R.id.iv_real_name_auth);
            tvRealNameAuth = itemView.findViewById(R.id.tv_real_name_auth);
            llIntro = itemView.findViewById(R.id.ll_intro);
            tvIntro = itemView.findViewById(R.id.tv_intro);

            itemView.setOnClickListener(view -> {
                Tracker.onClick(view);
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime < 1000) {
                    return;
                }
                lastTime = nowTime;
                // getLayoutPosition already counts the banner at index 0, so it indexes mDataSet
                // directly.
                UserInfo info = (UserInfo) mDataSet.get(getLayoutPosition());

                //埋点，统计推荐列表点击
                String s = "";
                // Sex 2 users are reported under index_girl and all others under index_boy,
                // together with the user's id and recommendation id. The response is ignored.
                if (info.getSex() == 2) {
                    s = "index_girl";
                } else {
                    s = "index_boy";
                }
                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().click(s, info.getId(), info.getTuiJianId());
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {

                    }
                });

                Intent mIntent = new Intent();
                // NEW_TASK is required because the profile screen is started from the application
                // context.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("userId", info.getUserId()); //用户Id
                mIntent.setClass(mContext, UserInfoActivity.class);
                SnsApplication.getContext().startActivity(mIntent);
                SnsRepository.getInstance().postClickLog("action_index_userinfo_click", info.getUserId());
            });
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner b_banner;

        public BannerViewHolder(final View itemView) {
            super(itemView);
            // The carousel view is found once here and set up again on each bind.
            b_banner = (BGABanner) itemView.findViewById(R.id.b_banner);
        }
    }


}
