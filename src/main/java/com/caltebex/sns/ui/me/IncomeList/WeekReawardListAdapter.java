package com.caltebex.sns.ui.me.IncomeList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.RewardBean;

import java.util.List;

/**
 * 周奖励：说明、日期与奖励金额
 */
public class WeekReawardListAdapter extends RecyclerView.Adapter<WeekReawardListAdapter.ViewHolder> {
    private Context context;
    private List<RewardBean> list;

    public WeekReawardListAdapter(Context context, List<RewardBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_income_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RewardBean bean = list.get(position);
        holder.tvTitle.setText(bean.getDesc());
        holder.tvTime.setText(bean.getStatDay());
        holder.tvMoney.setText("+" + (bean.getReward() == null ? "0" : bean.getReward().toPlainString()) + "元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMoney = itemView.findViewById(R.id.tv_money);
        }
    }
}
