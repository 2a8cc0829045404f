/*
 * Shows a paged, pull-to-refresh list of the users returned by the following endpoint, with an
 * empty-state panel when the first page has no entries. onCreateView wires the views, makes the
 * first request and then registers the refresh and load-more listeners. Each response goes through
 * initData: refresh mode replaces the adapter rows and attaches the adapter, and append mode adds
 * rows to it. mPage and totalPage are shared between the listeners and the response handler, and
 * they decide which page is requested next. Tapping a row opens UserInfoActivity for that user.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
 * 我喜欢
 */
public class SocialFansItemFragment extends Fragment {

    /**
     * Read in onCreate only when arguments exist, and newInstance sets none, so instances made
     * there keep mColumnCount at 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    private Context mContext;

    SmartRefreshLayout mRefreshLayout;
    RecyclerViewAtViewPager2 recyclerView;
    private MyAdapter myAdapter;
    private LinearLayout ll_empty;
    /**
     * Taken from the latest response and compared with mPage by the load-more listener.
     */
    private int totalPage;//定义总共多少页
    /**
     * 1-based page number passed to following(); refresh resets it to 1 and each load-more adds 1.
     */
    private int mPage = 1;
    /**
     * Points at the entry list of the most recent response; the adapter keeps its own copies.
     */
    private List<UserInfo> mList = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SocialFansItemFragment() {
    }

    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new SocialFansItemFragment();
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

        // Must be set before initView, which builds the LinearLayoutManager from it.
        mContext = view.getContext();
        // initView assigns mRefreshLayout, which initRefreshLayout and setListener dereference, so
        // it has to run first.
        initView(view);
        initRefreshLayout();
        // The first request loads page 1 in replace mode; the RecyclerView gets its adapter only
        // when that response is handled.
        initData(0);

        setListener();
        return view;

    }

    private void setListener() {
        // Pull-to-refresh goes back to page 1 and replaces all rows; finishRefresh is called as
        // soon as initData returns.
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
            // Runs right after initData returns; the response handler notifies again once the
            // rows have been appended.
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
        // Stable ids have to be set before the adapter gets observers, and RecyclerView throws
        // otherwise; the adapter is attached only later, in initData.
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

        // Builds the request for whatever mPage holds at call time and hands it to
        // SnsRepository.execute with a handler that takes the decoded Page.
        Call<ApiBean<Page<UserInfo>>> call = SnsRepository.getInstance().getUserFollowService().following(mPage);
        SnsRepository.getInstance().execute(call, page -> {
            totalPage = page.getTotalPage();
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "页");

            // Empties the previous response's list (the initial empty ArrayList on the first call)
            // before the field is pointed at the new page's list (or an empty list when the
            // response has none); the adapter's rows are unaffected because it copied them.
            mList.clear();
            mList = page.getList() != null ? page.getList() : new ArrayList<>();
            KLog.i(LogTag.COMMON, "请求第" + mPage + "页" + mList.size() + "条数据新增");
            totalPage = page.getTotalPage();
            // Mode 0 replaces the rows and re-attaches the adapter; mode 1 appends; any other
            // value only updates totalPage and mList.
            if (refreshType == 0) {

                //判断当前是否有关注
                if (page.getList() != null && page.getList().size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }


                // refreshItems copies mList into the adapter and notifies it, so the same adapter
                // instance can be attached again on every refresh.
                myAdapter.refreshItems(mList);

                recyclerView.setAdapter(myAdapter);
            } else if (refreshType == 1) {
                // Appends and then notifies, since addItems posts no notification itself.
                myAdapter.addItems(mList);
                myAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Static, so it holds no reference to the fragment; rows come only from mDataSet, which
     * refreshItems and addItems fill.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        Context mContext;
        List<UserInfo> mDataSet = new ArrayList<UserInfo>();

        /**
         * The activity context is used to inflate rows, to load avatars through GlideUtils and as
         * the class context of the click intent.
         */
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
            // INVISIBLE keeps the follow label's space in the row layout while hiding it.
            holder.tvFocus.setVisibility(View.INVISIBLE);//没有关注
            // 2 selects the lady icon and 1 the man icon; any other value clears ivSex and logs.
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
            //使用圆角Image
            GlideUtils.loadRounded(mContext, info.getHeadImgUrl(), holder.ivIconImage);//图片URL
            //认证
            if (info.getVerifyIdcard() > 0) {
                //已实名
                holder.ivRz.setVisibility(View.VISIBLE);
            } else {
                holder.ivRz.setVisibility(View.GONE);
            }
            // A positive userCertify shows ivRzv, in the same way that a positive verifyIdcard
            // shows ivRz above.
            if (info.getUserCertify() > 0) {
                //主播身份
                holder.ivRzv.setVisibility(View.VISIBLE);
            } else {
                holder.ivRzv.setVisibility(View.GONE);
            }
            //签名
            if (!(StringUtils.isEmpty(info.getSignature()))) {
                // StringUtils.isEmpty gates this, so an empty signature hides the line instead of
                // showing blank text.
                holder.tvSigntext.setText(info.getSignature());
                holder.tvSigntext.setVisibility(View.VISIBLE);
            } else {
                holder.tvSigntext.setVisibility(View.GONE);
            }
            //是否在线 在线的时候显示，不在线的时候不显示
            if (info.getOnlineStatus() > 0) {
                // Any positive onlineStatus shows the status label; zero or negative removes it
                // from the layout.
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
            // Clears the rows and copies every element of items, so later changes to the caller's
            // list do not alter the rows.
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Posts no notification; the caller must notify before the new rows appear.
         */
        public void addItems(List<UserInfo> items) {
            mDataSet.addAll(items);
        }

        public void addItem(UserInfo item) {
            mDataSet.add(item);
        }

        /**
         * The refresh count is the new size minus one: with 5 rows, deleting index 2 leaves 4 and
         * refreshes the range starting at 0 with count 3.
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

            /**
             * View lookups happen once per holder, and onBindViewHolder then reuses these fields.
             */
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

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // The row is looked up from the adapter position at click time, not at
                        // bind time.
                        UserInfo info = mDataSet.get(getLayoutPosition());
                        Intent intent = new Intent();
                        // The activity is started from the application context, which is not an
                        // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userId", info.getUserId());
                        intent.setClass(mContext, UserInfoActivity.class);
                        SnsApplication.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Inner BaseQuickAdapter variant that binds the same fields through helper ids and reads the
     * fragment's mContext, so it can only be created from a fragment instance.
     */
    public class FansAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

        public FansAdapter(int layoutResId, List<UserInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo item) {
            helper.setText(R.id.user_name, item.getNickName())
                    .setText(R.id.tv_user_age, item.getAge() + "岁")
                    .setVisible(R.id.tv_focus, false);
            // Sex 2 or 1 sets the background drawable of ll_user_sex; other values only log.
            switch (item.getSex()) {
                case 2:
                    //女
                    helper.setBackgroundResource(R.id.ll_user_sex, R.drawable.ms_female_icon_small);
                    break;
                case 1:
                    //男
                    helper.setBackgroundResource(R.id.ll_user_sex, R.drawable.ms_male_icon_small);

                    break;
                default:
                    KLog.i("性别未设定");
            }

            // Uses the fragment's context field, so it depends on onCreateView having set mContext
            // before rows bind.
            GlideUtils.load(SocialFansItemFragment.this.mContext, item.getHeadImgUrl(), (ImageView) helper.getView(R.id.iv_icon_image));

        }

    }

}
