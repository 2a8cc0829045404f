/*
 * Lists the members of the family whose fid arrives in the intent, grouped by role, and posts the
 * tapped member's userId as an EventBus MentionEvent before finishing. initData asks the family
 * service for page pageNum of pageSize members. Pull-to-refresh resets to page 1 and replaces the
 * loaded members, while load-more advances the page and appends. After each page with a list, the
 * four role lists are rebuilt from every loaded member, and the adapter, which holds these same
 * list objects, is told to redraw.
 */
package com.caltebex.sns.ui.Family;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyUserBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.event.MentionEvent;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.Family.adapter.FamilyMentionListAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * 艾特查看成员
 */
public class FamilyMentionListActivity extends BaseActivity {
    private final String TAG = "SNS--FamilyMentionListActivity";

    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;
    @BindView(R.id.smrl_withdrawal_list)
    SmartRefreshLayout smrlWithdrawalList;
    @BindView(R.id.ch_classics_header)
    ClassicsHeader chClassicsHeader;
    @BindView(R.id.cf_classics_footer)
    ClassicsFooter cfClassicsFooter;

    /**
     * Set by the refresh and load-more listeners before initData. When false, the next response
     * replaces userList; when true, it appends.
     */
    private boolean isMore = false;//是否加载更多
    private int pageNum = 1;//页数
    private int pageSize = 20;//每页条数
    private FamilyMentionListAdapter adapter;//成员列表适配器
    /**
     * The adapter keeps references to these five lists, so they are cleared and refilled in place
     * and never reassigned.
     */
    private List<FamilyUserBean> userList = new ArrayList<>();//全部成员列表
    private List<FamilyUserBean> patriarchList=new ArrayList<>();//族长列表
    private List<FamilyUserBean> vicePatriarchList=new ArrayList<>();//副族长列表
    private List<FamilyUserBean> elderList=new ArrayList<>();//长老列表
    private List<FamilyUserBean> memberList=new ArrayList<>();//普通成员列表
    private int fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_user_list);
        ButterKnife.bind(this);
        initTitle("成员列表");
        // The default is the field's own initial value, 0, when the intent has no fid extra.
        fid = getIntent().getIntExtra("fid", fid);
        initRecyclerView();
        initSmartRefreshLayout();
        setListener();
        initData();
    }

    private void initRecyclerView() {
        // Created before initData runs, so the first response finds an adapter to notify.
        adapter = new FamilyMentionListAdapter(this, userList,patriarchList,vicePatriarchList,elderList,memberList);
        rvUserList.setLayoutManager(new LinearLayoutManager(this));
        rvUserList.setAdapter(adapter);
        adapter.setOnItemPosition(new FamilyMentionListAdapter.OnItemPosition() {
            @Override
            public void onClick(List<FamilyUserBean> selectUserList, int postion) {
                // postion indexes whichever list the adapter passes back, which need not be
                // userList.
                String userId = selectUserList.get(postion).getUserId();
                KLog.i(TAG,"用户userId:"+userId);
                // The userId goes to MentionEvent subscribers, and the screen closes right after
                // posting.
                EventBus.getDefault().post(new MentionEvent(userId));
                finish();
            }
        });
    }

    private void initSmartRefreshLayout() {
        //设置是否向下刷新
        smrlWithdrawalList.setEnableRefresh(true);
        smrlWithdrawalList.setEnableOverScrollDrag(false);//禁止越界拖动
        smrlWithdrawalList.setEnableOverScrollDrag(false);//禁止越界拖动
        smrlWithdrawalList.setEnableOverScrollBounce(false);//关闭越界回弹功能
        //设置内容填不满时，也可以上拉加载
        smrlWithdrawalList.setEnableLoadMoreWhenContentNotFull(true);
        //设置是否向上滑动加载
        smrlWithdrawalList.setEnableLoadMore(true);
        //设置上拉加载触发比例
        smrlWithdrawalList.setFooterTriggerRate(0.5f);
    }

    private void setListener() {
        smrlWithdrawalList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from page 1 in replace mode.
                pageNum = 1;
                isMore = false;
                initData();
            }
        });
        //加载更多
        smrlWithdrawalList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more asks for the next page; after pages 1 and 2, the request is for
                // page 3.
                pageNum++;
                isMore = true;
                //请求网络
                initData();
            }
        });
    }

    private void initData() {
        KLog.i(TAG, "请求页码：" + pageNum);
        Call call = SnsRepository.getInstance().getFamilyService().getUserList(fid, pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<FamilyUserBean>>() {
            @Override
            public void onSuccess(Page<FamilyUserBean> data) {
                if (data != null && data.getList() != null) {
                    // Only a replace-mode response clears the list and ends the refresh animation;
                    // load-more responses keep earlier pages.
                    if (!isMore) {
                        userList.clear();
                        smrlWithdrawalList.finishRefresh();
                    }
                    smrlWithdrawalList.finishLoadMore();
                    userList.addAll(data.getList());

                    patriarchList.clear();
                    vicePatriarchList.clear();
                    elderList.clear();
                    memberList.clear();

                    // The groups are rebuilt from all loaded pages each time. After two pages of
                    // 20, all 40 members are regrouped, not just the newest 20.
                    for (FamilyUserBean bean:userList) {
                        //族长
                        if (bean.getRole()==99){
                            patriarchList.add(bean);
                        //副族长
                        }else if (bean.getRole()==88){
                            vicePatriarchList.add(bean);
                        //长老
                        }else if (bean.getRole()==10){
                            elderList.add(bean);
                        //成员
                        }else{
                            memberList.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    smrlWithdrawalList.finishRefresh();
                    smrlWithdrawalList.finishLoadMore();
                }

            }
        });
    }
}
