/*
 * Shows a paged list of gift income records from the income-details service, twenty per request,
 * inside a pull-to-refresh layout. onCreateView wires the views, requests page 1 and then installs
 * the listeners. Pull-down resets the page counter to 1 and replaces the list, while pull-up
 * advances the counter and appends the next page. mPage and totalPage are shared between the
 * listeners and the response callback, so the load-more check depends on the last response having
 * set totalPage. Tapping a row resolves the sender's uid to a user id and opens that user's
 * profile.
 */
package com.caltebex.sns.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.BaseResponse;
import com.caltebex.sns.data.http.model.IncomeDetailsGift;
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
public class IncomeDetailsGiftFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    RecyclerViewAtViewPager2 recyclerView;
    SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page number sent with the next request; only pull-down refresh resets it to 1 and
     * only load-more increments it.
     */
    private int mPage = 1;
    /**
     * Holds only the latest response's list; the adapter copies its elements with addAll, so
     * clearing or replacing this field does not change the rows shown.
     */
    private List<IncomeDetailsGift> mList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Page count from the last response; it stays 0 until the first response arrives, so a
     * load-more before then finishes with no more data.
     */
    private int totalPage;

    private Context mContext;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public IncomeDetailsGiftFragment() {
    }

    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new IncomeDetailsGiftFragment();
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

        // Set before initView because the LinearLayoutManager built there uses this context.
        mContext = view.getContext();
        // initView must run first because it assigns mRefreshLayout and myAdapter, which
        // initRefreshLayout, initData's callback and setListener all use.
        initView(view);
        initRefreshLayout();
        initData(0);
        setListener();

        return view;
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener((layout) -> {
            // Restarting at page 1 with type 0 makes the response replace every row instead of
            // appending.
            mPage = 1;
            initData(0);
            layout.finishRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener((layout) -> {

            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            // Compares the last fetched page with the server's page count. With totalPage 3, mPage
            // 2 goes on to fetch page 3, while mPage 3 marks the footer as having no more data.
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");
                layout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage++;
            KLog.i(LogTag.COMMON, "mPage:" + mPage);
            // Type 1 appends the response to the existing rows, and the request uses the already
            // incremented mPage.
            initData(1);
            myAdapter.notifyDataSetChanged();
            layout.finishLoadMore();
        });
    }

    private void initRefreshLayout() {
        // Keeps the footer attached under the last item once no-more-data has been signalled.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views, the same as the page size requested in initData.
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));


        myAdapter = new MyAdapter(getActivity());
        // With stable ids on, RecyclerView matches items across notifyDataSetChanged by getItemId,
        // which here returns the position.
        myAdapter.setHasStableIds(true);

        //刷新部分
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // A rate of 0.5 means the header or footer needs to be dragged only half its height to
        // trigger.
        mRefreshLayout.setHeaderTriggerRate(0.5f);                                                  //触发刷新距离的百分比
        mRefreshLayout.setFooterTriggerRate(0.5f);                                                  //触发加载距离的百分比
        mRefreshLayout.setVisibility(View.VISIBLE);


    }

    /**
     * 请求到数据或新增的数据
     * 0 接收数据列表， 1：新增数据
     *
     * @param refreshType
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initData(int refreshType) {
        KLog.i(LogTag.COMMON, "getIncomeDetailsGift  -》 initData  --> refreshType：" + refreshType);
        // Requests page mPage with a fixed size of 20; the callback receives a Page holding the
        // rows and the total page count.
        Call<ApiBean<Page<IncomeDetailsGift>>> call = SnsRepository.getInstance().getIncomeDetailsService().getIncomeDetailsGift(mPage, 20);
        SnsRepository.getInstance().execute(call, data -> {
            KLog.i(LogTag.COMMON, "getIncomeDetailsGift  -》 data：" + new Gson().toJson(data));

            // The page count is stored before the rows are handled, so the next load-more check
            // sees the server's latest total.
            totalPage = data.getTotalPage();
            KLog.i(LogTag.COMMON, "getIncomeDetailsGift总页数" + totalPage + "页");
            // Empties the previous response list before the field is pointed at the new page's
            // list.
            mList.clear();
            mList = data.getList();
            KLog.i(LogTag.COMMON, "getIncomeDetailsGift请求第" + mPage + "页" + mList.size() + "条数据新增");
            totalPage = data.getTotalPage();
            KLog.i(LogTag.COMMON, "getIncomeDetailsGift  refreshType:" + refreshType);
            //刷新或增加的数据
            if (refreshType == 0) {
                KLog.i(LogTag.COMMON, "getIncomeDetailsGift  myAdapter:" + myAdapter
                        + ",recyclerView:" + recyclerView);
                // Type 0 replaces all rows. The adapter is attached only here, so the RecyclerView
                // has no adapter until the first type-0 response.
                myAdapter.refreshItems(mList);
                recyclerView.setAdapter(myAdapter);
            } else if (refreshType == 1) {
                KLog.i(LogTag.COMMON, "getIncomeDetailsGift   mList:" + new Gson().toJson(mList));
                // addItems appends and notifies, so rows from earlier pages stay ahead of this
                // page's rows.
                myAdapter.addItems(mList);
            }

        });
    }

    /**
     * Keeps its own list of records, filled by refreshItems and addItems, and binds each record to
     * an item_consume_list row.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        List<IncomeDetailsGift> mDataSet = new ArrayList<>();
        Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_consume_list, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            IncomeDetailsGift itemBean = mDataSet.get(position);
            myViewHolder.tvName.setText(itemBean.getNickName());
            myViewHolder.tvTime.setText(itemBean.getCtime());
            KLog.i(LogTag.COMMON, itemBean.getStatus() + "--");
            // Only status 1 gets a plus sign, so a revenue of 50 reads "+50水晶" when confirmed and
            // "50水晶" for status 0 or 99.
            switch (itemBean.getStatus()) {
                //0：未确认，1：确认，99：未在规定时间回复消息，退回用户
                case 0:
                    myViewHolder.tvMessageType.setText("未确认");
                    myViewHolder.tvPrice.setText(itemBean.getRevenue() + "水晶");
                    break;
                case 1:
                    myViewHolder.tvMessageType.setText("确认");
                    myViewHolder.tvPrice.setText("+" + itemBean.getRevenue() + "水晶");
                    break;
                case 99:
                    myViewHolder.tvMessageType.setText("未在规定时间回复消息，已退款");
                    myViewHolder.tvPrice.setText(itemBean.getRevenue() + "水晶");
                    myViewHolder.tvMessageType.setTextColor(Color.parseColor("#ffff0000"));
                    break;
                default:
                    myViewHolder.tvMessageType.setText("未知状态");
            }

            myViewHolder.tvGiftName.setVisibility(View.VISIBLE);
            // Shows the gift name and the quantity joined by an asterisk.
            myViewHolder.tvGiftName.setText(itemBean.getGiftName() + "*" + itemBean.getCount());
            String url = itemBean.getHeadImgUrl();
            GlideUtils.load(mContext, url, myViewHolder.ivIconImage);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        public void refreshItems(List<IncomeDetailsGift> list) {
            mDataSet.clear();
            mDataSet.addAll(list);
            notifyDataSetChanged();
        }

        public void addItems(List<IncomeDetailsGift> list) {
            mDataSet.addAll(list);
            notifyDataSetChanged();
        }

        //添加一个元素
        public void addItem(IncomeDetailsGift data) {
            // Appends without notifying, so the caller has to notify the adapter for the new row
            // to appear.
            mDataSet.add(data);
        }

        //删除一个元素
        public void deleteItem(int position) {
            // Removes the row, then rebinds rows from the start so that later rows pick up their
            // new positions.
            mDataSet.remove(position);
            this.notifyItemRemoved(position);

            // 删除后，后面的数据会补上来，需要更新后面的数据
            this.notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids shift when rows are removed or inserted.
            return position;
        }

        /**
         * Non-static so that the click handler can read the adapter's mDataSet and mContext.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            QMUIRadiusImageView ivIconImage;
            TextView tvName;
            TextView tvPrice;
            TextView tvTime;
            TextView tvMessageType;
            TextView tvGiftName;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                ivIconImage = itemView.findViewById(R.id.img_consume_head);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvMessageType = itemView.findViewById(R.id.tvMessageType);
                tvGiftName = itemView.findViewById(R.id.tvGiftName);

                itemView.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    // getLayoutPosition picks the record under the tapped row at the moment of the
                    // click.
                    IncomeDetailsGift itemBean = mDataSet.get(getLayoutPosition());
                    //点击事件 跳转用户详情
                    Call<ApiBean<String>> call = SnsRepository.getInstance().getUserListService()
                            .uidToUserId(itemBean.getFromUid());

                    // The service converts the sender's uid into the user id string that
                    // UserInfoActivity receives as the "userId" extra.
                    SnsRepository.getInstance().execute(call, data -> {
                        Intent intent = new Intent();
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity.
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
