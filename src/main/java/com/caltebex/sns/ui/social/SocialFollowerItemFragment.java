/*
 * Shows a paged, pull-to-refresh list of the users returned by the follower endpoint, and reuses
 * the fans list and row layouts. onCreateView sets up the views, requests page 1 and then attaches
 * the refresh and load-more listeners. Responses pass through initData, which replaces the rows
 * and re-attaches the adapter in mode 0 and appends rows in mode 1. The listeners and the response
 * handler share mPage and totalPage, and row clicks open UserInfoActivity.
 */
package com.caltebex.sns.ui.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * 谁喜欢我
 */
public class SocialFollowerItemFragment extends Fragment {

    /**
     * Only read in onCreate when arguments exist; newInstance passes none, so mColumnCount keeps
     * its default of 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    private Context mContext;

    SmartRefreshLayout mRefreshLayout;
    RecyclerViewAtViewPager2 recyclerView;
    private MyAdapter myAdapter;
    private LinearLayout ll_empty;
    private int totalPage;//定义总共多少页
    /**
     * 1-based page sent to follower(); refresh sets it to 1 and load-more increments it.
     */
    private int mPage = 1;
    /**
     * Holds the latest response's entries; the adapter copies them.
     */
    private List<UserInfo> mList = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SocialFollowerItemFragment() {
    }

    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new SocialFollowerItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout as the fans list, so the view ids used in initView come from
        // that layout.
        View view = inflater.inflate(R.layout.fragment_social_fans_item_list, container, false);

        mContext = view.getContext();
        // Must come before initRefreshLayout and setListener because it is what assigns
        // mRefreshLayout.
        initView(view);
        initRefreshLayout();
        // Loads page 1 in replace mode; the adapter is attached to the RecyclerView only when this
        // response is handled.
        initData(0);

        setListener();

