/*
 * Lists diamond consumption records in a fragment shown as a ViewPager2 tab, loading 20 rows per
 * page. onCreateView sets up the views, then initData(0) fetches page 1 and setListener attaches
 * the refresh and load-more handlers; mPage is the page cursor those handlers move before they
 * call initData again. Each response sets totalPage and mList, then either replaces the adapter's
 * rows and chooses between the list and the empty view, or appends to the rows. MyAdapter keeps
 * its own copy of the rows in mDataSet, and tapping a row turns the row's target uid into a user
 * id before opening UserInfoActivity.
 */
package com.caltebex.sns.ui.recharge;

import android.content.Context;
import android.content.Intent;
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

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ConsumerDetail;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.caltebex.sns.data.http.model.ApiBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * A fragment listing the diamond consumption records page by page.
 */
public class ConsumeDetailsDiamondsFragment extends Fragment  {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    RecyclerViewAtViewPager2 recyclerView;
    /**
     * One-based page cursor sent with every request.
     */
    private int mPage = 1;

    private MyAdapter myAdapter;
    /**
     * Total pages from the last response; it is 0 before the first response arrives.
     */
    private int totalPage;
    /**
     * Holds only the most recent response's rows; the rows on screen live in the adapter's
     * mDataSet.
     */
    private List<ConsumerDetail> mList = new ArrayList<>();

    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new ConsumeDetailsDiamondsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consume_details_diamonds, container, false);
        // This context comes from the inflated view and is reused for the layout manager.
        mContext = view.getContext();
        // Order matters: initView assigns the views and the adapter that initRefreshLayout,
        // initData and setListener all use.
        initView(view);
        initRefreshLayout();
        initData(0);
        setListener();
        return view;
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1 with type 0, so the adapter's rows are replaced and the
            // empty-view check runs again.
            mPage =1;
            initData(0);
            refreshLayout.finishRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON,"总页数"+totalPage+"当前页"+ mPage);
            // With totalPage 2 and mPage 2, for example, the footer switches to its no-more-data
            // state.
            if (totalPage<= mPage){
                KLog.i(LogTag.COMMON,"没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage++;
            KLog.i(LogTag.COMMON,"mPage:"+mPage);
            // Type 1 appends the next page to the adapter once the response arrives.
            initData(1);
            myAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        });
    }

    private LinearLayout ll_empty;

    private void initView(View view) {
        recyclerView = (RecyclerViewAtViewPager2) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        // Caches up to 20 off-screen rows, the same number as the page size that initData sends.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created once, with the host activity as context, and reused across loads;
        // the type-0 branch of initData attaches it.
        myAdapter = new MyAdapter(getActivity());
        // Stable ids come from getItemId, which returns the position.
        myAdapter.setHasStableIds(true);
        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);
        // The empty view is looked up here so the type-0 callback can switch it against the
        // refresh layout.
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);

    }


    // refreshType 0 replaces the list, 1 appends the loaded page
    private void initData(int refreshType) {
        // The call runs asynchronously; everything after it happens in the callback, after this
        // method has returned.
        Call<ApiBean<Page<ConsumerDetail>>> consumerDetail = SnsRepository.getInstance().getPayService().getConsumerDetail(mPage,20);
        SnsRepository.getInstance().execute(consumerDetail,(page -> {
            // totalPage is updated before either branch so the next load-more check sees the
            // latest count.
            totalPage = page.getTotalPage();
            KLog.i(LogTag.COMMON,"总页数"+totalPage+"页");
            mList.clear();
            mList = page.getList();
            KLog.i(LogTag.COMMON,"请求第"+
                    mPage +"页"+mList.size()+"条数据新增");
                // Type 0 picks the visible view from the response: a null or empty list shows
                // ll_empty and hides the refresh layout, while any rows do the opposite.
                if (refreshType == 0) {
                    if (page.getList() != null && page.getList().size()>0) {
                        ll_empty.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }else {
                        ll_empty.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                    // The rows are copied into the adapter with a notification, and setAdapter is
                    // repeated on every type-0 response.
                    myAdapter.refreshItems(mList);
                    recyclerView.setAdapter(myAdapter);
                }else if (refreshType ==1){
                    // Appends the page to mDataSet; addItems sends no change notification itself.
                    myAdapter.addItems(mList);
                    myAdapter.notifyDataSetChanged();
                }

        }));
    }

    /**
     * Static adapter holding no fragment reference; its rows live in mDataSet, which refreshItems
     * and addItems fill.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        List<ConsumerDetail> mDataSet;
        Context mContext;

        /**
         * Starts empty, so getItemCount is 0 until the first refreshItems.
         */
        public MyAdapter(Context context) {
            mDataSet = new ArrayList<>();
            mContext = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_consume_list2,
                    parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Each row shows the nickname, time, diamond amount and description, plus the avatar
            // loaded through GlideUtils.
            ConsumerDetail giftBean = mDataSet.get(position);
            viewHolder.tvName.setText(giftBean.getNickName());
            viewHolder.tvTime.setText(giftBean.getCtime());
            // Concatenating onto an empty string turns the amount into text.
            viewHolder.tvPrice.setText(""+giftBean.getOptDiamonds());
            viewHolder.tvTarget.setText(giftBean.getDesc());
            GlideUtils.load(mContext,giftBean.getHeadImgUrl(),viewHolder.ivIconImage);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Clearing first means mDataSet never mixes rows from an older type-0 load; addAll copies
         * the elements, so reassigning the caller's list later does not change the adapter.
         */
        public void refreshItems(List<ConsumerDetail> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Appends without any notification, so the caller must refresh the view.
         */
        public void addItems(List<ConsumerDetail> items) {
            mDataSet.addAll(items);
        }

        public void addItem(ConsumerDetail s) {
            mDataSet.add(s);
        }

        /**
         * Removes the row and reports it, then asks for rows from the start to be rebound, because
         * ids are positions and shift after a removal.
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
            TextView tvMessageType;
            TextView tvGiftName;
            QMUIRadiusImageView ivIconImage;
            TextView tvPrice;
            TextView tvTime;
            TextView tvTarget;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                ivIconImage = (QMUIRadiusImageView) itemView.findViewById(R.id.img_consume_head);
                tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                tvMessageType = (TextView) itemView.findViewById(R.id.tvMessageType);
                tvGiftName = (TextView) itemView.findViewById(R.id.tvGiftName);
                tvTarget = itemView.findViewById(R.id.tvTarget);
                // The listener is set once per holder and reads the row only at click time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the click to the tracking library before the click is handled.
                        Tracker.onClick(view);
                        // getLayoutPosition gives the holder's current place, so a recycled holder
                        // opens the row it shows now.
                        ConsumerDetail consumerDetail = mDataSet.get(getLayoutPosition());
                        // Converts the row's uid to the userId the profile screen expects; the
                        // screen opens only when that request succeeds.
                        Call<ApiBean<String>> call = SnsRepository.getInstance().getUserListService().uidToUserId(consumerDetail.getToUid());
                        SnsRepository.getInstance().execute(call,userId->{
                            Intent intent  = new Intent();
                            // Needed because the start goes through the application context rather
                            // than an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("userId",userId);
                            intent.setClass(mContext, UserInfoActivity.class);
                            SnsApplication.getContext().startActivity(intent);
                        });
                    }
                });

            }
        }
    }
}
