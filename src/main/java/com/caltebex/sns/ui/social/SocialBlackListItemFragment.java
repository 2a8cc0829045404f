/*
 * Lists users returned by the blackList service page by page inside a SmartRefreshLayout, and
 * opens a user's profile when a row is tapped. onCreateView inflates the layout, finds the views
 * and builds MyAdapter, then requests page mPage through initData. The callback replaces mList
 * with the returned page. In mode 0 it refreshes and attaches the adapter; in mode 1 it appends to
 * it. Pull-to-refresh resets mPage to 1 and reloads in mode 0, while load-more increments mPage
 * and requests in mode 1, so mPage, totalPage and mList are shared between both listeners and the
 * callback.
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

import androidx.annotation.NonNull;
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

public class SocialBlackListItemFragment extends Fragment {

    /**
     * This key is read from the arguments in onCreate; newInstance sets no arguments, so fragments
     * it creates keep the default of 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    /**
     * Page number sent to blackList; it starts at 1, refresh resets it to 1 and load-more adds 1
     * before requesting.
     */
    private int mPage=1;
    /**
     * Total page count from the latest response; it stays 0 until the first response arrives.
     */
    private int totalPage;
    private LinearLayout ll_empty;
    SmartRefreshLayout mRefreshLayout;

    RecyclerViewAtViewPager2 recyclerView;
    /**
     * After each response this holds only the page just received, because the callback replaces
     * it.
     */
    private List<UserInfo> mList=new ArrayList();
    private Context mContext;

    private MyAdapter myAdapter;



    public SocialBlackListItemFragment() {
    }

    public static Fragment newInstance() {
        return new SocialBlackListItemFragment();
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
        View view = inflater.inflate(R.layout.fragment_social_fans_item_list, container, false);
        mContext = view.getContext();
        initView(view);
        initRefreshLayout();
        // The first load uses mode 0, so the RecyclerView has no adapter until that response comes
        // back.
        initData(0);
        setListener();
        return view;
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            mPage = 1;
            KLog.i(LogTag.COMMON, "mList数量是：" + mList.size());
            initData(0);
            // The header is closed right away and does not wait for the request to finish.
            refreshLayout.finishRefresh();

        });
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            // Once the last known page is reached, the footer switches to its no-more-data state;
            // for example, totalPage 3 with mPage 3 takes this branch.
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // The page is advanced before the request so the next page is fetched; from mPage 1
            // this asks for page 2.
            mPage++;
            KLog.i(LogTag.COMMON, "mPage:" + mPage);
            initData(1);

            myAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();

        });

    }

    private void initRefreshLayout() {
        // This lets the footer follow the content once the no-more-data state is set.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.list);
        ll_empty = view.findViewById(R.id.ll_empty);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip a relayout of itself.
        recyclerView.setHasFixedSize(true);
        // Up to 20 rows scrolled off screen are kept without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        myAdapter = new MyAdapter(getActivity());
        // Stable ids rely on getItemId, which returns the position.
        myAdapter.setHasStableIds(true);
        mRefreshLayout=view.findViewById(R.id.refreshLayout);
        // A trigger rate of 0.5 starts refresh or load-more once half the header or footer height
        // has been pulled.
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The argument selects the mode: 0 replaces the adapter contents and attaches the adapter, 1
     * appends, and any other value only updates mList and totalPage.
     */
    private void initData(int i) {
        Call<ApiBean<Page<UserInfo>>> call = SnsRepository.getInstance().getUserBlackService().blackList(mPage);
        SnsRepository.getInstance().execute(call, data -> {
            totalPage = data.getTotalPage();
            KLog.i(LogTag.COMMON,"总页数" +totalPage+"页");
            // Clearing the previous page does not affect the adapter, because refreshItems and
            // addItems copy elements into mDataSet instead of keeping mList.
            mList.clear();
            mList=data.getList()!=null?data.getList():new ArrayList<UserInfo>();
            KLog.i(LogTag.COMMON,"请求第"+mPage+"页"+mList.size()+"条数据新增");
            totalPage= data.getTotalPage();
            if(i==0){
                // A null or empty page shows the empty view and hides the refresh layout;
                // otherwise the list is shown.
                if (data.getList()!=null&&data.getList().size()>0) {
                   ll_empty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }

                myAdapter.refreshItems(mList);
                // The adapter is attached on every mode-0 response, so the RecyclerView is rebound
                // to it after each refresh.
                recyclerView.setAdapter(myAdapter);
            }else if(i==1){
                // addItems sends no change notice by itself.
                myAdapter.addItems(mList);
                myAdapter.notifyDataSetChanged();
            }

        });
    }


    /**
     * Keeps its own list of users, filled by copying from the lists it is given.
     */
    public static class MyAdapter extends RecyclerView.Adapter {
        List<UserInfo> mDataSet =new ArrayList<>();
        Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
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
                tvName = (TextView) itemView.findViewById(R.id.user_name);
                tvAge = (TextView) itemView.findViewById(R.id.tv_user_age);
                tvFocus = (TextView) itemView.findViewById(R.id.tv_focus);
                ivIconImage = (QMUIRadiusImageView) itemView.findViewById(R.id.iv_icon_image);
                ivCrown = (ImageView) itemView.findViewById(R.id.iv_crown);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
                tvSigntext = (TextView) itemView.findViewById(R.id.tv_signtext);
                ivRz = (ImageView) itemView.findViewById(R.id.iv_rz);
                ivRzv = (ImageView) itemView.findViewById(R.id.iv_rzv);
                ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
                tvId = (TextView) itemView.findViewById(R.id.tv_id);
                itemView.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    // The layout position indexes mDataSet, so the list must not change between
                    // layout and tap.
                    UserInfo info = mDataSet.get(getLayoutPosition());
                    Intent intent = new Intent();
                    // A new-task flag is needed because the activity is started from the
                    // application context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId", info.getUserId());
                    intent.setClass(mContext, UserInfoActivity.class);
                    SnsApplication.getContext().startActivity(intent);
                });
            }
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_social_fans, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            UserInfo info = mDataSet.get(position);
            myViewHolder.tvName.setText(info.getNickName());
            // The age is shown with the suffix "岁" appended.
            myViewHolder.tvAge.setText(info.getAge() + "岁");
            myViewHolder.tvFocus.setVisibility(View.INVISIBLE);
            // 1: male, 2: female
            switch (info.getSex()) {
                case 1:
                    myViewHolder.ivSex.setImageResource(R.mipmap.man);
                    break;
                case 2:
                    myViewHolder.ivSex.setImageResource(R.mipmap.lady);
                    break;
                default:
                    // When the sex is neither value, the icon is cleared.
                    myViewHolder.ivSex.setImageDrawable(null);
                    KLog.i("性别未设定");
                    break;
            }
            GlideUtils.load(mContext, info.getHeadImgUrl(), myViewHolder.ivIconImage);
            // Each badge and the status view is shown only for a value greater than 0, and is
            // removed from layout otherwise.
            if (info.getVerifyIdcard() > 0) {
                myViewHolder.ivRz.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.ivRz.setVisibility(View.GONE);

            }
            if (info.getUserCertify() > 0) {
                myViewHolder.ivRzv.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.ivRzv.setVisibility(View.GONE);
            }
            // An empty signature hides the text line.
            if (!StringUtils.isEmpty(info.getSignature())) {
                myViewHolder.tvSigntext.setText(info.getSignature());
                myViewHolder.tvSigntext.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvSigntext.setVisibility(View.GONE);
            }
            if (info.getOnlineStatus() > 0) {
                myViewHolder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvStatus.setVisibility(View.GONE);
            }
            myViewHolder.tvId.setText("ID:" + info.getSid());
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }


        /**
         * This replaces the stored list with a copy of the given items and redraws every row.
         */
        public void refreshItems(List<UserInfo> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        public void addItems(List<UserInfo> items) {
            // Callers must send their own change notice after appending.
            mDataSet.addAll(items);
        }

        public void addItem(UserInfo item) {
            mDataSet.add(item);
        }

        /**
         * Removes the item, animates its removal and rebinds from position 0; with 5 items left,
         * the range notice covers positions 0 to 3.
         */
        public void deleteItem(int index) {
            mDataSet.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so an item's id changes whenever earlier items are
            // removed.
            return position;
        }

    }

}
