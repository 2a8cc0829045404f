/*
 * Shows a paged list of exchange records, fetched twenty per page from the pay service, with
 * pull-to-refresh and load-more. onCreateView looks up the views, configures the refresh layout,
 * requests the first page with refreshType 0, and then installs the listeners. Every request goes
 * through initData, which reads the shared mPage cursor. Type 0 replaces the adapter rows and
 * toggles the empty placeholder, while type 1 appends to them. The totalPage value from the latest
 * reply decides when load-more reports that no more data remains.
 */
package com.caltebex.sns.ui.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ConsumerDetail;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.caltebex.sns.data.http.model.ApiBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class ExchangeDetailsFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private MyAdapter myAdapter;
    private Context mContext;
    SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page cursor sent with each request. Refresh resets it to 1, and load-more raises
     * it before calling initData.
     */
    private int mPage = 1;
    /**
     * Total page count from the latest reply. It stays 0 until the first reply arrives.
     */
    private int totalPage;
    /**
     * Holds only the items of the most recent page, not the accumulated rows. The adapter keeps
     * its own copy.
     */
    private List<ConsumerDetail> mList = new ArrayList<>();
    RecyclerViewAtViewPager2 recyclerView;
    /**
     * Placeholder shown instead of the refresh layout when the first page comes back empty.
     */
    private LinearLayout ll_empty;

    public static Fragment newInstance() {
        return new ExchangeDetailsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consume_details_diamonds, container, false);
        mContext = view.getContext();
        // initView must run first because initRefreshLayout and setListener use mRefreshLayout,
        // which initView assigns.
        initView(view);
        initRefreshLayout();
        // The first load uses type 0, so the adapter is filled and attached to the RecyclerView
        // only once page 1 returns.
        initData(0);
        setListener();
        return view;
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void setListener() {
        //下拉刷新的操作
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts from page 1, so the type 0 reply replaces every row shown.
            mPage = 1;
            initData(0);

            // finishRefresh runs at once rather than in the reply callback, so the header closes
            // before the new data arrives.
            refreshLayout.finishRefresh();

        });

        //上拉加载的操作
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            // Example: with totalPage 3 and mPage 3, the footer switches to its no-more-data
            // state.
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // The page is advanced before the call because initData reads mPage when it builds the
            // request.
            mPage += 1;
            KLog.i(LogTag.COMMON, "mPage:" + mPage);
            initData(1);
            // This runs synchronously, before the type 1 reply reaches addItems.
            myAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        });
    }

    private void initView(View view) {
        recyclerView = (RecyclerViewAtViewPager2) view.findViewById(R.id.list);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Tells RecyclerView that item changes do not alter its own size. Up to 20 off-screen row
        // views are kept for reuse.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(getActivity());
        // This must be set before the adapter is attached, because RecyclerView rejects the change
        // once the adapter has observers.
        myAdapter.setHasStableIds(true);
        //刷新控件初始化
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);  // 设置头部触发刷新的越界距离
        // The footer uses the same half-height trigger ratio as the header.
        mRefreshLayout.setFooterTriggerRate(0.5f);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Requests page mPage with page size 20 and handles the reply in the callback passed to
     * SnsRepository.execute. refreshType 0 means replace the rows and update the empty state, and
     * 1 means append. Any other value only updates totalPage and mList.
     */
    private void initData(int refreshType) {
        Call<ApiBean<Page<ConsumerDetail>>> call = SnsRepository.getInstance().getPayService().exchangeDetail(mPage, 20);
        SnsRepository.getInstance().execute(call, (Page<ConsumerDetail> page) -> {
            totalPage = page.getTotalPage();
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "页");

            // The adapter holds its own copy, so clearing the old list here does not empty the
            // screen.
            mList.clear();
            mList = page.getList() != null ? page.getList() : new ArrayList<>();

            KLog.i(LogTag.COMMON, "请求第" + mPage + "页" + mList.size() + "条数据新增");
            totalPage = page.getTotalPage();

            //刷新
            if (refreshType == 0) {
                // An empty or missing first page hides the refresh layout and shows ll_empty
                // instead.
                if (page.getList() != null && page.getList().size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                // refreshItems copies the items into the adapter and notifies. setAdapter then
                // attaches the adapter again on every type 0 reply.
                myAdapter.refreshItems(mList);
                recyclerView.setAdapter(myAdapter);
            } else if (refreshType == 1) {
                //加载
                myAdapter.addItems(mList);
                myAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Owns its own copy of the rows in mDataSet. The fragment feeds it only through refreshItems
     * and addItems.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        List<ConsumerDetail> mDataSet = new ArrayList<>();
        Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvExchangeTime;
            TextView tvDiamondNum;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvExchangeTime = itemView.findViewById(R.id.tv_exchange_time);
                tvDiamondNum = itemView.findViewById(R.id.tv_diamond_num);
            }
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_exchange_detail_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            ConsumerDetail consumerDetail = mDataSet.get(position);

            myViewHolder.tvExchangeTime.setText(consumerDetail.getCtime());
            // Concatenating with an empty string yields a String, so a numeric value is shown as
            // text instead of being treated as a string resource id by setText(int).
            myViewHolder.tvDiamondNum.setText(consumerDetail.getOptDiamonds()+"");
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Replaces all rows with the given items and triggers a full rebind.
         */
        public void refreshItems(List<ConsumerDetail> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Appends the items without notifying observers.
         */
        public void addItems(List<ConsumerDetail> items) {
            mDataSet.addAll(items);
        }

        public void addItem(ConsumerDetail item) {
            mDataSet.add(item);
        }

        /**
         * position must be within the list bounds, or List.remove throws
         * IndexOutOfBoundsException.
         */
        public void deleteItem(int position) {
            //删除数据源,移除集合中当前下标的数据
            mDataSet.remove(position);
            //刷新被删除的地方
            notifyItemRemoved(position);
            //刷新被删除数据，以及其后面的数据
            notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal list positions, so a row's id changes when rows are inserted or removed
            // before it.
            return position;
        }
    }
}