        return view;

    }

    private void setListener() {
        // A pull resets to page 1 and replaces the rows; finishRefresh is called as soon as
        // initData returns.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            initData(0);
            refreshLayout.finishRefresh(); //刷新完成
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            //判断总页数
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage = mPage + 1;
            KLog.i(LogTag.COMMON, "mPage:" + mPage);
            //这里直接进行数据追加
            initData(1);
            // Runs before the response; the response handler notifies again after addItems.
            myAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();

        });
    }

    private void initRefreshLayout() {

        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//数据加载完毕后，显示FooterView本身内置的视图，即“没有更多了”。
    }

    private void initView(View view) {
        recyclerView = (RecyclerViewAtViewPager2) view.findViewById(R.id.list);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(getActivity());
        // Set while the adapter has no observers yet, because RecyclerView throws if stable ids
        // change after it is attached.
        myAdapter.setHasStableIds(true);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5F);
        mRefreshLayout.setFooterTriggerRate(0.5F);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * refreshType 0 重新加载 1 累计加载
     *
     * @param refreshType
     */
    private void initData(int refreshType) {

        // The request reads mPage when it is built, so the listeners must update mPage before
        // calling initData.
        Call<ApiBean<Page<UserInfo>>> call = SnsRepository.getInstance().getUserFollowService().follower(mPage);
        SnsRepository.getInstance().execute(call, page -> {
            totalPage = page.getTotalPage();
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "页");

            // Clears the previous response's list before mList is repointed; the adapter rows
            // survive because refreshItems and addItems copy elements.
            mList.clear();
            mList = page.getList() != null ? page.getList() : new ArrayList<>();
            KLog.i(LogTag.COMMON, "请求第" + mPage + "页" + mList.size() + "条数据新增");
            totalPage = page.getTotalPage();
            // 0 replaces and re-attaches, 1 appends; other values only update totalPage and mList.
            if (refreshType == 0) {

                //判断当前是否有关注
                if (page.getList() != null && page.getList().size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }


                // Copying into mDataSet and notifying lets the same adapter be set on the
                // RecyclerView again on each refresh.
                myAdapter.refreshItems(mList);

                recyclerView.setAdapter(myAdapter);
            } else if (refreshType == 1) {
                myAdapter.addItems(mList);
                myAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Static nested adapter whose rows live in mDataSet; it keeps no reference to the fragment.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        Context mContext;
        List<UserInfo> mDataSet = new ArrayList<UserInfo>();

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_social_fans, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            UserInfo info = mDataSet.get(i);
            holder.tvName.setText(info.getNickName());
            holder.tvAge.setText(info.getAge() + "岁");
            holder.tvFocus.setVisibility(View.INVISIBLE);//没有关注
            // 2 shows the lady icon and 1 the man icon; other values log and clear the image.
            switch (info.getSex()) {
                case 2:
                    //女
                    holder.ivSex.setImageResource(R.mipmap.lady);
                    break;
                case 1:
                    //男
                    holder.ivSex.setImageResource(R.mipmap.man);
                    break;
                default:
                    holder.ivSex.setImageDrawable(null);
                    KLog.i("性别未设定");
            }
            // Plain load, unlike the rounded load used by the fans list.
            GlideUtils.load(mContext,info.getHeadImgUrl(),holder.ivIconImage);
            //认证
            if (info.getVerifyIdcard() > 0) {
                //已实名
                holder.ivRz.setVisibility(View.VISIBLE);
            } else {
                holder.ivRz.setVisibility(View.GONE);
            }
            // A positive userCertify shows ivRzv, just as a positive verifyIdcard shows ivRz.
            if (info.getUserCertify() > 0) {
                //主播身份
                holder.ivRzv.setVisibility(View.VISIBLE);
            } else {
                holder.ivRzv.setVisibility(View.GONE);
            }
            //签名
            if (!(StringUtils.isEmpty(info.getSignature()))) {
                // Shown only when StringUtils.isEmpty is false; otherwise the line is removed from
                // the layout.
                holder.tvSigntext.setText(info.getSignature());
                holder.tvSigntext.setVisibility(View.VISIBLE);
            } else {
                holder.tvSigntext.setVisibility(View.GONE);
            }
            //是否在线 在线的时候显示，不在线的时候不显示
            if (info.getOnlineStatus() > 0) {
                // Visible for any positive onlineStatus and GONE otherwise.
                holder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * 在adapter设置新数据
         */
        public void refreshItems(List<UserInfo> items) {
            // Replaces all rows with copies of the given elements and notifies the full data set.
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        public void addItems(List<UserInfo> items) {
            // Adds rows without any notification, which leaves that step to the caller.
            mDataSet.addAll(items);
        }

        public void addItem(UserInfo item) {
            mDataSet.add(item);
        }

        /**
         * The refresh count is size minus one after removal: from 3 rows, deleting index 0 leaves
         * 2 and refreshes the range starting at 0 with count 1.
         */
        public void deleteItem(int position) {
            mDataSet.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvAge;
            TextView tvFocus;
            QMUIRadiusImageView ivIconImage;
            ImageView ivCrown;
            TextView tvStatus;
            TextView tvSigntext;
            ImageView ivRz;
            ImageView ivRzv;
            ImageView ivSex;
            TextView tvId;
            public MyViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.user_name);
                tvAge = itemView.findViewById(R.id.tv_user_age);
                tvFocus = itemView.findViewById(R.id.tv_focus);
                ivIconImage = itemView.findViewById(R.id.iv_icon_image);
                ivCrown = itemView.findViewById(R.id.iv_crown);
                tvStatus = itemView.findViewById(R.id.tv_status);
                tvSigntext = itemView.findViewById(R.id.tv_signtext);
                ivRz = itemView.findViewById(R.id.iv_rz);
                ivRzv = itemView.findViewById(R.id.iv_rzv);
                ivSex = itemView.findViewById(R.id.iv_sex);
                tvId = itemView.findViewById(R.id.tv_id);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // getLayoutPosition picks the row as laid out when it is tapped.
                        UserInfo info = mDataSet.get(getLayoutPosition());
                        Intent intent = new Intent();
                        // NEW_TASK is required because startActivity is called on the application
                        // context rather than on an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userId", info.getUserId());
                        intent.setClass(mContext, UserInfoActivity.class);
                        SnsApplication.getContext().startActivity(intent);
                    }
                });
            }
        }
    }
}
