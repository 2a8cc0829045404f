/*
 * Shows a paged list of records fetched through askForList in a pull-to-refresh RecyclerView, with
 * an empty-state view. onCreateView finds the views, configures refresh and load-more, requests
 * page 1, then creates the adapter over the shared beans list. The two listeners set intPageNum
 * and isMore before calling initData again. The initData callback decides from isMore whether to
 * replace or append rows. The adapter is created with isSend set to false.
 */
package com.caltebex.sns.ui.me.AskFroWxRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.AskForWxRecordBean;
import com.caltebex.sns.data.http.model.Page;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AskForViewMineFragment extends Fragment {

    private static final String TAG = "SNS--AskForICheckeFragment";

    private RecyclerView rvList;
    private ClassicsFooter cfClassicsFooter;
    private ClassicsHeader chClassicsHeader;
    private SmartRefreshLayout srlRefreshLayout;
    private LinearLayout llEmpty;

    /**
     * Shared with the adapter by reference; it is only cleared or appended to, never replaced, so
     * notifyDataSetChanged reflects each change.
     */
    private List<AskForWxRecordBean> beans = new ArrayList<>();
    private AskForWxRecordAdapter adapter;

    /**
     * Next page to request: 1 after a refresh, then 2, 3 and so on with each pull up.
     */
    private int intPageNum = 1;
    /**
     * Tells the callback whether the response extends the list (true) or replaces it (false).
     */
    private boolean isMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_for_wx_record, container, false);
        // 视图初始化
        initView(view);
        initSmartRefreshLayout();
        // Runs before the adapter exists. If the callback arrives first, beans is still filled and
        // the new adapter shows it; that is why adapter is null-checked below.
        initData();
        initRecyclerView();
        return view;
    }

    private void initView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        cfClassicsFooter = (ClassicsFooter) view.findViewById(R.id.cf_classics_footer);
        chClassicsHeader = (ClassicsHeader) view.findViewById(R.id.ch_ClassicsHeader);
        srlRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

    }

    private void initSmartRefreshLayout() {
        srlRefreshLayout.setEnableRefresh(true);//启用刷新;
        srlRefreshLayout.setEnableOverScrollDrag(false);
        srlRefreshLayout.setEnableOverScrollDrag(false);//禁止越界拖动
        srlRefreshLayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
        srlRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);//内容不满一页时也可上拉加载
        srlRefreshLayout.setEnableLoadMore(true);//启用上拉加载
        srlRefreshLayout.setFooterTriggerRate(0.5f);//触发加载距离=FooterHeight * Rate
        srlRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // 刷新回调
                intPageNum = 1;
                // A refresh always restarts from page 1 and replaces the rows.
                isMore =false;
                initData();
            }
        });

        srlRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the page just loaded is not fetched again.
                intPageNum++;
                isMore = true;
                initData();
            }
        });
    }

    private void initData() {
        // 网络获取数据
        Call call = SnsRepository.getInstance().getWeiXinService().askForList(intPageNum,20);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<AskForWxRecordBean>>() {
            @Override
            public void onSuccess(Page<AskForWxRecordBean> data) {
                srlRefreshLayout.finishRefresh();// 停止刷新
                srlRefreshLayout.finishLoadMore();// 停止加载
                // On a non-empty page, a first load or refresh clears the old rows and hides the
                // empty view before the new rows are added. During load-more the new rows are
                // added after the existing ones.
                if (data != null && data.getList().size() > 0) {
                    if (!isMore) {
                        beans.clear();
                        srlRefreshLayout.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                    beans.addAll(data.getList());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (!isMore) {
                    beans.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    llEmpty.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    private void initRecyclerView() {
        // 初始化rv
        adapter = new AskForWxRecordAdapter(getContext(), beans, false);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
    }
}
