/*
 * Shows a grid of the users the signed-in user follows, loaded page by page from the follow
 * service. onCreateView inflates the layout, binds the views, sets the column count from the
 * signed-in user's sex and loads the current page. Pull-to-refresh reloads page 1, and load-more
 * asks for the next page until totalPage is reached. mPage and totalPage are shared between these
 * listeners and are updated only in the network callback. The nested adapter keeps its own copy of
 * the rows, binds each user card, and opens the profile screen on a tap, with a one-second
 * debounce.
 */
package com.caltebex.sns.ui.home;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.DragLayout;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;

import retrofit2.Call;

/**
 * A fragment representing a list of followed users.
 */
public class HomeUserAttentionListItemFragment extends Fragment {

    /**
     * Bundle key under which newInstance(int) stores the column count. onCreate reads it back, but
     * initMyUserInfoData later replaces the value with 2 or 3.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 2;
    private Context mContext;

    /**
     * Mirrors the repository's sex value as 2, or as 1 for any other value; set by
     * initMyUserInfoData.
     */
    private int intSex;

    RecyclerViewAtViewPager2 recyclerView;
    private MyAdapter myAdapter;

    SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based number of the last page loaded successfully. It changes only inside the initData
     * success callback, so a failed request leaves it as it was.
     */
    private int mPage = 1;
    /**
     * Page count from the latest response; load-more stops once mPage reaches it.
     */
    private int totalPage;
    /**
     * Holds only the page most recently returned, not the rows gathered so far; the adapter keeps
     * its own copy of every row.
     */
    private List<UserInfo> mList = new ArrayList<>();
    private LinearLayout llEmpty;

    private LinearLayout llLoading;

    private DragLayout dl_dragLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HomeUserAttentionListItemFragment() {
    }

