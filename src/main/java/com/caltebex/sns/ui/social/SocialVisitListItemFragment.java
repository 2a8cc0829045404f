package com.caltebex.sns.ui.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.Page;
import com.caltebex.sns.data.http.model.UserInfoVisit;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.RecyclerViewAtViewPager2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * 看过我
 */
public class SocialVisitListItemFragment extends Fragment {

    private Context mContext;
    SmartRefreshLayout mRefreshLayout;
    RecyclerViewAtViewPager2 recyclerView;
    private MyAdapter myAdapter;
    private LinearLayout ll_empty;
    private int totalPage;
    private int mPage = 1;

    public SocialVisitListItemFragment() {
    }

    public static Fragment newInstance() {
        return new SocialVisitListItemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_fans_item_list, container, false);
        mContext = view.getContext();
        initView(view);
        initData(0);
        setListener();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.list);
        ll_empty = view.findViewById(R.id.ll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(getActivity());
        recyclerView.setAdapter(myAdapter);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            initData(0);
            refreshLayout.finishRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            if (totalPage <= mPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mPage++;
            initData(1);
            refreshLayout.finishLoadMore();
        });
    }

    /**
     * refreshType 0 重新加载 1 累计加载
     */
    private void initData(int refreshType) {
        Call<ApiBean<Page<UserInfoVisit>>> call = SnsRepository.getInstance().getUserService().visitList(mPage);
        SnsRepository.getInstance().execute(call, page -> {
            totalPage = page.getTotalPage();
            List<UserInfoVisit> list = page.getList() == null ? new ArrayList<>() : page.getList();
            if (refreshType == 0) {
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                myAdapter.refreshItems(list);
            } else {
                myAdapter.addItems(list);
            }
        });
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        Context mContext;
        List<UserInfoVisit> mDataSet = new ArrayList<>();

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_social_fans, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            UserInfoVisit info = mDataSet.get(i);
            holder.tvName.setText(info.getNickName());
            holder.tvAge.setText(info.getAge() + "岁");
            holder.tvFocus.setVisibility(View.VISIBLE);
            holder.tvFocus.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(info.getLastVisitTime())) + " 看过你");
            holder.ivSex.setImageResource(info.getSex() == 2 ? R.mipmap.lady : R.mipmap.man);
            GlideUtils.loadRounded(mContext, info.getHeadImgUrl(), holder.ivIconImage);
            holder.ivRz.setVisibility(info.getVerifyIdcard() > 0 ? View.VISIBLE : View.GONE);
            holder.ivRzv.setVisibility(info.getUserCertify() > 0 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(info.getSignature())) {
                holder.tvSigntext.setText(info.getSignature());
                holder.tvSigntext.setVisibility(View.VISIBLE);
            } else {
                holder.tvSigntext.setVisibility(View.GONE);
            }
            holder.tvStatus.setVisibility(info.getOnlineStatus() > 0 ? View.VISIBLE : View.GONE);
            holder.tvId.setText("ID:" + info.getSid());
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        public void refreshItems(List<UserInfoVisit> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        public void addItems(List<UserInfoVisit> items) {
            int start = mDataSet.size();
            mDataSet.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvAge, tvFocus, tvStatus, tvSigntext, tvId;
            QMUIRadiusImageView ivIconImage;
            ImageView ivRz, ivRzv, ivSex;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.user_name);
                tvAge = itemView.findViewById(R.id.tv_user_age);
                tvFocus = itemView.findViewById(R.id.tv_focus);
                ivIconImage = itemView.findViewById(R.id.iv_icon_image);
                tvStatus = itemView.findViewById(R.id.tv_status);
                tvSigntext = itemView.findViewById(R.id.tv_signtext);
                ivRz = itemView.findViewById(R.id.iv_rz);
                ivRzv = itemView.findViewById(R.id.iv_rzv);
                ivSex = itemView.findViewById(R.id.iv_sex);
                tvId = itemView.findViewById(R.id.tv_id);
                itemView.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    UserInfoVisit info = mDataSet.get(getLayoutPosition());
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId", info.getUserId());
                    intent.setClass(mContext, UserInfoActivity.class);
                    SnsApplication.getContext().startActivity(intent);
                });
            }
        }
    }
}
