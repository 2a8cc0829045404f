/*
 * Lists the signed-in user's own posts, ten per page, with pull-to-refresh, load-more and a title
 * button that opens the release screen. Refresh resets pageNum to 1 and isMore to false so the
 * next success replaces the list. Load-more increments pageNum and sets isMore true so the next
 * page is appended. The handler merges each page into the list it shares with the adapter, toggles
 * the empty view and redraws. The request sends no user id; uid from the intent is only forwarded
 * to the detail screen.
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

import com.bytedance.applog.tracker.Tracker;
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
import java.util.Collection;
import java.util.List;

import retrofit2.Call;

public class MyDynamicsListActivity extends BaseActivity {

    @BindView(R.id.rv_dynamic_list)
    RecyclerView rvDynamicList;
    @BindView(R.id.srl_list)
    SmartRefreshLayout srlList;
    /**
     * The adapter holds this same list instance, so handler changes appear after
     * notifyDataSetChanged.
     */
    private MyDynamicsListAdapter adapter;
    private List<DynamicBean> dynamicBeanList;
    /**
     * pageNum counts from 1. Example: two load-mores after opening request page 3 with pageSize
     * 10. isMore chooses append over replace.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean isMore;
    private int uid;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    private int myUid;
    private String strNickName;
    private String headImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_list);

        // Binding has to precede initData, which sets up rvDynamicList.
        ButterKnife.bind(this);
        headImgUrl = getIntent().getStringExtra("headImgUrl");
        initData();
        initTitle("我的动态");
        // When this screen returns to the front, onRestart reloads page one, so a post added on
        // the release screen can appear.
        setTitleRight("发布动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startActivity(new Intent(MyDynamicsListActivity.this, ReleaseDynamicsActivity.class));
            }
        });
        initRefreshLayout();
        // The first load does not go through the refresh listener, so its order relative to
        // setListener does not matter.
        getDynamic();
        setListener();
    }

    private void setListener() {
        srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNum = 1;
                isMore = false;
                getDynamic();
                // This closes the header before the reply arrives; the handler closes it again
                // after merging.
                srlList.finishRefresh();
            }
        });
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after the first page this asks for page 2. isMore true keeps the rows
                // already shown.
                pageNum++;
                isMore = true;
                getDynamic();
                srlList.finishLoadMore();
            }
        });
    }

    private void initRefreshLayout() {
        srlList.setHeaderTriggerRate(0.5f);
        srlList.setFooterTriggerRate(0.5f);
        srlList.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initData() {
        uid = getIntent().getIntExtra("uid", 0);
        strNickName = getIntent().getStringExtra("NickName");
        // myUid lets the adapter mark posts the signed-in user has liked.
        myUid = SnsRepository.getInstance().getId();
        dynamicBeanList = new ArrayList<>();
        // A tap passes the post id as udid, together with the intent's uid, nickname and avatar
        // URL, to the detail screen.
        adapter = new MyDynamicsListAdapter(this, dynamicBeanList, myUid, new MyDynamicsListAdapter.OnClickDynamicsDetail() {
            @Override
            public void DynamicsPosition(int udid) {
                Intent intent = new Intent(MyDynamicsListActivity.this, DynamicsDetailActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("udid", udid);
                intent.putExtra("NickName", strNickName);
                intent.putExtra("headImgUrl", headImgUrl);
                MyDynamicsListActivity.this.startActivity(intent);
            }
        });
        rvDynamicList.setLayoutManager(new LinearLayoutManager(this));
        rvDynamicList.setAdapter(adapter);
    }

    private void getDynamic() {
        // Only success is handled; on failure the shown list stays as it is.
        Call<ApiBean<Page<DynamicBean>>> call = SnsRepository.getInstance().getUserListService().myDynamicList(pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<DynamicBean>>() {
            @Override
            public void onSuccess(Page<DynamicBean> data) {
                // arg1 records whether this reply should replace the list rather than extend it;
                // the handler clears the list right before merging.
                Message message = new Message();
                message.arg1 = isMore ? 1 : 0;
                message.obj = data.getList();
                handler.sendMessage(message);
            }
        });
    }

    /**
     * No Looper is passed, so messages are handled on the thread that built the activity, normally
     * the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // The page is copied into a new list before being added to the shared one.
            List<DynamicBean> list = new ArrayList<>();
            list.addAll((Collection<? extends DynamicBean>) msg.obj);
            if (msg.arg1 == 0) {
                dynamicBeanList.clear();
            }
            dynamicBeanList.addAll(list);
            // If the list is still empty after the merge, ll_empty is shown in place of the list.
            if (dynamicBeanList.size() > 0) {
                srlList.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
            } else {
                srlList.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);

            }
            adapter.notifyDataSetChanged();
            srlList.finishRefresh();
            return false;
        }
    });


    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads page one and replaces the rows.
        pageNum = 1;
        isMore = false;
        getDynamic();
    }
}