    /**
     * Creates the fragment with no arguments, so mColumnCount keeps its default of 2 until
     * initMyUserInfoData sets it.
     */
    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new HomeUserAttentionListItemFragment();
    }

    @SuppressWarnings("unused")
    public static HomeUserAttentionListItemFragment newInstance(int columnCount) {
        HomeUserAttentionListItemFragment fragment = new HomeUserAttentionListItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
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

        View view = inflater.inflate(R.layout.fragment_home_user_list, container, false);

        // The inflated view's context is the one used to build the grid layout managers.
        mContext = view.getContext();

        // Order matters: initView must run first, because initMyUserInfoData replaces the layout
        // manager of the recyclerView found there, and the initData callback uses llLoading,
        // llEmpty and dl_dragLayout.
        initView(view);

        initMyUserInfoData();

        initRefreshLayout();

        initData(0);

        setListener();

        return view;
    }

    /**
     * 获取列表数据
     * type: 0 刷新显示, 1 追加数据
     */
    private void initData(int type) {
        // An append (type 1) asks for the next page; any other type asks for the current page
        // again. For example, mPage 3 with type 1 requests page 4, and mPage becomes 4 only once
        // that response arrives.
        final int requestPage = type == 1 ? mPage + 1 : mPage;
        Call<ApiBean<Page<UserInfo>>> call =
                SnsRepository.getInstance().getUserFollowService().following(requestPage);
        SnsRepository.getInstance().execute(
                call,
                page -> {

                    mPage = requestPage;
                    llLoading.setVisibility(View.GONE);

                    /**
                     * 总页数
                     */
                    totalPage = page.getTotalPage();

                    KLog.i(LogTag.COMMON, "总页数" + totalPage + "页");

                    /**
                     * 清空data
                     */
                    mList.clear();
                    mList = page.getList();

                    // The empty placeholder shows only when a full refresh returns no rows; an
                    // empty appended page keeps the list visible.
                    if (mList.size() == 0 && type == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        dl_dragLayout.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        dl_dragLayout.setVisibility(View.VISIBLE);
                    }

                    KLog.i(LogTag.COMMON, "请求第" + mPage + "页" + mList.size() + "条数据新增");

                    totalPage = page.getTotalPage();


                    /**
                     * 跟新页面
                     */
                    if (type == 0) {
                        // The adapter is attached here on the first success rather than in
                        // initView, so the grid has no adapter until a first page loads.
                        myAdapter.refreshItems(mList);
                        recyclerView.setAdapter(myAdapter);
                    } else if (type == 1) {
                        myAdapter.addItems(mList);
                    }

                });
    }

    private void initView(View view) {
        dl_dragLayout = view.findViewById(R.id.dl_dragLayout);

        recyclerView = (RecyclerViewAtViewPager2) view.findViewById(R.id.list);

        // Set the adapter
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, mColumnCount));

        myAdapter = new MyAdapter(getActivity());
        // With stable ids on, each row's id is its position, as getItemId returns.
        myAdapter.setHasStableIds(true);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);  //触发刷新距离 的比例（HeaderHeight*rate）
        mRefreshLayout.setFooterTriggerRate(0.5f);  //触发加载距离 的比例（FooterHeight*rate）


        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Tapping the empty placeholder retries a full load of the current page.
        llEmpty.setOnClickListener(v -> {
            Tracker.onClick(v);
            initData(0);
        });

        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
    }

    /**
     * 获取个人数据
     */
    private void initMyUserInfoData() {
        //性别初始化
        if (SnsRepository.getInstance().getUserSex() == 2) {
            // Sex 2 gets three columns, and any other value gets two. This overrides any column
            // count passed through newInstance(int).
            mColumnCount = 3;
            intSex = 2;
        } else {
            mColumnCount = 2;
            intSex = 1;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, mColumnCount));
    }


    private void initRefreshLayout() {
        //刷新动画回弹效果
        mRefreshLayout.setReboundDuration(500);

        //当所有数据加载完成，是否恢复初始状态
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }


    private void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // mPage is reset to 1 before the request, so the refresh fetches the first page again
            // and the next load-more asks for page 2.
            mPage = 1;
            initData(0);
            // finishRefresh runs right after the request is queued, so the header stops without
            // waiting for the response.
            refreshLayout.finishRefresh();


        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //上拉加载更多
            //判断是否有新数据
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            // For example, totalPage 4 and mPage 4 means every page is loaded, so the footer
            // switches to its no-more-data state and no request is made.
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }

            KLog.i(LogTag.COMMON, "mPage:" + mPage);
            // The new rows are appended by addItems inside the initData callback. The notify and
            // finishLoadMore below run before that response arrives.
            initData(1);

            myAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        });
    }

    /**
     * Keeps its own row list, so initData can replace mList freely. refreshItems swaps all rows
     * and notifies; addItems appends a page and notifies.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        List<UserInfo> mDataSet = new ArrayList<>();
        Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // mContext is the activity passed in at construction.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_user_list_new, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            UserInfo info = mDataSet.get(position);
            mHolder.tvName.setText(info.getNickName());

            // The age badge follows the signed-in user's sex, not the listed user's. Sex 2 shows
            // tvAgeMan; any other value shows tvAgeLady. Either way the text is the age followed
            // by the 岁 suffix.
            if (SnsRepository.getInstance().getUserSex() == 2) {
                mHolder.tvAgeMan.setVisibility(View.VISIBLE);
                mHolder.tvAgeLady.setVisibility(View.GONE);
                mHolder.tvAgeMan.setText(info.getAge() + "岁");
            } else {
                mHolder.tvAgeMan.setVisibility(View.GONE);
                mHolder.tvAgeLady.setVisibility(View.VISIBLE);
                mHolder.tvAgeLady.setText(info.getAge() + "岁");
            }

            // A blank or missing description clears the text; whether the status shows at all is
            // decided further down.
            if (!StringUtils.isTrimEmpty(info.getOnlineDesc())) {
                mHolder.tvStatus.setText(info.getOnlineDesc());
            } else {
                mHolder.tvStatus.setText("");
            }

            if (!StringUtils.isTrimEmpty(info.getCity())) {
                mHolder.tvLocation.setText(info.getCity());
                mHolder.tvLocation.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the city slot's space, so the cards keep the
                // same layout.
                mHolder.tvLocation.setVisibility(View.INVISIBLE);
            }
            GlideUtils.load750X(mContext, info.getHeadImgUrl(), mHolder.ivHeader);

            /**
             在线状态为1时显示状态
             */
            if (info.getOnlineStatus() == 1) {
                mHolder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvStatus.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 通知搭讪成功
         */
        private void pushSendSuccessUser(String toUserId) {
            // Reports a successful greeting for toUserId to the auto-hello service; only the
            // success path logs anything.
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
            // Reports a failed greeting for toUserId the same way.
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

        public void refreshItems(List<UserInfo> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        public void addItems(List<UserInfo> items) {
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        public void addItem(UserInfo item) {
            mDataSet.add(item);
        }

        public void deleteItem(int position) {
            mDataSet.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so the id follows the slot, not the user: position 5 has id 5
            // whichever user sits there.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView ivVideo;
            ImageView ivVoice;
            TextView tvName, tvAge, tvCity, tvIntro, tvAccost, tvAgeMan, tvAgeLady, tvLocation, tvStatus;
            QMUIRadiusImageView2 ivHeader;
            LinearLayout llIntro;
            /**
             * Time of the last accepted click, used for the one-second debounce below.
             */
            long lastTime = 0;

            public MyViewHolder(final View itemView) {
                super(itemView);

                tvName = (TextView) itemView.findViewById(R.id.tvName);
                ivHeader = (QMUIRadiusImageView2) itemView.findViewById(R.id.ivHeader);
                tvAgeLady = (TextView) itemView.findViewById(R.id.tvAgeLady);
                tvAgeMan = (TextView) itemView.findViewById(R.id.tvAgeMan);
                tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
                tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);

                itemView.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    long nowTime = System.currentTimeMillis();
                    // Clicks within 1000 ms of the last accepted one are dropped, so a double tap
                    // opens the profile once.
                    if (nowTime - lastTime < 1000) {
                        return;
                    }
                    lastTime = nowTime;
                    UserInfo info = mDataSet.get(getLayoutPosition());

                    Intent mIntent = new Intent();
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than an Activity.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("userId", info.getUserId()); //用户Id
                    mIntent.setClass(mContext, UserInfoActivity.class);
                    SnsApplication.getContext().startActivity(mIntent);

                    SnsRepository.getInstance().postClickLog("action_index_userinfo_click", info.getUserId());

                });
            }
        }
    }

}
