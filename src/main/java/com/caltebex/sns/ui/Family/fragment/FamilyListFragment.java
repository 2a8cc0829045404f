/*
 * A page of the family list, chosen by the "position" argument: 1 loads the general list, and 0 or
 * any other value loads the hot list. onCreateView binds views, configures the SmartRefreshLayout,
 * registers pull-to-refresh and load-more handlers, builds the adapter over familyList, then
 * requests page 1. Refresh resets pageNum to 1 and clears isMore so the response replaces the
 * list. Load-more increments pageNum and sets isMore so the response is appended. Each response
 * closes both loading indicators and enables or disables load-more from the size of the page.
 */
package com.caltebex.sns.ui.Family.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.FamilyListBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.Family.adapter.FamilyListAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class FamilyListFragment extends Fragment  {
    private final String TAG = "SNS--FamilyListFragment";
    /**
     * Argument key read in onCreate; onResume reads the same "position" key by literal.
     */
    public static final String Key = "position";
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "显示");

    }

    private RecyclerView rvFamilyList;
    private SmartRefreshLayout smrlWithdrawalList;
    private ClassicsFooter cfclassicsfooter;
    private ClassicsHeader chClassicsHeader;
    private FamilyListAdapter adapter;
    /**
     * Shared by reference with the adapter; the callback mutates it in place so
     * notifyDataSetChanged sees the change. Reassigning it would detach it from the adapter.
     */
    private List<FamilyListBean> familyList = new ArrayList<>();
    private boolean isLoadMore;
    /**
     * false means the next response replaces familyList (refresh); true means it is appended
     * (load-more).
     */
    private boolean isMore = false;
    private int value = 0;
    private int pos;
    /**
     * Page numbers start at 1; pageSize 20 matches the literal 20 used to detect the last page in
     * the callback.
     */
    private int pageNum =1;
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pos = getArguments().getInt(Key);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_list, container, false);
        rvFamilyList = (RecyclerView) view.findViewById(R.id.rv_family_list);
        smrlWithdrawalList = (SmartRefreshLayout) view.findViewById(R.id.smrl_withdrawal_list);
        cfclassicsfooter = (ClassicsFooter) view.findViewById(R.id.cf_classics_footer);
        chClassicsHeader = (ClassicsHeader) view.findViewById(R.id.ch_classics_header);

        initSmartRefreshLayout();
        setListener();
        initRecyclerView();
        initData();
        return view;
    }

    private void initData() {
        Log.i(TAG,"位置：" + pos +  "页码：" + pageNum);

        Call<ApiBean<Page<FamilyListBean>>>  call;
        // pos is read when the request is built, so a change made in onResume affects only later
        // loads.
        if(pos == 0) {
            //热门
            call = SnsRepository.getInstance()
                    .getFamilyService().getHotFamilyList(pageNum, pageSize);
        } else if (pos == 1) {
            call = SnsRepository.getInstance()
                    .getFamilyService().getFamilyList(pageNum, pageSize);
        } else {
            call = SnsRepository.getInstance()
                    .getFamilyService().getHotFamilyList(pageNum, pageSize);
        }
        SnsRepository.getInstance().execute(call,new HttpSuccessCallBack<Page<FamilyListBean>>() {

            @Override
            public void onSuccess(Page<FamilyListBean> data) {
                KLog.i(TAG,"请求接口：" + pageNum);
                // Both indicators are finished whichever gesture triggered the load, since only
                // one of them is active.
                smrlWithdrawalList.finishLoadMore();
                smrlWithdrawalList.finishRefresh();
                // An empty or null page disables load-more. On a refresh it also clears the list
                // so stale rows disappear; on a load-more the rows already shown are kept.
                if(data == null || data.getList().size() <= 0) {
                    // 禁止加载更多
                    smrlWithdrawalList.setEnableLoadMore(false);
                    if(!isMore){
                        familyList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // A short page is taken as the last one: 13 items disables load-more, while
                    // exactly 20 keeps it on, so the next load may come back empty and is handled
                    // by the branch above.
                    if(data.getList().size() < 20) {
                        // 禁止加载更多
                        smrlWithdrawalList.setEnableLoadMore(false);
                    }else {
                        smrlWithdrawalList.setEnableLoadMore(true);
                    }
                    // On refresh the old rows are dropped before the new page is added.
                    if(!isMore){
                        familyList.clear();
                    }
                    familyList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
            }

        });

    }

    private void initSmartRefreshLayout() {
        // 开启刷新
        smrlWithdrawalList.setEnableRefresh(true);
        smrlWithdrawalList.setEnableOverScrollDrag(false);
        // 禁止越界拖动
        smrlWithdrawalList.setEnableOverScrollDrag(false);
        // 关闭越界回弹功能
        smrlWithdrawalList.setEnableOverScrollBounce(false);
        // 内容不满一页时是否可以上拉加载更多
        smrlWithdrawalList.setEnableLoadMoreWhenContentNotFull(true);
        // 开启加载
        smrlWithdrawalList.setEnableLoadMore(true);
        // 触发加载更多的距离比率
        smrlWithdrawalList.setFooterTriggerRate(0.5f);
    }
    private void setListener() {
        smrlWithdrawalList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before initData because initData reads pageNum and isMore to build and
                // apply the request.
                pageNum = 1;
                isMore =false;
                initData();
            }
        });
        smrlWithdrawalList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with pageNum 1 the next load requests page 2, and its rows are
                // appended because isMore is true.
                pageNum++;
                isMore = true;
                initData();
            }
        });
    }

    private void initRecyclerView() {
        // The adapter gets the same familyList instance that the callback fills.
        adapter = new FamilyListAdapter(getContext(),familyList);
        rvFamilyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFamilyList.setAdapter(adapter);
        rvFamilyList.setNestedScrollingEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the position from the arguments, unboxing the stored Integer.
        pos = (Integer) getArguments().get("position");
        Log.i(TAG, "显示" + getArguments().get("position"));

    }
}
