/*
 * Shows another user's posts in a pull-to-refresh list, ten per page, and opens a post's detail
 * screen when a card is tapped. onCreate reads the intent extras, builds the adapter over a list
 * it shares with this activity, sets up the refresh layout and listeners, then loads page one.
 * Every load goes through getDynamic. Its success callback clears the shared list when isMore is
 * false and passes the page to the handler, which appends it, switches between list and empty view
 * and redraws. pageNum and isMore are the paging state that refresh, load-more and onRestart set
 * before each call.
 */
package com.caltebex.sns.ui.UserInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.DynamicBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DynamicsListActivity extends BaseActivity {

    @BindView(R.id.rv_dynamic_list)
    RecyclerView rvDynamicList;

    @BindView(R.id.srl_list)
    SmartRefreshLayout srlList;
    /**
     * The adapter holds this same dynamicBeanList instance, so changes made here appear once
     * notifyDataSetChanged runs.
     */
    private DynamicsListAdapter adapter;
    private List<DynamicBean> dynamicBeanList;
    /**
     * pageNum counts from 1. isMore decides whether the next successful reply replaces the list
     * (false) or extends it (true).
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean isMore;
    /**
     * uid is the user whose posts are listed, read from the "uid" extra, and 0 when that extra is
     * absent. myUid is the signed-in id from the repository, which the adapter uses to mark posts
     * already liked.
     */
    private int uid;
    private int myUid;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    private String strNickName;
    private String headImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_list);

        // Binding has to come before initData, which configures rvDynamicList.
        ButterKnife.bind(this);
        headImgUrl = getIntent().getStringExtra("headImgUrl");
        initTitle("好友动态");
        initData();
        initRefreshLayout();
        setListener();
        getDynamic();
    }

    private void initData() {
        uid = getIntent().getIntExtra("uid", 0);
        strNickName = getIntent().getStringExtra("NickName");
        myUid = SnsRepository.getInstance().getId();
        dynamicBeanList = new ArrayList<>();
        // A tapped row reports its post id as udid. That id goes to the detail screen together
        // with the listed user's uid, nickname and avatar URL.
        adapter = new DynamicsListAdapter(this, dynamicBeanList, myUid, new DynamicsListAdapter.OnClickDynamicsDetail() {
            @Override
            public void DynamicsPosition(int udid) {
                Intent intent = new Intent(DynamicsListActivity.this, DynamicsDetailActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("udid", udid);
                intent.putExtra("NickName", strNickName);
                intent.putExtra("headImgUrl", headImgUrl);
                DynamicsListActivity.this.startActivity(intent);
            }
        });
        rvDynamicList.setLayoutManager(new LinearLayoutManager(this));
        rvDynamicList.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        // A pull of half the header or footer height is enough to trigger a refresh or a
        // load-more.
        srlList.setHeaderTriggerRate(0.5f);
        srlList.setFooterTriggerRate(0.5f);
        srlList.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void setListener() {
        srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Going back to page 1 with isMore false makes the next success clear the list
                // before adding, so a refresh replaces rows instead of duplicating them.
                pageNum = 1;
                isMore = false;
                getDynamic();
                // This closes the header at once, without waiting for the reply; the handler calls
                // finishRefresh again when data arrives.
                srlList.finishRefresh();
            }
        });
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after the first page, pageNum becomes 2 and the request asks for page 2
                // with pageSize 10. isMore true keeps the ten rows already shown.
                pageNum++;
                isMore = true;
                getDynamic();
                srlList.finishLoadMore();
            }
        });
    }

    private void getDynamic() {
        // Only onSuccess is handled, so a failed request leaves the shown list as it is.
        Call<ApiBean<Page<DynamicBean>>> call = SnsRepository.getInstance().getUserListService().list(uid, pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<DynamicBean>>() {
            @Override
            public void onSuccess(Page<DynamicBean> data) {
                if (!isMore) {
                    dynamicBeanList.clear();

                }
                // The page list reaches the handler through message.obj, and the views are updated
                // in handleMessage rather than in this callback.
                Message message = new Message();
                message.obj = data.getList();
                handler.sendMessage(message);
            }
        });
    }

    /**
     * No Looper is passed, so the handler uses the looper of the thread that constructs the
     * activity, normally the main thread, where views may be touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            List<DynamicBean> list = (List<DynamicBean>) msg.obj;
            // A null page list skips the whole update, including the empty-view switch and
            // finishRefresh.
            if (list != null) {
                dynamicBeanList.addAll(list);
                // If the list is still empty after the merge, for example after refreshing a user
                // with no posts, the list is hidden and ll_empty is shown. Any rows show the list
                // again.
                if (dynamicBeanList.size() > 0) {
                    srlList.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                } else {
                    srlList.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);

                }
                adapter.notifyDataSetChanged();
                srlList.finishRefresh();
            }
            return false;
        }
    });

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads page one, so changes made on the detail screen show
        // up.
        pageNum = 1;
        isMore = false;
        getDynamic();
    }
}
