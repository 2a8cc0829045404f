package com.caltebex.sns.ui.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caltebex.sns.R;

import java.util.List;

/**
 * 信用分加减分记录：每条 {title, score, ctime}，score 为正是加分，为负是减分
 */
public class CreditScoreAdapter extends RecyclerView.Adapter<CreditScoreAdapter.ViewHolder> {
    private Context context;
    private List<JSONObject> list;

    public CreditScoreAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_credit_score, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject item = list.get(position);
        int score = item.getIntValue("score");
        holder.tvTitle.setText(item.getString("title"));
        holder.tvTime.setText(item.getString("ctime"));
        holder.tvScore.setText(score > 0 ? "+" + score : String.valueOf(score));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvScore;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvScore = itemView.findViewById(R.id.tv_score);
        }
    }
}
