/*
 * Shows the user's withdrawal records in a paged list with pull-to-refresh and load-more. Both
 * gestures set pageNum and the isMore flag, then call initData(). initData() builds the adapter on
 * its first run and requests that page from the user service. The success callback replaces the
 * shared mList on refresh or appends to it on load-more, then switches between the list and the
 * empty-state view. WithdrawalAdapter turns each record into a row with name, account, time,
 * amount, a coloured status label and an aisle label.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserTakeMoney;
import com.caltebex.sns.ui.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

// 提现列表
public class MeWithdrawalListActivity extends BaseActivity {


    /**
     * Backing list handed to the adapter. It is cleared and filled in place, so
     * notifyDataSetChanged() sees the new rows without the adapter being replaced.
     */
    private List<UserTakeMoney> mList;
    @BindView(R.id.rv_withdrawal_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.smrl_withdrawal_list)
    SmartRefreshLayout smrlWithdrawalList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refreshLayout)
    LinearLayout refreshLayout;

    private WithdrawalAdapter withdrawalAdapter;

    /**
     * True while the current request came from load-more. It decides whether results replace or
     * extend mList and which refresh indicator to finish.
     */
    private boolean isMore;
    private int page = 1;
    /**
     * 1-based page number sent with the next request.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_withdrawal_list);
        ButterKnife.bind(this);
        initTitle("提现明细");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 初始化刷新控件
        initRefreshLayout();

        initData();
        setListener();
    }

    private void setListener() {
        smrlWithdrawalList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1 and marks the result as a replacement.
                pageNum = 1;
                isMore = false;
                initData();
            }
        });
        smrlWithdrawalList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before requesting it; onError steps it back if the request
                // fails.
                pageNum++;
                isMore = true;
                initData();
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        smrlWithdrawalList.setEnableRefresh(true);
        smrlWithdrawalList.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        smrlWithdrawalList.setEnableOverScrollDrag(false);//禁止越界拖动
        smrlWithdrawalList.setEnableOverScrollBounce(false);//关闭越界回弹功能
        // Lets load-more trigger even when the rows do not fill the screen, so a short first page
        // can still be extended.
        smrlWithdrawalList.setEnableLoadMoreWhenContentNotFull(true);
        smrlWithdrawalList.setEnableLoadMore(true);
        smrlWithdrawalList.setFooterTriggerRate(0.5f);
    }

    private void initData() {
        // The adapter and list are created on the first call only; later calls reuse them so
        // earlier pages are kept.
        if (withdrawalAdapter == null) {
            mList = new ArrayList<>();
            withdrawalAdapter = new WithdrawalAdapter(R.layout.item_withdrawal_list, mList);
            mRecyclerView.setAdapter(withdrawalAdapter);
        }

        Call takeMoneyListCall = SnsRepository.getInstance().getUserService().takeMoneyList(pageNum);
        SnsRepository.getInstance().execute(takeMoneyListCall, new HttpSuccessCallBack<Page<UserTakeMoney>>() {
            @Override
            public void onSuccess(Page<UserTakeMoney> data) {
                // A null body leaves mList unchanged but still falls through to the empty-state
                // check below.
                if (data != null) {
                    // 刷新时清空旧数据
                    if (!isMore) {
                        // On refresh the old rows are dropped before page 1 is added, so rows
                        // never appear twice.
                        mList.clear();
                        smrlWithdrawalList.finishRefresh();
                    } else {
                        smrlWithdrawalList.finishLoadMore();
                    }
                    // 重置适配器
                    mList.addAll(data.getList());
                    withdrawalAdapter.notifyDataSetChanged();
                }
                // With zero rows the refresh layout is hidden and the empty view shown; any row
                // reverses this.
                if (mList.size()<=0){
                    llEmpty.setVisibility(View.VISIBLE);
                    smrlWithdrawalList.setVisibility(View.GONE);
                }else {
                    llEmpty.setVisibility(View.GONE);
                    smrlWithdrawalList.setVisibility(View.VISIBLE);
                }
                for (UserTakeMoney userTakeMoney : mList) {
                    KLog.i(LogTag.COMMON, userTakeMoney.getBankName() + userTakeMoney.getCtime() + userTakeMoney.getOptMoney());
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // Runs the callback's default error handling first, then resets this screen's
                // paging state.
                HttpSuccessCallBack.super.onError(errCode, message);
                if (isMore) {
                    // Undoes the increment from onLoadMore: if page 3 fails, pageNum returns to 2,
                    // so the next swipe asks for page 3 again.
                    pageNum--;
                    smrlWithdrawalList.finishLoadMore();
                } else {
                    smrlWithdrawalList.finishRefresh();
                }
            }
        });
    }


    /**
     * 提现列表适配器
     */
    public class WithdrawalAdapter extends BaseQuickAdapter<UserTakeMoney, BaseViewHolder> {

        public WithdrawalAdapter(int layoutId, @Nullable List<UserTakeMoney> data) {
            super(layoutId, data);
        }

        /**
         * Fills one row. The status code picks a label and colour, and any code not listed falls
         * to the "未知状态" default.
         */
        @Override
        protected void convert(BaseViewHolder helper, final UserTakeMoney item) {
            // 姓名和账号
            helper.setText(R.id.tv_withdrawal_item_name, item.getBankRealName()+" "+item.getBankAccount())
                    .setText(R.id.tv_withdrawal_item_time, item.getCtime() + "")
                    .setText(R.id.tv_withdrawal_item_price, item.getOptMoney() + "元");

            // 状态
            switch (item.getStatus()) {//		0:未转账 1:已转账  2:已锁定 3:已回滚 4:失败 10:打款中
                case 0:
                    helper.setText(R.id.tv_Status, "未转账");
                    helper.setTextColor(R.id.tv_Status, getResources().getColor(R.color.gray));
                    break;
                case 1:
                    helper.setText(R.id.tv_Status, "已转账");
                    helper.setTextColor(R.id.tv_Status, getResources().getColor(R.color.picture_color_bfe85d));
                    break;
                case 2:
                    helper.setText(R.id.tv_Status, "已锁定");
                    helper.setTextColor(R.id.tv_Status, getResources().getColor(R.color.read_dot_bg));
                    break;
                case 3:
                    helper.setText(R.id.tv_Status, "已回滚");
                    helper.setTextColor(R.id.tv_Status, getResources().getColor(R.color.orange));
                    break;
                case 4:
                    helper.setText(R.id.tv_Status, "已失败");
                    helper.setTextColor(R.id.tv_Status, getResources().getColor(R.color.read_dot_bg));
                    break;
                case 10:
                    helper.setText(R.id.tv_Status, "打款中");
                    helper.setTextColor(R.id.tv_Status, getResources().getColor(R.color.blue));
                    break;
                default:
                    helper.setText(R.id.tv_Status, "未知状态");
                    helper.setTextColor(R.id.tv_Status, getResources().getColor(R.color.gray));
                    break;
            }
            // 正常与快速
            if (item.getAisle()==0){
                helper.setText(R.id.tv_withdrawal_type,"(普通提现)")
                        .setTextColor(R.id.tv_withdrawal_type,getResources().getColor(R.color.gray));
            }else{
                helper.setText(R.id.tv_withdrawal_type,"(快速提现)")
                        .setTextColor(R.id.tv_withdrawal_type,getResources().getColor(R.color.green3));
            }

        }
    }


}
