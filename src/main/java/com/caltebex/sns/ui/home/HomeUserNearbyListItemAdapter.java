/*
 * Adapts a mixed list of one optional banner entry and user profiles into a RecyclerView. Each
 * entry's runtime class picks the row type and the holder class that binds it. Banner rows feed
 * image URLs into a carousel that opens a web page on tap. User rows show name, age by sex, city
 * and online state. A tap on a user row is debounced, reported to the server, opens the profile
 * screen and is logged. The banner object is kept separately so refreshItems can put it back at
 * the front after clearing.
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
import com.caltebex.sns.data.vo.BannerList;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;

import retrofit2.Call;

public class HomeUserNearbyListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "SNS---HomeUserNearbyListItemAdapter";
    /**
     * Holds BannerList and UserInfo entries; index 0 is the banner when one has been set.
     */
    List<Object> mDataSet = new ArrayList<>();
    /**
     * Null until setBannerInfo runs; refreshItems re-adds it as the first row.
     */
    BannerList bannerList = null;

    private Context mContext;

    /**
     * View types are chosen by the class of each entry, not by position.
     */
    private int VIEW_TYPE_BANNER = 0;
    private int VIEW_TYPE_USERLIST = 1;


    public  HomeUserNearbyListItemAdapter(Context context ) {
        mContext = context;
    }


    /**
     * Sends no change notice. If refreshItems runs afterwards, its clear drops this entry and
     * re-adds the stored banner, so it appears once.
     */
    public void setBannerInfo(BannerList info) {
        mDataSet.add(0, info);
        bannerList = info;
    }

    /**
     * Empty input leaves just the banner row, or no rows if no banner is set.
     */
    public void refreshItems(List<UserInfo> items){
        mDataSet.clear();
        if (bannerList != null) {
            mDataSet.add(bannerList);
        }
        mDataSet.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Appends after the current last row and reports only that range, so existing rows are not
     * rebound.
     */
    public void addItems(List<UserInfo> items){
        int curlSize = mDataSet.size();
        mDataSet.addAll(items);
        notifyItemRangeInserted(curlSize,items.size());
    }
    @Override
    public int getItemViewType(int position) {
        if (mDataSet.get(position) instanceof BannerList) {
            return VIEW_TYPE_BANNER;
        } else {
            return VIEW_TYPE_USERLIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_BANNER) {
            View obj = LayoutInflater.from(mContext).inflate(R.layout.item_banner, viewGroup, false);
            return new  BannerViewHolder(obj);
        } else {
            View obj = LayoutInflater.from(mContext).inflate(R.layout.item_home_user_list_new, viewGroup, false);
            return new UserInfoViewHolder(obj);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder class mirrors the view type chosen in getItemViewType, so the casts match the
        // entry at that position.
        if (holder instanceof BannerViewHolder) {
            onBindBannerViewHolder((BannerViewHolder) holder, position);
        } else {
            onBindUserInfoViewHolder((UserInfoViewHolder) holder, position);
        }

    }

    private void onBindUserInfoViewHolder(UserInfoViewHolder mHolder, int position) {

        // The cast relies on getItemViewType having marked this position as a user entry.
        UserInfo data = (UserInfo) mDataSet.get(position);
        mHolder.tvName.setText(data.getNickName());
        // Sex 1 shows the lady age label and any other value shows the man label; each branch
        // hides the other label for reused holders.
        if (data.getSex() == 1) {
            mHolder.tvAgeLady.setVisibility(View.VISIBLE);
            mHolder.tvAgeMan.setVisibility(View.GONE);
            mHolder.tvAgeLady.setText(data.getAge() + "岁");
        } else {
            mHolder.tvAgeLady.setVisibility(View.GONE);
            mHolder.tvAgeMan.setVisibility(View.VISIBLE);
            mHolder.tvAgeMan.setText(data.getAge() + "岁");
        }
        if (data.getOnlineDesc() != null) {
            mHolder.tvStatus.setText(data.getOnlineDesc());
        } else {
            mHolder.tvStatus.setText("");
        }
        // A blank city uses INVISIBLE, not GONE, so the row keeps its layout space.
        if (!StringUtils.isTrimEmpty(data.getCity())) {
            mHolder.tvLocation.setVisibility(View.VISIBLE);
            mHolder.tvLocation.setText(data.getCity());
        } else {
            mHolder.tvLocation.setVisibility(View.INVISIBLE);
        }
        GlideUtils.load750X(mContext, data.getHeadImgUrl(), mHolder.ivHeader);

        // Text is set first; visibility then shows the status only when online status is 1.
        if (data.getOnlineStatus() == 1) {
            mHolder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvStatus.setVisibility(View.INVISIBLE);
        }

    }


    public class UserInfoViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivHeader, iv_tag, ivRealNameAuth;
        TextView tvAgeLady, tvAgeMan, tvLocation, tvStatus, tvRealNameAuth, tvIntro;
        LinearLayout llIntro;
        /**
         * Per-holder time of the last accepted click, used to ignore repeat taps.
         */
        long lastTime = 0;

        public UserInfoViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            tvAgeLady = (TextView) itemView.findViewById(R.id.tvAgeLady);
            tvAgeMan = (TextView) itemView.findViewById(R.id.tvAgeMan);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);

            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
            llIntro = (LinearLayout) itemView.findViewById(R.id.ll_intro);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);

            itemView.setOnClickListener(v -> {
                Tracker.onClick(v);
                // 防止一秒内重复点击
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - lastTime;
                // Example: taps at 5000 ms and 5600 ms give an interval of 600, so the second is
                // ignored; lastTime stays 5000, so a tap at 6100 passes.
                if (interval < 1000) {
                    return;
                }
                lastTime = currentTime;
                // Layout position indexes mDataSet directly, as onBind does.
                UserInfo data = (UserInfo) mDataSet.get(getLayoutPosition());

                // Sex 2 reports the page name "near_girl"; all others report an empty name.
                String pagName = "";
                if (data.getSex() == 2) {
                    pagName = "near_girl";
                }
                // The click report does not block navigation; its result is not used.
                Call<ApiBean<Boolean>> click = SnsRepository.getInstance().getUserListService().click(pagName,data.getId(),data.getTuiJianId());
                SnsRepository.getInstance().execute(click, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean body) {

                    }
                });
                // 跳转到用户信息页
                Intent intent = new Intent();
                // Needed because the activity is started from the application context rather than
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", data.getUserId());
                intent.setClass(mContext, UserInfoActivity.class);
                SnsApplication.getContext().startActivity(intent);
                // 上报点击日志
                SnsRepository.getInstance().postClickLog("action_index_userinfo_click",data.getUserId());
            });

        }


    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        BGABanner b_banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            b_banner = (BGABanner) itemView.findViewById(R.id.b_banner);
        }
    }

    public void onBindBannerViewHolder(BannerViewHolder holder, int position) {
        // This local shadows the field, and the click delegate below reads the entry bound here.
        BannerList bannerList = (BannerList) mDataSet.get(position);
        // An empty banner hides the carousel and skips setting the delegate and data.
        if (bannerList.getList().size() <= 0) {
            holder.b_banner.setVisibility(View.GONE);
            return;
        } else {
            holder.b_banner.setVisibility(View.VISIBLE);
        }
        holder.b_banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The carousel's item index selects the matching action URL, since the URL list
                // below is built in the same order.
                intent.putExtra("EXTRA_URL", bannerList.getList().get(position).getActionUrl());
                intent.putExtra("EXTRA_TITLE", "净网行动");
                mContext.startActivity(intent);
            }
        });

        // Each carousel model is an image URL; Glide shows the loading icon while loading and on
        // error.
        holder.b_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(mContext)
                        .load(model)
                        .placeholder(R.mipmap.icon_loading)
                        .error(R.mipmap.icon_loading)
                        .dontAnimate()
                        .centerCrop()
                        .into(itemView);
            }
        });

        List<String> listUrls = new ArrayList<>();
        for (int index = 0; index < bannerList.getList().size(); index++) {
            listUrls.add(bannerList.getList().get(index).getImgUrl());

        }

        // No tip texts are passed.
        holder.b_banner.setData(listUrls, null);

    }


    /**
     * Reports a successful greeting to this user through the auto-hello service; the reply is only
     * logged.
     */
    private void pushSendSuccessUser(String sendToUserId) {
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().reportSuccess(sendToUserId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                KLog.i("搭讪成功");
            }
        });
    }


    /**
     * Counterpart of pushSendSuccessUser for a failed greeting, also only logged.
     */
    private void pushSendFailUser(String sendToUserId) {
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().reportFail(sendToUserId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean body) {
                KLog.i("搭讪失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Includes the banner entry when present, so user count is this minus one in that case.
        return mDataSet.size();
    }


}
