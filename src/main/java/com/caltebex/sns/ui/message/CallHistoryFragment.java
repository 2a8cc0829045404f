/*
 * Shows a paged list of call records read from the local database, with pull-to-refresh and
 * load-more. offset is the page index passed to findPageList, and isMore decides whether
 * refreshData replaces or appends to callLogList, which the adapter reads directly. onCreateView
 * must build the list and adapter before the first refreshData; the listeners then drive all later
 * loads. Each load stops both refresh indicators and switches between the list and the empty view.
 */
package com.caltebex.sns.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.db.CallLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class CallHistoryFragment extends Fragment {
    private static String TAG = "SNS--CallHistoryFragment";
    /**
     * Page index, not a row count: refresh resets it to 0 and each load-more adds 1.
     */
    private int offset = 0;
    /**
     * False makes the next load replace the list contents; true makes it append the new page.
     */
    private boolean isMore = false;

    private List<CallLog> callLogList;
    private CallHistoryAdapter adapter;

    private SmartRefreshLayout smrlWithdrawalList;
    private RecyclerView rvList;
    private LinearLayout llEmpty;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_history, container, false);
        smrlWithdrawalList = view.findViewById(R.id.smrl_withdrawal_list);
        rvList = view.findViewById(R.id.rv_list);
        llEmpty = view.findViewById(R.id.ll_empty);

        KLog.i(TAG,"刷新");

        // initRecyclerView must run before refreshData, because refreshData returns early while
        // callLogList is still null.
        initRefreshLayout();
        initRecyclerView();
        refreshData();
        setListener();
        return view;
    }

    private void initRefreshLayout(){
        smrlWithdrawalList.setEnableRefresh(true);
        smrlWithdrawalList.setEnableOverScrollDrag(false);
        smrlWithdrawalList.setEnableOverScrollDrag(false);
        smrlWithdrawalList.setEnableOverScrollBounce(false);
        smrlWithdrawalList.setEnableLoadMoreWhenContentNotFull(true);
        smrlWithdrawalList.setEnableLoadMore(true);
        smrlWithdrawalList.setFooterTriggerRate(0.5f);
    }

    private void setListener() {
        smrlWithdrawalList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh starts again from page 0 and replaces the whole list.
                offset = 0;
                isMore = false;
                refreshData();
            }
        });

        smrlWithdrawalList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page and appends it to the rows already shown.
                offset = offset + 1;
                isMore = true;
                refreshData();
            }
        });
    }

    /**
     * Reads the page synchronously on the calling thread and then updates the views right away.
     */
    public void refreshData(){
        // 从本地数据库分页获取通话记录
        List<CallLog> list= SnsRepository.getInstance().getDbCallLogService().findPageList(offset);

        // Guards against calls made before initRecyclerView has created the list.
        if(callLogList == null){
            return;
        }
        KLog.i(TAG,"数据大小："+list.size());

        if(!isMore){
            callLogList.clear();
        }

        callLogList.addAll(list);
        // Both finish calls run on every load, so whichever indicator started the load is closed.
        smrlWithdrawalList.finishRefresh();
        smrlWithdrawalList.finishLoadMore();
        adapter.notifyDataSetChanged();


        KLog.i(TAG,"数据大小："+callLogList.size());
        // The empty view depends on the whole accumulated list, so an empty extra page keeps the
        // earlier rows visible.
        if(callLogList.size() <= 0){
            smrlWithdrawalList.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }else{
            smrlWithdrawalList.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }

    }

    private void initRecyclerView() {
        callLogList = new ArrayList<>();
        adapter = new CallHistoryAdapter(getContext(), callLogList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
    }
}
