/*
 * Shows a paged list of comments for the post open in DynamicDetailActivity. The fragment
 * registers a callback with its host activity while creating its view, and loads page one when the
 * activity delivers the post id through it. Pull-to-refresh resets to page one and replaces the
 * list, while load-more asks for the next page and appends to it. An empty first page swaps the
 * list for an empty view; an empty later page leaves the list as it was.
 */
package com.caltebex.sns.dynamic;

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
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.DynamicListBean;
import com.caltebex.sns.dynamic.adapter.DynamicCommentListAdapter;
import com.caltebex.sns.ui.utils.DragLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class DynamicCommentListFragment extends Fragment {
    private final String TAG = "SNS--" + DynamicCommentListFragment.class.getSimpleName();
    /**
     * Post id whose comments are fetched; it stays 0 until the host activity calls the registered
     * callback.
     */
    private int id;
    private int pageNum = 1, pageSize = 10;
    /**
     * True while the pending request came from load-more, so its results are appended rather than
     * replacing the list.
     */
    private boolean isMore;
    private DragLayout dlDragLayout;
    private LinearLayout llEmpty;
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvDynamicList;
    private DynamicCommentListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dynamic_list2, container, false);
        //初始化控件
        initView(view);
        //设置刷新
        initSmartRefresh();
        //初始化列表
        initReyclerView();
        //传递动态id
        ((DynamicDetailActivity) getActivity()).setDynamicId(new DynamicDetailActivity.OnDynamicId() {
            @Override
            public void getDynamicId(int id) {
                DynamicCommentListFragment.this.id = id;
                KLog.i(TAG, "动态ID:" + DynamicCommentListFragment.this.id);
                getCommetList();
            }
        });


        return view;
    }

    /**
     * 设置刷新
     */
    private void initSmartRefresh() {
        //刷新事件
        srlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isMore = false;
            // Example: after two load-mores pageNum is 3; refresh sets it back to 1 so the first
            // page is fetched again.
            pageNum = 1;
            getCommetList();
        });

        // 加载更多事件
        srlRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isMore = true;
            pageNum++;
            getCommetList();
        });
    }


    private void getCommetList() {
        Call call = SnsRepository.getInstance().getUserDynamicService().getCommentList(id, pageNum, pageSize);

        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<DynamicListBean>>() {
            @Override
            public void onSuccess(List<DynamicListBean> data) {

                // Both indicators are closed because the same callback serves refresh and
                // load-more and does not track which one started the request.
                srlRefreshLayout.finishRefresh();
                srlRefreshLayout.finishLoadMore();
                if (data == null || data.size() <= 0){
                    // Only an empty page one means the post has no comments; on a later page the
                    // earlier items stay visible.
                    if (pageNum == 1){
                        dlDragLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                dlDragLayout.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);

                if (!isMore)
                    adapter.clearList();
                adapter.addList(data);
            }
        });
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        dlDragLayout = (DragLayout) view.findViewById(R.id.dl_dragLayout);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        srlRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_refreshLayout);
        rvDynamicList = (RecyclerView) view.findViewById(R.id.rv_dynamic_list);
    }


    /**
     * 初始化列表栏
     */
    private void initReyclerView() {

        ArrayList<DynamicListBean> list = new ArrayList<>();
        adapter = new DynamicCommentListAdapter(getContext(), list);

        rvDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDynamicList.setAdapter(adapter);

    }
}
