/*
 * Pages through call-income records from the income-details service into a pull-to-refresh list,
 * asking for 20 rows per request. onCreateView builds the views, configures the refresh layout,
 * sends the first page request and then attaches the pull listeners. The adapter is attached to
 * the RecyclerView only when a replace-type response (refreshType 0) arrives. Pulling down resets
 * to page 1 and replaces the rows, and pulling up advances mPage and appends the next page.
 * Tapping a row resolves the record's uid to a user id through a second request and opens that
 * user's profile.
 */
package com.caltebex.sns.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.IncomeDetailsCall;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * A fragment representing a list of Items.
 */
public class InComeDetailsCallFragment extends Fragment {

    /**
     * Read in onCreate, but newInstance sets no arguments, so mColumnCount stays 1 when the
     * fragment is built that way.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    SmartRefreshLayout mRefreshLayout;
    private MyAdapter myAdapter;
    private Context mContext;
    RecyclerViewAtViewPager2 recyclerView;
    private int mColumnCount = 1;
    /**
     * One-based page number sent with each request and shared by the refresh listener, the
     * load-more listener and initData.
     */
    private int mPage = 1;
    /**
     * Holds only the rows of the most recent response; each response replaces it.
     */
    private List<IncomeDetailsCall> mList = new ArrayList<>();
    /**
     * Page count from the last response; it stays 0 until the first response arrives.
     */
    private int totalPage;

