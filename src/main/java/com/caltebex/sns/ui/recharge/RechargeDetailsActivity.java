/*
 * Lists payment records, twenty per page from the pay service, with pull-to-refresh and load-more,
 * and a title button that opens ConsumeDetailsTabActivity. onCreate sets the layout and title,
 * adds the right button, wires the views and listeners in initView, and then loads page 1 through
 * initData. initData treats page 1 as a replace that also toggles the empty placeholder, and any
 * later page as an append to mList. The inner adapter reads the activity's mList field directly,
 * so a list replaced in initData is shown after the next notifyDataSetChanged.
 */
package com.caltebex.sns.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.PayDetail;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.data.http.model.ApiBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class RechargeDetailsActivity extends BaseActivity {
    private RecyclerView rvRechargeDetailsList;
    private RechargeDetailsAdapter rechargeDetailsAdapter;
    /**
     * One-based page cursor read by initData. Refresh sets it to 1, and load-more increments it.
     */
    private int mPage = 1;
    /**
     * Total page count from the latest reply. It stays 0 until the first reply arrives.
     */
    private int totalPage = 0;
    /**
     * Rows rendered by the adapter. The field is swapped for the reply's list on page 1 and
     * extended on later pages.
     */
    private List<PayDetail> mList = new ArrayList<>();
    private SmartRefreshLayout rechargeDetailsRefreshLayout;
    private LinearLayout ll_empty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_recharge_details);
        initTitle("充值明细");
        setRightButton();
        initView();
        // mPage is still 1 here, so the reply takes the replace branch.
        initData();
    }

    private void initView() {
        rvRechargeDetailsList = findViewById(R.id.rv_recharge_details_list);
        rvRechargeDetailsList.setLayoutManager(new LinearLayoutManager(this));
        rvRechargeDetailsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        rechargeDetailsAdapter = new RechargeDetailsAdapter(this,
                R.layout.item_recharge_record_new, mList);
        rvRechargeDetailsList.setAdapter(rechargeDetailsAdapter);

        rechargeDetailsRefreshLayout = findViewById(R.id.recharge_details_refreshLayout);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        rechargeDetailsRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        //下拉刷新的操作
        rechargeDetailsRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes initData take the replace branch and show the empty state
            // if needed.
            mPage = 1;
            initData();

            // The header closes immediately, without waiting for the reply.
            refreshLayout.finishRefresh();

        });

        //上拉加载的操作
        rechargeDetailsRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: with totalPage 2 and mPage 2, the footer shows its no-more-data state.
            if (totalPage <= mPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // The page is advanced first because initData reads mPage when building the request.
            mPage += 1;
            initData();
            // The footer closes immediately, before the appended page arrives.
            refreshLayout.finishLoadMore();
        });
    }

    /**
     * Fetches page mPage with size 20. The reply branches on the page number rather than on a
     * flag: page 1 replaces mList, and pages such as 3 are appended to it.
     */
    private void initData() {
        final int requestPage = mPage;
        Call<ApiBean<Page<PayDetail>>> payDetail = SnsRepository.getInstance().getPayService().getPayDetail(requestPage, 20);
        SnsRepository.getInstance().execute(payDetail, (Page<PayDetail> page) -> {
            totalPage = page.getTotalPage();
            if (requestPage == 1) {
                mList.clear();
                // mList now refers to the reply's list, or to an empty list when the reply has
                // none. The adapter reads this field, so the new rows are what it binds.
                mList = page.getList() != null ? page.getList() : new ArrayList<>();
                if (page.getList() != null && page.getList().size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    rechargeDetailsRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    rechargeDetailsRefreshLayout.setVisibility(View.GONE);
                }

            } else {
                // Later pages are added to the list object that page 1's reply placed in mList.
                if (page.getList() != null) {
                    mList.addAll(page.getList());
                }

            }

            // One full rebind covers both the replace case and the append case.
            rechargeDetailsAdapter.notifyDataSetChanged();
        });
    }

    private void setRightButton() {
        setTitleRight("消费明细", view -> {
            // Records the click with the app-log tracker before opening the consume-details
            // screen.
            Tracker.onClick(view);
            Intent intent = new Intent(this, ConsumeDetailsTabActivity.class);
            startActivity(intent);
        });
    }

    /**
     * 充值明细适配器
     */

    public class RechargeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<PayDetail> list;
        /**
         * Layout id inflated for every row.
         */
        private int resource;

        public RechargeDetailsAdapter(Context context, int resource, List<PayDetail> list) {
            this.context = context;
            this.resource = resource;
            this.list = list;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(resource, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Reads the activity's mList field, so the row count and contents follow whatever
            // initData last stored there.
            PayDetail payDetail = mList.get(position);


            String status = "";
            int statusInt = payDetail.getStatus();
            // Maps status codes to labels: 2 is failed, 9 is succeeded, 12 is refund in progress,
            // and 19 is refunded. Any other code shows an unknown-status label.
            switch (statusInt) {
                case 2:
                    status = "失败";
                    break;
                case 9:
                    status = "成功";
                    break;
                case 12:
                    status = "退款中";
                    break;
                case 19:
                    status = "退款成功";
                    break;
                default:
                    status = "未知状态";
            }

            KLog.i(LogTag.API, "充值类型为" + payDetail.getThirdparty_type());
            String thirdparty_type = "未知类型";
            // The null check is needed because switching on a null String throws
            // NullPointerException. Both null and unrecognised values keep the unknown-type label.
            if (payDetail.getThirdparty_type() != null) {
                switch (payDetail.getThirdparty_type()) {
                    case "alipay":
                        thirdparty_type = "支付宝充值";
                        break;
                    case "wxpay":
                        thirdparty_type = "微信充值";
                        break;
                    default:
                        thirdparty_type = "未知类型";
                }
            }

            viewHolder.item_recharge_record_date.setText(payDetail.getPay_success_time() + "");
            viewHolder.item_recharge_record_count.setText(payDetail.getDiamonds() + "");
            // The payment-method label, the amount and the yuan sign are joined. For example,
            // alipay with an amount of 6 shows the Alipay label followed by 6 and the yuan sign.
            viewHolder.item_recharge_record_money.setText(thirdparty_type + payDetail.getPay_amount() + "元");
            viewHolder.item_recharge_record_result.setText(status + "");
        }

        @Override
        public int getItemCount() {
            // Matches the activity's mList, the same list that onBindViewHolder indexes.
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView item_recharge_record_date;
            private TextView item_recharge_record_count;
            private TextView item_recharge_record_money;
            private TextView item_recharge_record_result;

            public ViewHolder(View itemView) {
                super(itemView);
                item_recharge_record_date = itemView.findViewById(R.id.item_recharge_record_date);
                item_recharge_record_count = itemView.findViewById(R.id.item_recharge_record_count);
                item_recharge_record_money = itemView.findViewById(R.id.item_recharge_record_money);
                item_recharge_record_result = itemView.findViewById(R.id.item_recharge_record_result);
            }
        }
    }

}
