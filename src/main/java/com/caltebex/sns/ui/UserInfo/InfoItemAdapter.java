package com.caltebex.sns.ui.UserInfo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * 个人主页的资料格子：每项一个 {"title", "content"}，标题在上、内容在下。
 */
public class InfoItemAdapter extends RecyclerView.Adapter<InfoItemAdapter.ViewHolder> {
    private Context context;
    private List<Map<String, String>> maps;

    public InfoItemAdapter(Context context, List<Map<String, String>> maps) {
        this.context = context;
        this.maps = maps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setTextSize(14);
        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#999999"));
        tvTitle.setTextSize(12);
        item.addView(tvContent);
        item.addView(tvTitle);
        return new ViewHolder(item, tvTitle, tvContent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, String> map = maps.get(position);
        holder.tvTitle.setText(map.get("title"));
        holder.tvContent.setText(map.get("content"));
    }

    @Override
    public int getItemCount() {
        return maps == null ? 0 : maps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent;

        ViewHolder(LinearLayout itemView, TextView tvTitle, TextView tvContent) {
            super(itemView);
            this.tvTitle = tvTitle;
            this.tvContent = tvContent;
        }
    }
}
