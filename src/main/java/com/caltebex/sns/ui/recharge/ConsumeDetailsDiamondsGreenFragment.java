/*
 * Lists a second kind of diamond consumption record, fetched from getConsumerDetailGreen at 20
 * rows per page, in the same way as the first tab's fragment. onCreateView calls initView,
 * initRefreshLayout, initData(0) and setListener in that order, and mPage is the cursor that
 * refresh and load-more change before each request. Each response either replaces the adapter's
 * rows, while choosing between the list and the empty view, or appends to them. Its adapter
 * inflates item_consume_list, hides one icon view and shows the other on every bind, and a tap
 * resolves the row's target uid to a user id before opening UserInfoActivity.
 */
package com.caltebex.sns.ui.recharge;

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
 * A fragment listing the pink diamond consumption records page by page.
 */
public class ConsumeDetailsDiamondsGreenFragment extends Fragment  {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private Context mContext;
    /**
     * Package-private; initView assigns it and the initData callback changes its visibility.
     */
    SmartRefreshLayout mRefreshLayout;
    RecyclerViewAtViewPager2 recyclerView;
    /**
     * One-based page cursor that every request sends.
     */
    private int mPage = 1;

    private MyAdapter myAdapter;
    /**
     * Page count from the latest response, 0 until one arrives.
     */
    private int totalPage;
    /**
     * Only the latest response's rows; the displayed rows are held in the adapter.
     */
    private List<ConsumerDetail> mList = new ArrayList<>();

    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new ConsumeDetailsDiamondsGreenFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consume_details_diamonds, container, false);
        // The view's context is kept for the layout manager created in initView.
        mContext = view.getContext();
        // initView must run first because the calls after it use the refresh layout, the list and
        // the adapter it assigns.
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
            // Back to page 1 with type 0, so the rows are replaced rather than appended.
            mPage =1;
            initData(0);
            refreshLayout.finishRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON,"总页数"+totalPage+"当前页"+ mPage);
            // For example, totalPage 4 and mPage 4 put the footer into its no-more-data state.
            if (totalPage<= mPage){
                KLog.i(LogTag.COMMON,"没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage++;
            KLog.i(LogTag.COMMON,"mPage:"+mPage);
            // Type 1 adds the new page to the adapter's existing rows when the response arrives.
            initData(1);
            myAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        });
    }

    private LinearLayout ll_empty;

    private void initView(View view) {
        recyclerView = (RecyclerViewAtViewPager2) view.findViewById(R.id.list);
        // Looked up before the first response so the type-0 callback can show or hide it.
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        recyclerView.setHasFixedSize(true);
        // Keeps as many off-screen rows cached as one page holds.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // One adapter for the fragment's lifetime, with the activity as its context.
        myAdapter = new MyAdapter(getActivity());
        myAdapter.setHasStableIds(true);
        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);
        // The list starts visible; only a type-0 response with no rows hides it.
        mRefreshLayout.setVisibility(View.VISIBLE);

    }


    // refreshType 0 replaces the list, 1 appends the loaded page
    private void initData(int refreshType) {
        // Same paging arguments as the first tab, sent to the getConsumerDetailGreen endpoint.
        Call<ApiBean<Page<ConsumerDetail>>> consumerDetailGreen = SnsRepository.getInstance().getPayService().getConsumerDetailGreen(mPage,20);
        SnsRepository.getInstance().execute(consumerDetailGreen,(page -> {
            // Set before branching so that load-more compares against the newest page count.
            totalPage = page.getTotalPage();
            KLog.i(LogTag.COMMON,"总页数"+totalPage+"页");
            mList.clear();
            mList = page.getList() != null ? page.getList() : new ArrayList<>();
            KLog.i(LogTag.COMMON,"请求第"+
                    mPage +"页"+mList.size()+"条数据新增");
            totalPage = page.getTotalPage();
                // A null or empty response list shows the empty view instead of the refresh
                // layout; any rows reverse that.
                if (refreshType == 0) {
                    if (page.getList() != null && page.getList().size()>0) {
                        ll_empty.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }else {
                        ll_empty.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                    // Replaces the rows and notifies; setAdapter is repeated on each type-0
                    // response.
                    myAdapter.refreshItems(mList);
                    recyclerView.setAdapter(myAdapter);
                }else if (refreshType ==1){
                    // Adds the rows to mDataSet; addItems itself does not notify the view.
                    myAdapter.addItems(mList);
                    myAdapter.notifyDataSetChanged();
                }

        }));
    }

    /**
     * Static, so it keeps no reference to the fragment; rows are stored in its own mDataSet.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        List<ConsumerDetail> mDataSet;
        Context mContext;

        public MyAdapter(Context context) {
            mDataSet = new ArrayList<>();
            mContext = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses item_consume_list, whose rows have the two icon views that onBindViewHolder
            // switches.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_consume_list,
                    parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            ConsumerDetail consumerDetail = mDataSet.get(position);

            // Every row in this list hides iv_gift_icon and shows iv_gift_icon_green.
            viewHolder.ivIcon.setVisibility(View.GONE);
            viewHolder.ivIconGreen.setVisibility(View.VISIBLE);
            viewHolder.tvName.setText(consumerDetail.getNickName());
            viewHolder.tvTime.setText(consumerDetail.getCtime());
            // Only a non-null description is written; with null, tvTarget is cleared.
            if(consumerDetail.getDesc() != null){
                viewHolder.tvTarget.setText(consumerDetail.getDesc());
            } else {
                viewHolder.tvTarget.setText("");
            }
            // The amount is turned into text by concatenating it onto an empty string.
            viewHolder.tvPrice.setText(""+consumerDetail.getOptDiamonds());

            GlideUtils.load(mContext,consumerDetail.getHeadImgUrl(),viewHolder.ivIconImage);

        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Clears and copies, so later changes to the caller's list do not reach mDataSet.
         */
        public void refreshItems(List<ConsumerDetail> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Appends without notifying; the caller must refresh the view.
         */
        public void addItems(List<ConsumerDetail> items) {
            mDataSet.addAll(items);
        }

        public void addItem(ConsumerDetail s) {
            mDataSet.add(s);
        }

        /**
         * Removes the row, reports the removal, then asks for rebinding from the start because ids
         * are positions.
         */
        public void deleteItem(int position) {
            mDataSet.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, mDataSet.size());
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
            ImageView ivIcon;
            ImageView ivIconGreen;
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
                ivIcon = (ImageView) itemView.findViewById(R.id.iv_gift_icon);
                ivIconGreen = (ImageView) itemView.findViewById(R.id.iv_gift_icon_green);
                tvTarget = itemView.findViewById(R.id.tvTarget);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        // The holder's current layout position picks the row, which stays correct
                        // after the holder is recycled.
                        ConsumerDetail consumerDetail = mDataSet.get(getLayoutPosition());
                        // The uid is converted to a userId first; UserInfoActivity starts only
                        // when that request succeeds.
                        Call<ApiBean<String>> call = SnsRepository.getInstance().getUserListService().uidToUserId(consumerDetail.getToUid());
                        SnsRepository.getInstance().execute(call,userId->{
                            Intent intent  = new Intent();
                            // Required because the application context, not an activity, starts
                            // the screen.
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
