/*
 * Shows the user list returned by findThisRegUserList, fetched in pages of twenty. Pull-to-refresh
 * resets to page one and replaces the list, while pull-up moves to the next page and appends it.
 * The isMore flag set by each gesture tells the shared callback which of the two to do and which
 * indicator to finish. onCreateView must build the list and adapter before the first request,
 * because the callback writes into that list.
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
import com.caltebex.sns.data.http.model.InviterListBean;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class InviterListFragment extends Fragment {
    public static final String TAG ="SNS---InviterListFragment";
    private InviterListAdapter adapter;
    /**
     * 是否加载更多
     */
    private boolean isMore;
    /**
     * Same instance handed to the adapter, so it is only cleared and appended in place, never
     * replaced.
     */
    private List<InviterListBean.ListEntity> list;
    private RecyclerView rv_rank_list;
    private SmartRefreshLayout smrl_rank_list;
    /**
     * Page numbers start at 1; refresh resets to 1, and load-more adds one before the request.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_share_ranking_list, container, false);
        initView(view);
        initRefreshLayout();
        initRecyclerView();
        // The first request runs with isMore still false, so it takes the refresh path and clears
        // the empty list before filling it.
        getInviterList();
        setListener();
        return view;
    }

    private void initView(View view) {
        smrl_rank_list = view.findViewById(R.id.smrl_rank_list);
        rv_rank_list = view.findViewById(R.id.rv_rank_list);
    }

    private void initRefreshLayout() {
        smrl_rank_list.setEnableRefresh(true);
        smrl_rank_list.setEnableOverScrollDrag(false);//是否启用越界拖动
        smrl_rank_list.setEnableOverScrollDrag(false);
        smrl_rank_list.setEnableOverScrollBounce(false);//是否启用越界回弹
        smrl_rank_list.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        smrl_rank_list.setEnableLoadMore(true);//是否启用上拉加载功能
        smrl_rank_list.setFooterTriggerRate(0.5f);//设置底部触发刷新距离距离底部高度比例
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        adapter = new InviterListAdapter(getContext(),list);
        rv_rank_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_rank_list.setAdapter(adapter);
    }

    /**
     * pageNum and pageSize are read when the call is built, so the listeners must update them
     * before calling this.
     */
    private void getInviterList() {
        Call<ApiBean<InviterListBean>> call=SnsRepository.getInstance().getShareService().findThisRegUserList(pageNum,pageSize);
        SnsRepository.getInstance().execute(call, new HttpCallBack<InviterListBean>() {
            @Override
            public void onSuccess(InviterListBean data) {
                KLog.i(TAG,"getInviterList --> data:"+new Gson().toJson(data));
                // A null result changes nothing in the list.
                if (data!=null){
                    // Example: after two pull-ups pageNum is 3 and isMore is true, so page 3 is
                    // appended below pages 1 and 2. A pull-down sets pageNum to 1 and isMore to
                    // false, so the old rows are cleared first.
                    if (!isMore){
                        list.clear();
                        smrl_rank_list.finishRefresh();
                    }else {
                        smrl_rank_list.finishLoadMore();
                    }
                    list.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                if (!isMore){
                    smrl_rank_list.finishRefresh(false);
                }else {
                    // On a failed load-more the page number steps back, so the next pull-up asks
                    // for the same page again: page 2 fails, pageNum returns to 1, and the next
                    // pull-up raises it to 2 once more.
                    pageNum--;
                    smrl_rank_list.finishLoadMore(false);
                }
            }
        });
    }

    private void setListener() {
        smrl_rank_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum=1;
                isMore=false;
                getInviterList();
            }
        });
        smrl_rank_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                isMore=true;
                getInviterList();
            }
        });
    }
}
