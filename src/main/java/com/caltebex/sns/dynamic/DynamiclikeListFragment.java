/*
 * Shows the users who liked one dynamic, as a paged list inside the host detail screen. It does
 * not fetch on creation. Instead it registers a callback with the host DynamicDetailActivity, and
 * when the host supplies the dynamic id it stores it and loads the first page. Refresh and
 * load-more then reuse that id, resetting or advancing pageNum and setting isMore. Each response
 * either replaces or appends rows and switches between the list and the empty view.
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
import com.caltebex.sns.data.http.model.DynamicListBean;
import com.caltebex.sns.dynamic.adapter.DynamicLikeListAdapter;
import com.caltebex.sns.ui.utils.DragLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class DynamiclikeListFragment extends Fragment {

    private final String TAG = "SNS--DynamiclikeListFragment";

    private DragLayout dlDragLayout;
    private LinearLayout llEmpty;
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvDynamicList;
    private DynamicLikeListAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean isMore;
    /**
     * Holds 0 until the host passes the dynamic id through the callback; every request sends its
     * current value.
     */
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dynamic_list2, container, false);
        initView(rootView);
        initSmartRefresh();
        initReyclerView();
        ((DynamicDetailActivity) getActivity()).setDynamicId(new DynamicDetailActivity.OnDynamicId() {
            @Override
            public void getDynamicId(int dynamicId) {
                id = dynamicId;
                KLog.i(TAG, "动态ID:" + id);
                // Uses whatever pageNum and isMore hold at that moment, which are 1 and false if
                // no pull has happened yet.
                getLikeList();
            }
        });
        return rootView;
    }

    private void initSmartRefresh() {
        srlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isMore = false;
            pageNum = 1;
            getLikeList();
        });
        srlRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isMore = true;
            pageNum++;
            getLikeList();
        });
    }

    private void getLikeList() {
        Call call = SnsRepository.getInstance().getUserDynamicService().getLikeList(id, pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<DynamicListBean>>() {
            @Override
            public void onSuccess(List<DynamicListBean> data) {
                srlRefreshLayout.finishLoadMore();
                srlRefreshLayout.finishRefresh();
                if (null != data && data.size() > 0) {
                    // A non-empty page always restores the list and hides the empty view, undoing
                    // an earlier empty first page.
                    dlDragLayout.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    if (!isMore) {
                        adapter.clearList();
                    }
                    adapter.addList(data);
                } else {
                    // Example: a refresh that returns no rows at page 1 hides the list and shows
                    // the empty view, while an empty page 3 changes nothing on screen.
                    if (pageNum == 1) {
                        dlDragLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    private void initView(View view) {
        dlDragLayout = view.findViewById(R.id.dl_dragLayout);
        llEmpty = view.findViewById(R.id.ll_empty);
        srlRefreshLayout = view.findViewById(R.id.srl_refreshLayout);
        rvDynamicList = view.findViewById(R.id.rv_dynamic_list);
    }

    private void initReyclerView() {
        ArrayList<DynamicListBean> list = new ArrayList<>();
        adapter = new DynamicLikeListAdapter(getContext(), list);
        rvDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDynamicList.setAdapter(adapter);
    }

}
