package com.caltebex.sns.ui.me.IncomeList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.UserIncome;

import java.util.List;

/**
 * 每日收益：日期、当日收益与累计
 */
public class DayIncomeListAdapter extends RecyclerView.Adapter<DayIncomeListAdapter.ViewHolder> {
    private Context context;
    private List<UserIncome> list;

    public DayIncomeListAdapter(Context context, List<UserIncome> list) {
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
        UserIncome income = list.get(position);
        holder.tvTitle.setText("当日收益：" + income.getTotalRevenue());
        holder.tvTime.setText(income.getStatDay());
        holder.tvMoney.setText("累计：" + income.getTotalAmount());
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
