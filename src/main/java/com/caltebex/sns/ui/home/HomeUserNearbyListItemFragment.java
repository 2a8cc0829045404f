/*
 * Shows a paged grid of nearby users, with a full-width banner row at position 0, and picks the
 * request endpoint, banner tag and column count from the stored user sex. onCreate builds the
 * adapter and sets the column count. onCreateView then filters the system banners into the
 * adapter, wires the views, loads page 1 and attaches the pull-to-refresh and load-more listeners.
 * Every load goes through initData, whose type argument chooses between replacing the list (0) and
 * appending to it (1). mPage, totalPage and time are shared between the listeners and the request
 * callback: load-more advances mPage before its request, and a failed load-more steps it back.
 */
package com.caltebex.sns.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.SysOption;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.vo.BannerList;
import com.caltebex.sns.ui.utils.DragLayout;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.caltebex.sns.utils.AppLogUtils;
import com.caltebex.sns.utils.DateUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class HomeUserNearbyListItemFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Static, so one value is shared by every instance of this fragment; it must be set before
     * initView builds the grid.
     */
    public static int mColumnCount = 2;
    private final static String TAG = "SNS---HomeUserNearbyListItemFragment";

    RecyclerViewAtViewPager2 recyclerView; //用户列表

    SmartRefreshLayout mRefreshLayout;

    private HomeUserNearbyListItemAdapter userListAdapter; //用户列表适配器

    /**
     * Total page count from the latest successful response; load-more stops once mPage reaches it,
     * and it stays 0 until the first success.
     */
    private int totalPage; //全部页数
    /**
     * 1-based page to request; reset to 1 on refresh and incremented before each load-more
     * request.
     */
    private int mPage = 1; //新加载页数
    private DragLayout dl_dragLayout;

    /**
     * Sent with every request and incremented on each pull-to-refresh, so the first load sends 1
     * and the load after two refreshes sends 3.
     */
    private int time = 1; //刷新次数
    private LinearLayout llEmpty;
    private LinearLayout llLoading;

    interface PermissionCallback {
        void accept();
    }

    public HomeUserNearbyListItemFragment() {
    }

    public static Fragment newInstance() {
        return new HomeUserNearbyListItemFragment();
    }

    public static HomeUserNearbyListItemFragment newInstance(int columnCount) {
        HomeUserNearbyListItemFragment fragment = new HomeUserNearbyListItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A column-count argument is read here, but initMyUserInfoData below then replaces it with
        // 3 when the stored sex is 2 and with 2 otherwise.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // The adapter must exist before onCreateView, because initBanner hands it banner data
        // before the RecyclerView is even found.
        this.userListAdapter = new HomeUserNearbyListItemAdapter(getActivity());
        initMyUserInfoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_user_nearby_list, container, false);
        initBanner();
        initView(view);
        initRefreshLayout();
        initData(0);
        setListener();
        return view;
    }

    /**
     * Keeps a banner only if its tag contains both "near" and the sex tag ("girl" when sex is 2,
     * else "boy"). A banner with non-empty limitInfo JSON is also skipped when there is no user
     * info or the user's ctime is after its cTime, so it shows only to accounts created on or
     * before that date.
     */
    private void initBanner() {
        List<SysOption.BannerList> bannerList = SnsApplication.sysOption.getBannerList();
        String tag = "";
        if (SnsRepository.getInstance().getUserSex() == 2) {
            tag = "girl";
        } else {
            tag = "boy";
        }
        // Without banner options the adapter receives no banner data at all, not an empty list.
        if (bannerList == null) {
            return;
        }
        BannerList bannerListnew = new BannerList();
        UserInfo userInfo = SnsRepository.getInstance().getMyUserInfo();
        KLog.i(TAG, "iniBanner --> myUserInfo:" + new Gson().toJson(userInfo));
        for (int i = 0; i < bannerList.size(); i++) {
            SysOption.BannerList banner = bannerList.get(i);
            if (banner.getLimitInfo() != null && banner.getLimitInfo().length() > 0) {
                JSONObject obj = new Gson().fromJson(banner.getLimitInfo(), JSONObject.class);
                Date cDate = obj.getDate("cTime");
                if (userInfo == null || DateUtils.parse(userInfo.getCtime()).after(cDate)) {
                    continue;
                }
            }
            if (bannerList.get(i).getTag().contains("near")&&bannerList.get(i).getTag().contains(tag)) {
                bannerListnew.addItem(bannerList.get(i).getImgUrl(),bannerList.get(i).getActionUrl());
            }
        }
        userListAdapter.setBannerInfo(bannerListnew);
    }

    /**
     * type 0 is a first load, refresh or retry and replaces the list; type 1 is a load-more and
     * appends to it.
     */
    private void initData(int type) {
        Call<ApiBean<Page<UserInfo>>> model;
        if (SnsRepository.getInstance().getUserSex() == 2) {
            model = SnsRepository.getInstance().getUserListService().nearBoyV3(time, mPage);
            AppLogUtils.nearBoyV3(time, mPage);
        } else {
            model = SnsRepository.getInstance().getUserListService().nearGirlV3(time, mPage);
            AppLogUtils.nearGirlV3(time, mPage);
        }
        SnsRepository.getInstance().execute(model, new HttpCallBack<Page<UserInfo>>() {
            @Override
            public void onSuccess(Page<UserInfo> data) {
                llLoading.setVisibility(View.GONE);
                if (data != null) {
                    totalPage = data.getTotalPage();
                }
                List<UserInfo> dataList = new ArrayList<>();
                if (data != null && data.getList() != null) {
                    dataList = data.getList();
                }
                // The empty view appears only for a replacing load; an empty later page leaves the
                // grid visible.
                if (dataList.size() == 0 && type == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    dl_dragLayout.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    dl_dragLayout.setVisibility(View.VISIBLE);
                }
                if (data != null) {
                    totalPage = data.getTotalPage(); //刷新页数
                }

                // The adapter is re-attached on every replacing load; a type other than 0 or 1
                // changes visibility only.
                if (type == 0) {
                    recyclerView.setAdapter(userListAdapter);
                    userListAdapter.refreshItems(dataList);
                }else if(type == 1){
                    userListAdapter.addItems(dataList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                KLog.i(TAG, "附近的人" + msg);
                // Undoes the load-more's mPage++ so the same page is requested next time; for
                // example, failing on page 3 leaves mPage at 2.
                if (type == 1) {
                    mPage--;
                }
                llLoading.setVisibility(View.GONE);
                // Shown for both load types; tapping it retries a page-1 load with the current
                // mPage value.
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView(View view) {
        dl_dragLayout = view.findViewById(R.id.dl_dragLayout);
        recyclerView = (RecyclerViewAtViewPager2) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), mColumnCount);
        // Position 0 is the banner and spans the whole row; each user takes one span, so with 3
        // columns users fill rows of 3 under the banner.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return mColumnCount;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);  // 触发刷新距离 与 HeaderHeight 的比率
        mRefreshLayout.setFooterTriggerRate(0.5f);   // 触发加载距离 与 FooterHeight 的比率

        llEmpty = view.findViewById(R.id.ll_empty);
        llLoading = view.findViewById(R.id.ll_loading);

        llEmpty.setOnClickListener(v -> {
            Tracker.onClick(v);
            initData(0);
        });
    }

    private void initMyUserInfoData() {
        if (SnsRepository.getInstance().getUserSex() == 2) {
            mColumnCount = 3;
        } else {
            mColumnCount = 2;
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void setListener() {

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1 and bumps time before the request; finishRefresh runs at
            // once rather than when the response arrives.
            mPage = 1;
            time++;
            initData(0);
            refreshLayout.finishRefresh();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(TAG, "总页数" + totalPage + "当前页" + mPage);
            // With totalPage 5 and mPage 5 no request is sent and the footer switches to its
            // no-more-data state.
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                return;
            }
            mPage++;
            KLog.i(TAG, "mPage:" + mPage);
            initData(1);
            refreshLayout.finishLoadMore();
        });
    }

}
