/*
 * Shows a paged list of records fetched through redPackDetail inside a pull-to-refresh layout,
 * each row showing a nickname, a grab time, a price and an avatar. onCreateView binds the views,
 * requests page 1, then installs the refresh and load-more listeners. initData asks SnsRepository
 * for one page of 20 records; its callback either replaces the adapter's rows (refresh) or appends
 * them (load more). The fields mPage and totalPage are shared by the listeners and the callback,
 * and load-more compares them to decide whether another page exists. The nested adapter keeps its
 * own copy of the rows in mDataSet.
 */
package com.caltebex.sns.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.IncomeDetailsRed;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * A fragment representing a list of Items.
 */
public class InComeDetailsRedFragment extends Fragment {
    /**
     * Argument key read in onCreate; newInstance sets no arguments, so mColumnCount stays 1 unless
     * a caller supplies a Bundle.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    /**
     * One-based page number sent with each request; it is reset to 1 on refresh and incremented
     * before each load-more request.
     */
    private int mPage=1;
    /**
     * Overwritten by every response; it stays 0 until the first response arrives, so a load-more
     * before then stops at once because 0 <= 1.
     */
    private int totalPage;
    SmartRefreshLayout mRefreshLayout;
    RecyclerViewAtViewPager2 recyclerView;
    /**
     * Holds only the most recent page, because each callback replaces this reference with the
     * response's list.
     */
    private List<IncomeDetailsRed> mList=new ArrayList<>();
    private MyAdapter myAdapter;
    private Context mContext;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InComeDetailsRedFragment() {
    }

    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new InComeDetailsRedFragment();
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
        // The context is taken before initView, which needs it for the layout manager.
        mContext=view.getContext();
        initView(view);
        initRefreshLayout();
        // The first load uses type 0, and the callback for type 0 is what attaches the adapter to
        // the RecyclerView.
        initData(0);
        setListener();
        return view;
    }

    private void setListener() {
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Restarting at page 1 with type 0 makes the callback replace the rows instead of
            // appending them.
            mPage=1;
            initData(0);
            // The header is closed immediately rather than when the response arrives.
            refreshLayout.finishRefresh();
        });
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON,"总页数"+totalPage+"当前页"+mPage);
            // For example, with totalPage 3 and mPage 3 the footer switches to its no-more-data
            // state; with mPage 2 the page becomes 3 and page 3 is requested.
            if (totalPage<=mPage){
                KLog.i(LogTag.COMMON,"没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage++;
            KLog.i(LogTag.COMMON,"mPage:"+mPage);
            initData(1);
            myAdapter.notifyDataSetChanged();
            // The footer is closed immediately; the rows are appended later, in the request
            // callback.
            refreshLayout.finishLoadMore();
        });
    }

    private void initRefreshLayout() {
        // Lets the footer follow the content after finishLoadMoreWithNoMoreData has been called.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before they go back to the recycler pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter inflates rows with the activity as context; it is attached to the list only
        // in the first refresh callback.
        myAdapter = new MyAdapter(getActivity());
        // Item ids come from getItemId, which returns the position.
        myAdapter.setHasStableIds(true);
        //SmartRefreshLayout相关控件
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);//Header触发刷新的比例 1表示下拉的高度=Header的高度
        mRefreshLayout.setFooterTriggerRate(0.5f);//Footer触发刷新的比例 1表示上拉的高度=Footer的高度
        mRefreshLayout.setVisibility(View.VISIBLE);

    }

    /**
     * A refreshType of 0 replaces the rows and 1 appends them; any other value only updates
     * totalPage and mList.
     */
    private void initData(int refreshType) {
        //0刷新 1加载更多
        Call call = SnsRepository.getInstance().getIncomeDetailsService()
               .redPackDetail(mPage,20);
        // The Page reaches this lambda; the page number requested is the mPage value at the time
        // the call was built.
        SnsRepository.getInstance().execute(call, (Page<IncomeDetailsRed> page) -> {
            totalPage = page.getTotalPage();
            KLog.i(LogTag.COMMON,"总页数"+totalPage+"页");
            // The adapter has already copied earlier pages with addAll, so clearing this list
            // leaves the displayed rows intact.
            mList.clear();
            mList=page.getList();
            KLog.i(LogTag.COMMON,"请求第"+mPage+"页"+mList.size()+"条数据新增");
            totalPage = page.getTotalPage();
            if (refreshType==0) {
                myAdapter.refreshItems(mList);
                // Setting the adapter again on every refresh makes the list rebind from the
                // freshly replaced rows.
                recyclerView.setAdapter(myAdapter);
            }else if (refreshType==1){
                // addItems in this adapter does not notify, so the explicit notifyDataSetChanged
                // below is what makes new rows appear.
                myAdapter.addItems(mList);
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Static nested adapter whose mDataSet is the only list the RecyclerView reads.
     */
    public static class MyAdapter extends RecyclerView.Adapter {
        List<IncomeDetailsRed> mDataSet = new ArrayList<>();
        Context mContext;
        public MyAdapter(Context context) {
            this.mContext=context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{
            /**
             * onBindViewHolder fills only tvName, tvTime, tvPrice and the image.
             */
            TextView  tvName,tvGiftName,tvTime,tvPrice,tvMessageType;
            QMUIRadiusImageView ivIconImage;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvName=itemView.findViewById(R.id.tvName);
                ivIconImage=itemView.findViewById(R.id.img_consume_head);
                tvPrice=itemView.findViewById(R.id.tvPrice);
                tvTime=itemView.findViewById(R.id.tvTime);
                tvGiftName=itemView.findViewById(R.id.tvGiftName);
                tvMessageType=itemView.findViewById(R.id.tvMessageType);

            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_consume_red, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates MyViewHolder.
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            IncomeDetailsRed data = mDataSet.get(position);
            myViewHolder.tvName.setText(data.getNickName());
            myViewHolder.tvTime.setText(data.getGrabTime());
            myViewHolder.tvPrice.setText(data.getPrice()+"钻石");
            // The displayed price is "+" followed by the price and a unit suffix, and it replaces
            // the text set just above.
            myViewHolder.tvPrice.setText("+"+data.getPrice()+"钻石");
            // GlideUtils loads the head image URL into the rounded image view.
            GlideUtils.load(mContext, data.getHeadImgUrl(),myViewHolder.ivIconImage);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * 刷新所有数据
         *
         * @param items 要刷新的集合
         */
        public void refreshItems(List<IncomeDetailsRed> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }
        /**
         * Appends without notifying, so callers must call a notify method afterwards.
         */
        public void addItems(List<IncomeDetailsRed> items) {
            mDataSet.addAll(items);
        }
        public void addItem(IncomeDetailsRed item) {
            mDataSet.add(item);
        }
        public void deleteItem(int position) {
            mDataSet.remove(position);
            notifyItemRemoved(position);
            // After a removal at position 2 in a list that is now 5 long, positions 0 to 3 are
            // marked as changed.
            notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }



}
