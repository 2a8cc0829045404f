/*
 * Shows a paged grid of user profiles, with an optional banner row on top, inside a
 * pull-to-refresh layout. onCreateView reads the user's sex to choose both the column count and
 * which list service is called, builds the banner from system options, wires the views, then
 * starts the first page load. initData handles both a fresh load and load-more. A shared request
 * counter and the current page number let it drop replies that a newer request has replaced.
 * Replies either replace the adapter's rows or append to them, and toggle the empty, loading and
 * list views.
 */
package com.caltebex.sns.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.caltebex.sns.data.http.HttpSuccessCallBack;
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

/**
 * A fragment representing a list of Items.
 */
public class HomeUserListItemFragment extends Fragment {

    /**
     * Argument key read in onCreate; any value passed this way is replaced by initMyUserInfoData
     * before the grid is built.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Static, so every instance shares it; the span lookup reads it on each layout pass, so all
     * live grids use the value set last.
     */
    public static int mColumnCount = 2;
    public static final String TAG = "HomeUserListItemFragment";
    /**
     * Total page count from the last accepted reply; it stays 0 until the first reply, so
     * load-more ends at once if triggered before then.
     */
    private int totalPage;
    /**
     * Last page accepted from the server, not the page being requested; initData only advances it
     * on a reply.
     */
    private int mPage = 1;
    /**
     * Increments on each fresh load (type 0); a reply whose captured value no longer matches came
     * from a superseded request and is ignored.
     */
    private int mRequestSeq;
    /**
     * Sent with every list request and raised by one on each pull-to-refresh.
     */
    private int time = 1;
    /**
     * 1 selects the zhuboListV3 service and 2 selects userListV3; set from the repository's user
     * sex in initMyUserInfoData.
     */
    private int intSex;
    private LinearLayout llEmpty, llLoading;
    RecyclerViewAtViewPager2 recyclerView;
    SmartRefreshLayout mRefreshLayout;
    private HomeUserListItemAdapter userListAdapter;
    private DragLayout dl_dragLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HomeUserListItemFragment() {
    }

    @SuppressWarnings("unused")
    public static Fragment newInstance() {
        return new HomeUserListItemFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // The adapter is created here, before the view exists, so initBanner can hand it banner
        // data before any list items arrive.
        userListAdapter = new HomeUserListItemAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The calls below must keep this order: initView assigns the views that initRefreshLayout,
        // setListener and initData's reply handler use.
        View dataBinding = inflater.inflate(R.layout.fragment_home_user_list, container, false);
        //初始化登录用户信息
        initMyUserInfoData();
        //初始化Banner
        initBanner();
        //初始化数据展示
        initView(dataBinding); //初始化界面
        initRefreshLayout(); //初始化刷新
        initData(0);
        setListener();
        return dataBinding;
    }

    private void initBanner() {
        BannerList banners = null;
        // A null banner list returns early, so the adapter gets no banner and the grid shows only
        // users.
        List<SysOption.BannerList> bannerList = SnsApplication.sysOption.getBannerList();
        KLog.i(TAG, "iniBanner --> bannerList:" + new Gson().toJson(bannerList));
        // Sex 2 keeps banners whose tag contains "girl"; any other value keeps those tagged "boy".
        String fm = SnsRepository.getInstance().getUserSex() == 2 ? "girl":"boy" ;
        if (bannerList == null) return;
        banners = new BannerList();
        UserInfo myUserInfo = SnsRepository.getInstance().getMyUserInfo();
        KLog.i(TAG, "iniBanner --> myUserInfo:" + new Gson().toJson(myUserInfo));
        for (int index = 0; index < bannerList.size(); index ++) {
            SysOption.BannerList banner = bannerList.get(index);
            // A banner with limit info is shown only to a known user whose ctime is not after the
            // banner's cTime; otherwise it is skipped.
            if (banner.getLimitInfo() != null && banner.getLimitInfo().length() > 0) {
                JSONObject limitInfo = new Gson().fromJson(banner.getLimitInfo(), JSONObject.class);
                Date date = limitInfo.getDate("cTime");
                if (myUserInfo == null || (date != null && date.before(DateUtils.parse(myUserInfo.getCtime())))) {
                    continue;
                }
            }

            // Both substrings must be present, e.g. a tag holding "index" and "girl" passes for
            // sex 2.
            if (  banner.getTag().contains("index") &&  banner.getTag().contains( fm ) ){
                banners.addItem(banner.getImgUrl(), banner.getActionUrl());
            }
        }
        KLog.i(TAG, "iniBanner --> bannerList1:" + new Gson().toJson(banners));
        // Passes the banner set even when no banner matched; the adapter hides an empty banner
        // row.
        userListAdapter.setBannerInfo(banners);


    }

