package com.caltebex.sns.ui.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.RewardListBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

/**
 * 我的分成收益列表
 */
public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.ViewHolder> {
    private Context context;
    private List<RewardListBean.ListEntity> list;

    public RewardListAdapter(Context context, List<RewardListBean.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reward_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RewardListBean.ListEntity entity = list.get(position);
        GlideUtils.load(context, entity.getHeadImgUrl(), holder.ivHead);
        holder.tvNickName.setText(entity.getNickName());
        holder.tvTime.setText(entity.getStatDay());
        holder.tvMoney.setText("+" + (entity.getCommission() == null ? "0" : entity.getCommission().toPlainString()) + "元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvNickName, tvTime, tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMoney = itemView.findViewById(R.id.tv_money);
        }
    }
}
