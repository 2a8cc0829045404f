/*
 * A paged list of the users the current account follows, with pull-to-refresh, load-more and an
 * empty-state view. onCreateView binds views, loads page 1 in replace mode (refreshType 0), then
 * registers the refresh and load-more handlers. initData fetches page mPage and, in replace mode,
 * toggles the empty view, replaces the adapter's items and attaches the adapter; in append mode
 * (refreshType 1) it adds the items. totalPage from the latest response decides whether load-more
 * may request another page. MyAdapter keeps its own copy of the rows. FansAdapter binds the same
 * item layout ids through BaseQuickAdapter.
 */
package com.caltebex.sns.ui.Family.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.caltebex.sns.data.http.model.ApiBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class InvitationAttentionItemFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private Context mContext;

    /**
     * Current 1-based page. The refresh and load-more handlers change it, and initData reads it
     * when building the request.
     */
    private int mPage = 1;
    /**
     * Set from each response; it is 0 until the first one arrives, so a load-more before then
     * finishes with no more data (0 <= 1).
     */
    private int totalPage;
    RecyclerViewAtViewPager2 recyclerView;
    SmartRefreshLayout mRefreshLayout;
    private MyAdapter myAdapter;
    /**
     * Holds only the rows of the most recent response; it is reassigned on every response.
     */
    private List<UserInfo> mList = new ArrayList<>();
    private LinearLayout ll_empty;

    /**
     * Passes no arguments, so onCreate keeps mColumnCount at 1.
     */
    public static Fragment newInstance() {
        return new InvitationAttentionItemFragment();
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
        // The first load runs before the listeners are registered; this is fine because the
        // callback is asynchronous and does not depend on them.
        initData(0);
        setListener();
        return view;
    }

    private void setListener() {
        // Refresh restarts at page 1 in replace mode. finishRefresh is called at once, not when
        // the response arrives.
        mRefreshLayout.setOnRefreshListener( refreshLayout -> {
            mPage = 1;
            initData(0);
            refreshLayout.finishRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener( refreshLayout -> {
            KLog.i(LogTag.COMMON, "总页数"+totalPage+"当前页"+mPage);
            // With totalPage 3 and mPage 3 no request is made and the footer shows no more data;
            // with mPage 2 it advances to 3 and requests that page.
            if (totalPage<=mPage){
                KLog.i(LogTag.COMMON, "没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage++;
            KLog.i(LogTag.COMMON, "mPage:"+mPage);
            initData(1);
            // This notification runs before the asynchronous response arrives; the appended rows
            // are notified again inside the callback.
            myAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initView(View mRootView) {
        recyclerView = mRootView.findViewById(R.id.list);
        ll_empty = mRootView.findViewById(R.id.ll_empty);

        RecyclerView.LayoutManager layoutManager = null;
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, and 20
        // off-screen item views are kept cached.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        layoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(getActivity());
        // Stable ids come from getItemId, which returns the position.
        myAdapter.setHasStableIds(true);

        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);
        mRefreshLayout.setVisibility(View.VISIBLE);

    }

    private void initData(int refreshType) {
        Call<ApiBean<Page<UserInfo>>> call = SnsRepository.getInstance().getUserFollowService().following(mPage);

        SnsRepository.getInstance().execute(call, page -> {
            totalPage = page.getTotalPage();
            KLog.i(LogTag.COMMON,"总页数"+totalPage+"页");
            // The adapter copies items with addAll, so clearing the previous list does not change
            // the rows shown. The list is then replaced by the response's list, or a new empty
            // list if that is null.
            mList.clear();
            mList = page.getList() != null ? page.getList() : new ArrayList<>();
            KLog.i(LogTag.COMMON,"请求第"+mPage+"页"+mList.size()+"条数据新增");

            totalPage = page.getTotalPage();
            //请求数据成功后的操作
            if (refreshType == 0) {
                if(page.getList() != null && page.getList().size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                myAdapter.refreshItems(mList);
                // initView never sets the adapter, so it is attached here after the first
                // replace-mode response, and again on each refresh.
                recyclerView.setAdapter(myAdapter);

            } else if (refreshType == 1) {
                // addItems does not notify, so the full notification follows.
                myAdapter.addItems(mList);
                myAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Keeps its own row list, filled by copying, so the fragment's mList can be replaced without
     * affecting the displayed rows.
     */
    public static class MyAdapter extends RecyclerView.Adapter {
        List<UserInfo> mDataSet = new ArrayList<>();
        Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_social_fans, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            UserInfo userInfo = mDataSet.get(position);

            viewHolder.tvName.setText(userInfo.getNickName());
            // The age is shown with the "岁" suffix, e.g. 25 becomes "25岁".
            viewHolder.tvAge.setText(userInfo.getAge() + "岁");


            // INVISIBLE hides the follow label but keeps its space in the row, unlike GONE.
            viewHolder.tvFocus.setVisibility(View.INVISIBLE);

            int sex = userInfo.getSex();
            // 1 gets the male background and 2 the female one; any other value only logs, and no
            // background is set for that row.
            switch (sex){
                case 1:
                    viewHolder.llUserSex.setBackgroundResource(R.drawable.ms_male_icon_small);
                    break;
                case 2:
                    viewHolder.llUserSex.setBackgroundResource(R.drawable.ms_female_icon_small);
                    break;
                default:
                    KLog.i("性别未设定");
                    break;
            }

            GlideUtils.load(mContext, userInfo.getHeadImgUrl(), viewHolder.ivIconImage);

            userInfo.getUserId();

            // A row click is only reported to the tracker; no navigation follows.
            viewHolder.itemView.setOnClickListener(v -> Tracker.onClick(v));

        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }


        //增删改查的方法
        public void refreshItems(List<UserInfo> items) {
            // Clears, then copies all given rows and redraws, so the caller's list is not
            // retained.
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        public void addItems(List<UserInfo> items) {
            mDataSet.addAll(items);
        }

        public void addItem(UserInfo item) {
            mDataSet.add(item);
        }

        /**
         * pos must be within 0..size-1, or remove throws IndexOutOfBoundsException.
         */
        public void deleteItem(int pos) {
            mDataSet.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(0, mDataSet.size() - 1);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the row index, so an id follows the position and not the user in that
            // row.
            return position;
        }



        /**
         * Looks up the row's child views once per holder, so binding does not search the view tree
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            QMUIRadiusImageView ivIconImage;
            TextView tvName;
            TextView tvAge;
            RelativeLayout llUserSex;
            TextView tvFocus;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.user_name);
                tvAge = (TextView) itemView.findViewById(R.id.tv_user_age);
                tvFocus = (TextView) itemView.findViewById(R.id.tv_focus);
                llUserSex = (RelativeLayout) itemView.findViewById(R.id.ll_user_sex);
                ivIconImage = (QMUIRadiusImageView) itemView.findViewById(R.id.iv_icon_image);

            }
        }
    }

    /**
     * Non-static inner class, so it can reach the fragment's mContext in convert.
     */
    public class FansAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
        public FansAdapter(int layoutResId, List<UserInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo item) {
            // Sets the nickname, the age with the "岁" suffix, and hides the follow label, matching
            // MyAdapter's binding.
            helper.setText(R.id.user_name, item.getNickName())
                    .setText(R.id.tv_user_age, item.getAge() + "岁")
                    .setVisible(R.id.tv_focus, false);
            int sex = item.getSex();


            switch (sex){
                case 1:
                    helper.setBackgroundResource(R.id.ll_user_sex, R.drawable.ms_male_icon_small);
                    break;
                case 2:
                    helper.setBackgroundResource(R.id.ll_user_sex, R.drawable.ms_female_icon_small);
                    break;
                default:
                    KLog.i("性别未设定");
                    break;
            }

            // Uses the fragment's mContext, which is set only in onCreateView, so rows must be
            // bound after the view is created.
            GlideUtils.load(InvitationAttentionItemFragment.this.mContext,item.getHeadImgUrl(),helper.getView(R.id.iv_icon_image));
        }
    }

}