    /**
     * type 0 reloads the page held in mPage and replaces the rows; type 1 fetches mPage + 1 and
     * appends.
     */
    private void initData(int type){
        Call<ApiBean<Page<UserInfo>>> data;
        if (type == 0) mRequestSeq++;
        final int seq = mRequestSeq;
        // Captured now so the reply can be checked against state that may have moved on.
        final int page = type == 1 ? mPage + 1 : mPage;
        if (intSex ==1) {
            data = SnsRepository.getInstance().getUserListService().zhuboListV3(time,page);
            AppLogUtils.zhuboListV3(time,page);
        }else {
            data = SnsRepository.getInstance().getUserListService().userListV3(time,page);
            AppLogUtils.userListV3(time,page);
        }

        SnsRepository.getInstance().execute(data, new HttpSuccessCallBack<Page<UserInfo>>() {
            @Override
            public void onSuccess(Page<UserInfo> body) {
                // Drops stale replies. Example: with mPage 1, two load-mores both ask for page 2;
                // the first reply sets mPage to 2, so the second sees 2 != 3 and is ignored.
                if (seq != mRequestSeq || (type == 1 && page != mPage + 1)) return;
                KLog.i(TAG,"initData -》 data："+new Gson().toJson(body));
                // The loading view is hidden for any accepted reply, including a null body.
                llLoading.setVisibility(View.GONE);
                if (body ==null) return;
                mPage = page;
                totalPage = body.getTotalPage();
                List<UserInfo> list = new ArrayList<>();
                if(body!=null && body.getList()!=null){
                    list = body.getList();
                }
                // Only an empty first page shows the empty view; an empty load-more page leaves
                // the list visible.
                if(list.size() == 0 && type == 0){
                    llEmpty.setVisibility(View.VISIBLE);
                    dl_dragLayout.setVisibility(View.GONE);
                }else {
                    llEmpty.setVisibility(View.GONE);
                    dl_dragLayout.setVisibility(View.VISIBLE);
                }
                    totalPage = body.getTotalPage();
                if (type ==0){
                    // The adapter is reattached on every fresh load, and refreshItems then
                    // rebuilds all rows with the banner first.
                    recyclerView.setAdapter(userListAdapter);
                    userListAdapter.refreshItems(list);

                }else if (type ==1){
                    userListAdapter.addItems(list);
                }

            }

        });
    }

    private void initView(View v) {
        recyclerView = (RecyclerViewAtViewPager2) v.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        // Two columns for sex 1 and three for sex 2, set by initMyUserInfoData before this runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), mColumnCount);
        // 第一项（Banner）占满整行
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 always spans the full row, whatever item is there; this matches the
                // banner when the adapter placed one first.
                if (position ==0){
                    return mColumnCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        dl_dragLayout = v.findViewById(R.id.dl_dragLayout);
        mRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f); //触发刷新距离 与 HeaderHeight 的比率
        mRefreshLayout.setFooterTriggerRate(0.5f); //触发加载距离 与 FooterHeight 的比率
        llEmpty = v.findViewById(R.id.ll_empty);
        // Tapping the empty view retries a fresh load, which also bumps the request counter.
        llEmpty.setOnClickListener(v1 -> {
            Tracker.onClick(v1);
            initData(0);
        });
        llLoading = v.findViewById(R.id.ll_loading);

    }

    /**
     * Any sex other than 2 falls into the two-column branch with intSex 1.
     */
    private void initMyUserInfoData() {
        if (SnsRepository.getInstance().getUserSex() == 2) {
            mColumnCount = 3;
            intSex = 2;
        }else {
            mColumnCount = 2;
            intSex = 1;
        }
    }

    private void initRefreshLayout(){
        mRefreshLayout.setReboundDuration(500);
        // Returning true consumes every touch that reaches the refresh layout's own touch
        // listener.
        mRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    private void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resets to page 1 before the fresh load so that reload asks for the first page.
            mPage = 1;
            time+=1;
            initData(0);
            // The refresh indicator closes right away; it does not wait for the request to finish.
            refreshLayout.finishRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);

            // Example: with totalPage 3 and mPage 3, no request is sent and the footer shows that
            // no more data exists.
            if(totalPage <= mPage){
                KLog.i(LogTag.COMMON, "没有数据新增");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                KLog.i(LogTag.COMMON, "mPage:"+mPage);
                initData(1);
                // Like refresh, the footer closes before the page arrives; the appended rows show
                // up when onSuccess runs.
                refreshLayout.finishLoadMore();
            }
        });
    }



}
