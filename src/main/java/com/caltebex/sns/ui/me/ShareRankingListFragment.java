/*
 * Shows one tab of a paged commission ranking list, loading it lazily once both the view exists
 * and the tab is visible. onViewCreated and setUserVisibleHint each set one flag and call
 * lazyLoad, so whichever event comes second builds the adapter and fetches page 1. The tab
 * position chosen by the pager picks one of four ranking endpoints: day, week, month or total.
 * Pull-to-refresh and load-more both reuse getR(continued) getRankingData, and the shared isMore
 * flag tells its callback whether to replace or append the rows and which indicator to finish.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.RankingBean;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class ShareRankingListFragment extends Fragment {
    private final String TAG = "SNS--ShareRankingListFragment";
    /**
     * isUIVisible and isViewCreated must both be true for lazyLoad to proceed, and lazyLoad clears
     * both after it runs.
     */
    private boolean isUIVisible;   //UI是否可见
    private boolean isViewCreated;  //UI是否创建
    /**
     * True while the pending request is a load-more page, false for the first load or a refresh.
     */
    private boolean isMore;
    /**
     * Tab index taken from the pager arguments, where 0 to 3 select day, week, month or total. It
     * stays 0 until the tab first becomes visible, and it is also passed to the adapter.
     */
    private int intFragmentPosition;  //Fragment位置
    private SmartRefreshLayout smrl_rank_list;
    private RecyclerView rv_rank_list;
    private List<RankingBean.ListEntity> list;
    private ShareRankingListAdapter adapter;
    /**
     * 1-based page index, advanced by load-more and rolled back when that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;  //UI已创建
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //setUserVisibleHint()用于判断一个Fragment是否可见的
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//UI可见
            isUIVisible = true;
            intFragmentPosition = FragmentPagerItem.getPosition(getArguments());
            KLog.i(TAG, "选中的Fragment"+intFragmentPosition);
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_share_ranking_list, container, false);
        initView(view);
        initRefreshLayout();
        setListener();
        return view;
    }

    /**
     * Builds the list and requests the first page, but only when the view is created and the tab
     * is visible.
     */
    private void lazyLoad() {
        if (!isViewCreated || !isUIVisible) //如果UI还没创建或者还不可见
            return;
        initRecyclerView();
        getRankingData();

        // Once isViewCreated is false, later visibility changes cannot reload, because only a new
        // onViewCreated re-arms it. Refresh and load-more then take over fetching.
        isViewCreated = false;//置位防止重复加载
        isUIVisible = false; //置位防止重复加载
    }

    private void initView(View view) {
        smrl_rank_list = (SmartRefreshLayout) view.findViewById(R.id.smrl_rank_list);
        rv_rank_list = (RecyclerView) view.findViewById(R.id.rv_rank_list);
    }

    private void initRefreshLayout(){
        smrl_rank_list.setEnableRefresh(true);
        smrl_rank_list.setEnableOverScrollDrag(false);
        smrl_rank_list.setEnableOverScrollDrag(false);
        smrl_rank_list.setEnableOverScrollBounce(false);
        // A first page too short to fill the screen cannot trigger a request for page 2.
        smrl_rank_list.setEnableLoadMoreWhenContentNotFull(false);
        smrl_rank_list.setEnableLoadMore(true);
        smrl_rank_list.setFooterTriggerRate(0.5f);
    }

    /**
     * Each call creates a fresh list and adapter around that same list instance, so the callback's
     * clear, addAll and notifyDataSetChanged show up directly.
     */
    private void initRecyclerView() {
        list = new ArrayList<>();
        adapter = new ShareRankingListAdapter(getContext(),list,intFragmentPosition);
        rv_rank_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_rank_list.setAdapter(adapter);
    }

    private void getRankingData(){//DAY-今日， WEEK-本周， MONTH-本月， TOTAL-总排行
        Call rankCall = null;
        // A position outside 0 to 3 leaves rankCall null.
        switch (intFragmentPosition){
            case 0:
                rankCall = SnsRepository.getInstance().getShareService().dayRankCommission(pageNum,pageSize);
                break;
            case 1:
                rankCall = SnsRepository.getInstance().getShareService().weekRankCommission(pageNum,pageSize);
                break;
            case 2:
                rankCall = SnsRepository.getInstance().getShareService().monthRankCommission(pageNum,pageSize);
                break;
            case 3:
                rankCall = SnsRepository.getInstance().getShareService().totalRankCommission(pageNum,pageSize);
                break;
        }
        SnsRepository.getInstance().execute(rankCall, new HttpCallBack<RankingBean>() {
            @Override
            public void onSuccess(RankingBean data) {
                if (data != null){
                    // A load-more result is appended after the existing rows. A first load or
                    // refresh clears the list first, so page 1 replaces old rows.
                    if (isMore){
                        smrl_rank_list.finishLoadMore();
                    }else{
                        list.clear();
                        smrl_rank_list.finishRefresh();
                    }
                    list.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                if (isMore){
                    // If a request for page 3 fails, pageNum drops back to 2, so the next
                    // load-more asks for page 3 again.
                    pageNum--;
                    smrl_rank_list.finishLoadMore();
                }else{
                    smrl_rank_list.finishRefresh();
                }
            }
        });
    }

    private void setListener(){
        smrl_rank_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1 in replace mode.
                pageNum = 1;
                isMore = false;
                getRankingData();
            }
        });
        smrl_rank_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                isMore = true;
                getRankingData();
            }
        });
    }
}
