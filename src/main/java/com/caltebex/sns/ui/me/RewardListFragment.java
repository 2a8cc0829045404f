/*
 * Shows a paged list of the user's commission records with pull-to-refresh and load-more.
 * onCreateView finds the views, configures the refresh layout, creates the adapter over an empty
 * list, requests page 1 and then registers listeners. Each gesture sets pageNum and isMore and
 * calls getRewardList(), which fetches pageSize records from the share service. Its callback
 * clears the shared list on refresh or appends to it on load-more, then notifies the adapter.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.RewardListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

//收益Fragment
public class RewardListFragment extends Fragment {

    private RecyclerView rv_rank_list;
    private SmartRefreshLayout smrl_rank_list;
    private boolean isUIVisible;
    private boolean isViewCreated;
    private int intFragmentPosition;
    /**
     * 1-based page to request next; load-more raises it, refresh resets it.
     */
    private int pageNum = 1;
    /**
     * Number of records requested per page.
     */
    private int pageSize = 20;
    /**
     * True when the pending request is a load-more, so results are appended instead of replacing
     * the list.
     */
    private boolean isMore;
    private List<RewardListBean.ListEntity> list;
    private RewardListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_reward_list, container, false);
        //初始化组件
        initView(view);
        //RefreshLayout
        initRefreshLayout();
        //创建适配器
        initRecyclerView();
        //请求列表数据
        getRewardList();
        //setListener
        setListener();
        return view;
    }

    private void initView(View view) {
        smrl_rank_list = view.findViewById(R.id.smrl_rank_list);
        rv_rank_list = view.findViewById(R.id.rv_rank_list);
    }


    /**
     * 初始化下拉控件
     */
    private void initRefreshLayout() {
        smrl_rank_list.setEnableRefresh(true);
        smrl_rank_list.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        smrl_rank_list.setEnableOverScrollDrag(false);//禁止越界拖动
        smrl_rank_list.setEnableOverScrollBounce(false);//关闭越界回弹功能
        smrl_rank_list.setEnableLoadMoreWhenContentNotFull(true);
        smrl_rank_list.setEnableLoadMore(true);
        smrl_rank_list.setFooterTriggerRate(0.5f);
    }

    /**
     * Must run before getRewardList(), because that request's callback writes into list and
     * adapter.
     */
    private void initRecyclerView() {
        //创建集合
        list = new ArrayList<>();
        adapter = new RewardListAdapter(getContext(), list);
        rv_rank_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_rank_list.setAdapter(adapter);
    }

    private void getRewardList() {
        Call call = SnsRepository.getInstance().getShareService()
                .myCommissionList(pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpCallBack<RewardListBean>() {
            @Override
            public void onSuccess(RewardListBean rewardListBean) {
                // Both indicators are stopped first, whichever gesture started the request and
                // even if the body is null.
                smrl_rank_list.finishRefresh();
                smrl_rank_list.finishLoadMore();
                if (rewardListBean != null) {
                    // 刷新时清空旧数据
                    if (!isMore) {
                        // Refresh replaces the rows: page 1 arrives into an empty list, so no
                        // record is shown twice.
                        list.clear();
                        smrl_rank_list.finishRefresh();
                    } else {
                        smrl_rank_list.finishLoadMore();
                    }
                    // 重置适配器
                    list.addAll(rewardListBean.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (isMore) {
                    // Steps back the page raised in onLoadMore: if page 4 fails, pageNum returns
                    // to 3, so the next swipe retries page 4.
                    pageNum--;
                }
                smrl_rank_list.finishRefresh();
                smrl_rank_list.finishLoadMore();
            }
        });
    }

    private void setListener() {
        //SmartRefreshLayout刷新
        smrl_rank_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1 and marks the result as a replacement.
                pageNum = 1;
                isMore = false;
                getRewardList();
            }
        });
        smrl_rank_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the following page and marks the result for appending.
                pageNum++;
                isMore = true;
                getRewardList();
            }
        });
    }

}