    public static Fragment newInstance() {
        return new InComeDetailsCallFragment();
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
        View view = inflater.inflate(R.layout.fragment_income_details_gift, container, false);
        mContext = view.getContext();
        // initView must come first because it creates mRefreshLayout and myAdapter, which the next
        // steps and the response callback use.
        initView(view);
        initRefreshLayout();
        initData(0);
        setListener();
        return view;
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            initData(0);

            // Ends the refresh animation at once, without waiting for the response.
            refreshlayout.finishRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            // Once the current page reaches the total, for example page 3 of 3, the footer
            // switches to its no-more-data state.
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");

                refreshlayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // The request below fetches this new page, and its rows are appended when the response
            // arrives.
            mPage++;
            KLog.i(LogTag.COMMON, "mPage:" + mPage);
            initData(1);
            myAdapter.notifyDataSetChanged();
            refreshlayout.finishLoadMore();
        });

    }

    private void initRefreshLayout() {
        // Keeps the footer showing its no-more-data state instead of hiding it.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//开启没有新数据时状态保持
    }

    private void initView(View view) {
        recyclerView = (RecyclerViewAtViewPager2) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(getActivity());
        // Item ids are the adapter positions, as getItemId returns them.
        myAdapter.setHasStableIds(true);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);//修改触发刷新/加载的距离
        mRefreshLayout.setFooterTriggerRate(0.5f);//修改触发刷新/加载的距离
        mRefreshLayout.setVisibility(View.VISIBLE);  //显示下拉刷新
    }

    /**
     * A refreshType of 0 replaces the adapter rows and 1 appends to them; any other value only
     * updates totalPage and mList.
     */
    private void initData(int refreshType) {
        Call<ApiBean<Page<IncomeDetailsCall>>> measures = SnsRepository.getInstance().getIncomeDetailsService().getIncomeDetailsCall(mPage, 20);
        SnsRepository.getInstance().execute(measures, new HttpSuccessCallBack<Page<IncomeDetailsCall>>() {
            @Override
            public void onSuccess(Page<IncomeDetailsCall> data) {
                totalPage = data.getTotalPage();
                KLog.i(LogTag.COMMON, "getIncomeDetailsCall总页数" + totalPage + "页");
                // Clearing does not empty the adapter, because refreshItems and addItems copy rows
                // into the adapter's own list.
                mList.clear();
                mList = data.getList();
                KLog.i(LogTag.COMMON, "getIncomeDetailsCall请求第" + mPage + "页" + mList.size() + "条数据新增");
                totalPage = data.getTotalPage();
                KLog.i(LogTag.COMMON, "getIncomeDetailsCall  refreshType:" + refreshType);
                if (refreshType == 0) {
                    KLog.i(LogTag.COMMON, "getIncomeDetailsCall  myAdapter:" + myAdapter + ",recyclerView:" + recyclerView);
                    // Replaces the rows and attaches the adapter on every replace-type response.
                    myAdapter.refreshItems(mList);
                    recyclerView.setAdapter(myAdapter);
                } else if (refreshType == 1) {
                    KLog.i(LogTag.COMMON, "getIncomeDetailsCall  mList:" + new Gson().toJson(mList));
                    // Appends the page, so page 1 with 20 rows followed by page 2 with 20 rows
                    // shows 40 rows.
                    myAdapter.addItems(mList);
                    myAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Static, and owns its own row list (mDataSet) that is separate from the fragment's mList.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        List<IncomeDetailsCall> mDataSet = new ArrayList<>();
        Context mContext;

        public MyAdapter(Context context) {

            this.mContext = context;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_consume_list, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            IncomeDetailsCall bean = mDataSet.get(position);
            myHolder.tvName.setText(bean.getNickName());
            myHolder.tvTime.setText(bean.getCtime());
            myHolder.tvPrice.setText(bean.getRevenue() + "水晶");
            // Overwrites the text set on the line above; a revenue of 30 shows "+30水晶".
            myHolder.tvPrice.setText("+" + bean.getRevenue() + "水晶");

            KLog.i(LogTag.COMMON, "desc" + bean.getDesc());
            // A null description hides the gift-name line.
            if (bean.getDesc() != null) {
                myHolder.tvGiftName.setVisibility(View.VISIBLE);
                myHolder.tvGiftName.setText(bean.getDesc());
            } else {
                myHolder.tvGiftName.setVisibility(View.GONE);
            }
            GlideUtils.load(mContext, bean.getHeadImgUrl(),myHolder.ivIconImage);

        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Copies the items into mDataSet, then redraws everything.
         */
        public void refreshItems(List<IncomeDetailsCall> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Doesn't notify, so the caller has to call notifyDataSetChanged afterwards.
         */
        public void addItems(List<IncomeDetailsCall> items) {
            mDataSet.addAll(items);
        }

        /**
         * Also doesn't notify the RecyclerView.
         */
        public void addItem(IncomeDetailsCall dataBean) {
            mDataSet.add(dataBean);
        }

        /**
         * Removes the row at position and then signals the removal and a range change.
         */
        public void deleteItem(int position) {
            mDataSet.remove(position);
            this.notifyItemRemoved(position);
            this.notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            QMUIRadiusImageView ivIconImage;
            TextView tvPrice;
            TextView tvTime;
            TextView tvGiftName;
            TextView tvMessageType;

            public MyViewHolder(View view) {
                super(view);

                tvName = view.findViewById(R.id.tvName);
                ivIconImage = view.findViewById(R.id.img_consume_head);
                tvPrice = view.findViewById(R.id.tvPrice);
                tvTime = view.findViewById(R.id.tvTime);
                tvGiftName = view.findViewById(R.id.tvGiftName);
                tvMessageType = view.findViewById(R.id.tvMessageType);
                // getLayoutPosition picks the tapped record. Its uid is sent to uidToUserId, and
                // the returned string goes to UserInfoActivity as "userId".
                view.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    final IncomeDetailsCall dateBean = mDataSet.get(getLayoutPosition());
                    Call<ApiBean<String>> measures = SnsRepository.getInstance().getUserListService().uidToUserId(dateBean.getUid());
                    SnsRepository.getInstance().execute(measures, data -> {
                        Intent intent = new Intent();
                        // Needed because the activity is started from the application context
                        // rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userId", data);
                        intent.setClass(mContext, UserInfoActivity.class);
                        SnsApplication.getContext().startActivity(intent);
                    });
                });
            }

        }


    }


}
