/*
 * Shows the paged consumption records in one list: initData asks the pay service for page mPage
 * with 20 rows, and its callback stores totalPage, rebuilds or extends mList and builds a new
 * ConsumeDetailsAdapter over it, or notifies the attached one for later pages. Pull-to-refresh
 * resets mPage to 1 and load-more advances it before calling initData again, so mPage is the
 * cursor that both listeners and initData read.
 * The adapter is put on the RecyclerView only when the response for page 1 arrives. Tapping a row
 * turns the row's target uid into a user id and then opens UserInfoActivity with it.
 */
package com.caltebex.sns.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ConsumerDetail;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.data.http.model.ApiBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ConsumeDetailsActivity extends BaseActivity {
    private RecyclerView rvConsumeDetails;
    private ConsumeDetailsAdapter consumeDetailsAdapter;
    /**
     * One-based page cursor; initData always sends its current value, so the listeners change it
     * before they call initData.
     */
    private int mPage = 1;
    /**
     * Page count from the last response; load-more compares it with mPage. It stays 0 until the
     * first response arrives.
     */
    private int totalPage;
    /**
     * Rows given to the adapter: on page 1 this field becomes the response list itself, and later
     * pages are appended to it.
     */
    private List<ConsumerDetail > mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_details);
        initTitle("消费明细");
        initView();
        initData();
    }

    /**
     * Sets up the list and the refresh listeners only; the adapter is created later, in the
     * initData callback.
     */
    private void initView() {
        rvConsumeDetails = findViewById(R.id.rv_consume_details);
        rvConsumeDetails.setLayoutManager(new LinearLayoutManager(this));
        rvConsumeDetails.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.consume_details_refreshLayout);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Going back to page 1 makes the initData callback take its replace branch.
            mPage =1;
            initData();
            refreshLayout.finishRefresh();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // With totalPage 3 and mPage 3, for example, the footer is put into its no-more-data
            // state.
            if (totalPage<= mPage){
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage++;
            initData();
            refreshLayout.finishLoadMore();
        });
    }

    /**
     * The request runs asynchronously, so all list updates happen in the callback after this
     * method has returned.
     */
    private void initData() {
        final int requestPage = mPage;
        Call<ApiBean<Page<ConsumerDetail>>> consumerDetail = SnsRepository.getInstance().getPayService().getConsumerDetail(requestPage,20);
        SnsRepository.getInstance().execute(consumerDetail,(page -> {
            totalPage = page.getTotalPage();
            // Page 1 drops earlier rows; any other page appends, so page 2 with 20 rows turns a
            // 20-row list into 40.
            if (requestPage ==1){
                mList.clear();
                mList = page.getList();
            }else {
                mList.addAll(page.getList());
            }

            // Later pages were appended to the list the attached adapter already holds.
            RecyclerView.Adapter<?> attached = rvConsumeDetails.getAdapter();
            if (requestPage != 1 && attached != null) {
                attached.notifyDataSetChanged();
                return;
            }

            // Otherwise a new adapter is built, over the current mList reference.
            consumeDetailsAdapter = new ConsumeDetailsAdapter(R.layout.item_consume_list2,mList);
            consumeDetailsAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Reads the row from the adapter's own data, so the position maps onto the list
                // this adapter was built with.
                ConsumerDetail consumerDetail1 = (ConsumerDetail) adapter.getData().get(position);
                // The row holds a uid but the profile screen takes a userId, so a second request
                // converts it first.
                Call<ApiBean<String>> call = SnsRepository.getInstance().getUserListService().uidToUserId(consumerDetail1.getToUid());
                SnsRepository.getInstance().execute(call,userId->{
                    Intent intent  = new Intent();
                    // The activity is started from the application context, which has no task of
                    // its own, so FLAG_ACTIVITY_NEW_TASK is required.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId",userId);
                    intent.setClass(this, UserInfoActivity.class);
                    SnsApplication.getContext().startActivity(intent);
                });

            });
            // Only the first page installs the adapter on the RecyclerView.
            if (requestPage==1){
                rvConsumeDetails.setAdapter(consumeDetailsAdapter);
            }

        }));

    }

    public class ConsumeDetailsAdapter extends BaseQuickAdapter<ConsumerDetail, BaseViewHolder>{

        public ConsumeDetailsAdapter(int layoutResId, @Nullable List<ConsumerDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConsumerDetail item) {
            // Amount and description are concatenated onto an empty string so non-String values
            // become text; the target line puts a fixed label in front of the uid.
            helper.setText(R.id.tvPrice,""+item.getOptDiamonds())
                    .setText(R.id.tvTime,item.getCtime())
                    .setText(R.id.tvName,""+item.getDesc())
                    .setText(R.id.tvTarget,"对方id:"+item.getToUid());
            // The avatar is loaded through GlideUtils with the activity as context.
            GlideUtils.load(ConsumeDetailsActivity.this,item.getHeadImgUrl(),(ImageView) helper.getView(R.id.img_consume_head));
        }
    }
}
