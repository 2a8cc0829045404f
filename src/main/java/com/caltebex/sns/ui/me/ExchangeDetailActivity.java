/*
 * Shows the user's exchange records as a paged list with pull-to-refresh and load-more. onCreate
 * sets up the refresh listeners and the adapter, then loads the first page. getData asks
 * convertList for page mPage of size mPageSize. Its callback either replaces or extends the one
 * list that the adapter also reads, depending on isMore. It then shows the list, or the empty view
 * when no records remain.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ExchangeDetailBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.data.http.model.ApiBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * exchange details//兑换明细
 */
public class ExchangeDetailActivity extends BaseActivity {
    private static String TAG = "SNS--" + ExchangeDetailActivity.class.getSimpleName();

    @BindView(R.id.recharge_details_refreshLayout)
    SmartRefreshLayout rechargeDetailsRefreshLayout;
    /**
     * The same instance is handed to the adapter, so it is only changed in place and never
     * reassigned.
     */
    private List<ExchangeDetailBean> list;
    private ExchangeDetailAdapter adapter;

    @BindView(R.id.rv_exchange_details_list)
    RecyclerView rvExchangeDetailsList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * False makes the next response replace the list, and true makes it append. It starts true, so
     * the first load appends to the still empty list.
     */
    private boolean isMore = true;
    /**
     * One-based page number sent to the server. A refresh resets it to 1, and each load-more adds
     * 1.
     */
    private int mPage = 1;
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        ButterKnife.bind(this);
        initTitle("兑换详情");
        initSmartRefresh();
        // Must run before getData, because the response callback writes into list and notifies
        // adapter, which are both created here.
        initRecyclerView();
        getData();
    }

    private void initRecyclerView() {
        list = new ArrayList<ExchangeDetailBean>();
        adapter = new ExchangeDetailAdapter(this, list);
        rvExchangeDetailsList.setLayoutManager(new LinearLayoutManager(this));
        rvExchangeDetailsList.setAdapter(adapter);
    }

    private void initSmartRefresh() {
        rechargeDetailsRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        rechargeDetailsRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            // A refresh always starts again from page 1 and marks the result to replace the
            // current rows.
            isMore = false;
            getData();
        });
        rechargeDetailsRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for the next page and keeps the rows already shown.
            mPage++;
            isMore = true;
            getData();
        });
    }

    private void getData() {
        Call<ApiBean<Page<ExchangeDetailBean>>> call = SnsRepository.getInstance().getTakeMoneyService().convertList(mPage, mPageSize);
        SnsRepository.getInstance().execute(call, page -> {
            if (page == null || page.getList() == null) {
                return;
            }
            KLog.i(TAG, "兑换列表：" + page.getList().size());
            // Both indicators are stopped whichever gesture started the request, since one
            // callback serves both.
            rechargeDetailsRefreshLayout.finishLoadMore();
            rechargeDetailsRefreshLayout.finishRefresh();
            if (!isMore) {
                list.clear();
            }
            list.addAll(page.getList());
            // For example, a refresh that returns zero records leaves the list empty, so the
            // refresh layout is hidden and llEmpty is shown instead.
            if (list.size() > 0) {
                rechargeDetailsRefreshLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                llEmpty.setVisibility(View.GONE);
            } else {
                rechargeDetailsRefreshLayout.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 兑换明细列表适配器
     */
    class ExchangeDetailAdapter extends RecyclerView.Adapter<ExchangeDetailAdapter.ViewHolder> {
        private Context context;
        /**
         * Refers to the activity's list, so rows added there appear after notifyDataSetChanged.
         */
        private List<ExchangeDetailBean> mList;

        public ExchangeDetailAdapter(Context context, List<ExchangeDetailBean> mList) {
            this.context = context;
            this.mList = mList;
        }

        @NonNull
        @Override
        public ExchangeDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_detail, parent, false);
            return new ExchangeDetailAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ExchangeDetailAdapter.ViewHolder holder, int position) {
            final ExchangeDetailBean bean = mList.get(position);
            holder.tvTime.setText(bean.getCtime());
            // Shows the diamond amount with a leading plus sign, for example 30 becomes "+30".
            holder.tvDiamondNum.setText("+" + bean.getOptDiamonds()+"");
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvTime,tvDiamondNum;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvDiamondNum = itemView.findViewById(R.id.tv_diamond_num);
            }
        }
    }

}
