/*
 * Shows a paged list of dynamics with pull-to-refresh and pull-up loading. On view creation it
 * sets up the refresh layout and an adapter over an empty list, then fetches page 1. Each later
 * refresh or load-more adjusts pageNum and isMore and fetches again. The response callback uses
 * isMore to choose between replacing and appending, and shows the empty view when the first page
 * has no items.
 */
package com.caltebex.sns.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.NewDynamicBean;
import com.caltebex.sns.dynamic.adapter.DynamicListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DynamicListFragment extends Fragment {

    private RecyclerView rvDynamicList;
    private SmartRefreshLayout srlRefreshLayout;
    /**
     * Static, so one value is shared by every instance. The last newInstance(int) call decides
     * which feed all of them request, and the no-argument factory leaves it unchanged (0 until
     * set).
     */
    private static int type;
    private LinearLayout llEmpty;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True while the pending request is a load-more, so its results are appended rather than
     * replacing the list.
     */
    private boolean isMore;
    private DynamicListAdapter adapter;

    public static Fragment newInstance() {
        return new DynamicListFragment();
    }

    public static DynamicListFragment newInstance(int positon) {
        DynamicListFragment.type = positon;
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty; the position is carried only in the static field, not in the
        // arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dynamic_list, container, false);
        initView(rootView);
        initSmartRefresh();
        initReyclerView();
        getData();
        return rootView;
    }

    private void initView(View view) {
        srlRefreshLayout = view.findViewById(R.id.srl_refreshLayout);
        rvDynamicList = view.findViewById(R.id.rv_dynamic_list);
        llEmpty = view.findViewById(R.id.ll_empty);
    }

    private void initSmartRefresh() {
        srlRefreshLayout.setEnableRefresh(true);
        srlRefreshLayout.setEnableOverScrollDrag(true);
        srlRefreshLayout.setEnableOverScrollBounce(false);
        // Load-more is allowed only once the list fills the screen and is not started
        // automatically, so a new page is fetched only when the user pulls up.
        srlRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        srlRefreshLayout.setEnableScrollContentWhenLoaded(false);
        srlRefreshLayout.setEnableLoadMore(true);
        srlRefreshLayout.setFooterTriggerRate(0.5f);
        srlRefreshLayout.setEnableAutoLoadMore(false);

        srlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isMore = false;
            pageNum = 1;
            getData();
        });
        srlRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isMore = true;
            // Example: starting at page 1, two pulls up request pages 2 and 3, with 10 items asked
            // for each time.
            pageNum++;
            getData();
        });
    }

    private void initReyclerView() {
        ArrayList<NewDynamicBean> list = new ArrayList<>();
        adapter = new DynamicListAdapter(getActivity(), list);
        rvDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDynamicList.setAdapter(adapter);
    }

    private void getData() {
        Call call = null;
        // 0, 1 and 2 select getNearList, getAllList and getFollowList, and each receives the same
        // pageNum and pageSize.
        switch (type) {
            case 0:
                //附近
                call = SnsRepository.getInstance().getUserDynamicService().getNearList(pageNum, pageSize);
                break;
            case 1:

                call = SnsRepository.getInstance().getUserDynamicService().getAllList(pageNum, pageSize);
                break;
            case 2:

                call = SnsRepository.getInstance().getUserDynamicService().getFollowList(pageNum, pageSize);
                break;
        }

        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<NewDynamicBean>>() {
            @Override
            public void onSuccess(List<NewDynamicBean> data) {
                // Both spinners are stopped because this one callback serves refresh and load-more
                // alike.
                srlRefreshLayout.finishRefresh();
                srlRefreshLayout.finishLoadMore();
                if (null != data && data.size() > 0) {
                    if (!isMore) {
                        adapter.cleanList();
                    }
                    adapter.addList(data);
                } else {
                    // An empty later page leaves the list as it is. Only an empty first page swaps
                    // the list for the empty view.
                    if (pageNum == 1) {
                        srlRefreshLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
    }
}
