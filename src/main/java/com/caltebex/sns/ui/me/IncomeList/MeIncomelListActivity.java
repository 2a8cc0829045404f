/*
 * Shows two tabs of earnings: a daily income list fetched whenever that tab is chosen, and a paged
 * weekly reward list driven by pull-to-refresh and load-more. Both lists live in fields that the
 * adapters read directly, so each response changes the list and then notifies its adapter. One
 * empty-state view serves both tabs. isMore decides whether a reward response replaces or extends
 * the shown items. onCreate loads daily income only; rewards load on the tab click or on a refresh
 * gesture.
 */
package com.caltebex.sns.ui.me.IncomeList;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.RewardBean;
import com.caltebex.sns.data.http.model.UserIncome;
import com.caltebex.sns.ui.BaseActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class MeIncomelListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_day_income)
    TextView tvDayIncome;
    @BindView(R.id.tv_week_reward)
    TextView tvWeekReward;
    @BindView(R.id.srl_refreshLayout)
    SmartRefreshLayout srl_refreshLayout;
    @BindView(R.id.rv_day_income_list)
    RecyclerView rvDayIncomeList;
    @BindView(R.id.rv_week_reward_list)
    RecyclerView rvWeekRewardList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;


    /**
     * These are the same list objects passed to the adapters in initData; they are cleared and
     * refilled, never reassigned, so the adapters keep seeing them.
     */
    private List<UserIncome> incomeList;
    private List<RewardBean> weekRewardList;
    private DayIncomeListAdapter incomeListAdapter;
    private WeekReawardListAdapter weekReawardListAdapter;
    /**
     * Nothing here changes page, so daily income always requests page 1.
     */
    private int page = 1;
    private int rewardSize = 20;
    /**
     * rewardNum is the reward page index counted from 1, with rewardSize items per page. After a
     * refresh, three load-mores request page 4, which holds items 61 to 80.
     */
    private int rewardNum = 1;
    /**
     * false means the next reward response replaces the list; true means it is appended.
     */
    private boolean isMore = false;
    /**
     * true while the weekly reward tab is selected; reward responses arriving otherwise are ignored.
     */
    private boolean isWeekTab = false;
    private final String TAG = "--MeIncomelListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomel_list);
        ButterKnife.bind(this);
        isNotTitle(true);
        initTitle("收益明细");
        tvTitle.setText("我的收益");
        // Half the header or footer height is enough drag to trigger refresh or load-more.
        srl_refreshLayout.setHeaderTriggerRate(0.5f);
        srl_refreshLayout.setFooterTriggerRate(0.5f);
        srl_refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        initData();
        getIncome();
    }

    /**
     * Must run before getIncome so the lists and adapters exist when the first response arrives;
     * it also registers the gesture listeners.
     */
    private void initData() {
        incomeList = new ArrayList<>();
        weekRewardList = new ArrayList<>();
        rvDayIncomeList.setLayoutManager(new LinearLayoutManager(this));
        incomeListAdapter = new DayIncomeListAdapter(this, incomeList);
        rvDayIncomeList.setAdapter(incomeListAdapter);
        rvWeekRewardList.setLayoutManager(new LinearLayoutManager(this));
        weekReawardListAdapter = new WeekReawardListAdapter(this, weekRewardList);
        rvWeekRewardList.setAdapter(weekReawardListAdapter);
        setRefresh();
    }

    private void setRefresh() {
        srl_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and marks the response as a replacement.
                rewardNum = 1;
                isMore = false;
                getReward();
                // finishRefresh is called right away rather than in the callback, so the spinner
                // stops without waiting for the request.
                srl_refreshLayout.finishRefresh();
            }
        });
        srl_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page advances before the request, and isMore makes the response append.
            rewardNum++;
            isMore = true;
            getReward();
            srl_refreshLayout.finishLoadMore();
        });
    }

    private void getIncome() {
        Call call = SnsRepository.getInstance().getUserService().userIncomeList(page);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<UserIncome>>() {
            @Override
            public void onSuccess(Page<UserIncome> data) {
                if (isWeekTab) {
                    return;
                }
                // The list is cleared before the check, so an empty response leaves no old rows;
                // the recycler is hidden in that case anyway.
                incomeList.clear();
                if (data.getList() != null && data.getList().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    rvDayIncomeList.setVisibility(View.VISIBLE);
                    KLog.i(TAG, "我的收益列表" + data.getList().size());
                    incomeList.addAll(data.getList());
                    incomeListAdapter.notifyDataSetChanged();
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvDayIncomeList.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getReward() {
        Call call = SnsRepository.getInstance().getUserService().myList(rewardNum, rewardSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<RewardBean>>() {
            @Override
            public void onSuccess(Page<RewardBean> data) {
                KLog.i(TAG, new Gson().toJson(data));
                if (!isWeekTab) {
                    return;
                }
                // A replacing response starts from the empty state, which the block below undoes
                // only if the page has items.
                if (!isMore) {
                    weekRewardList.clear();
                    llEmpty.setVisibility(View.VISIBLE);
                    srl_refreshLayout.setVisibility(View.GONE);
                }
                // An empty page while appending leaves the existing items and visibility as they
                // were, so loading past the end changes nothing.
                if (data.getList() != null && data.getList().size() > 0) {
                    KLog.i(TAG, "周奖励列表" + data.getList().size());
                    llEmpty.setVisibility(View.GONE);
                    srl_refreshLayout.setVisibility(View.VISIBLE);
                    weekRewardList.addAll(data.getList());
                    weekReawardListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * selectView styles the active tab, and nomalView resets the other one.
     */
    public void selectView(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.button_blue_round2);
    }

    public void nomalView(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.color_00C6FF));
        tv.setBackground(null);
    }


    public void getBack(View v) {
        finish();
    }

    public void dayInCome(View v) {
        selectView(tvDayIncome);
        nomalView(tvWeekReward);
        // Shows the empty state until the response decides, and clears isMore so later reward
        // gestures start by replacing.
        llEmpty.setVisibility(View.VISIBLE);
        rvDayIncomeList.setVisibility(View.GONE);
        srl_refreshLayout.setVisibility(View.GONE);
        isMore = false;
        isWeekTab = false;
        getIncome();
    }

    /**
     * Resets rewardNum and isMore to 1 and false, so page 1 replaces the list.
     */
    public void weekReward(View v) {
        selectView(tvWeekReward);
        nomalView(tvDayIncome);
        isWeekTab = true;
        rewardNum = 1;
        isMore = false;
        llEmpty.setVisibility(View.VISIBLE);
        rvDayIncomeList.setVisibility(View.GONE);
        srl_refreshLayout.setVisibility(View.GONE);
        getReward();
    }
}
