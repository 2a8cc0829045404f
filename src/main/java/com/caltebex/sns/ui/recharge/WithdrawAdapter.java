/*
 * Shows withdrawal channels as RecyclerView rows, each with a name and a check mark, and reports
 * which channel was tapped. Each row's check ImageView is recorded once in imageViewList. A tap
 * hides every recorded check and shows the tapped row's own check. setOnCheckChannelLister
 * must be called before any row is tapped, because the click handler calls the listener directly.
 */
package com.caltebex.sns.ui.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.MoneyConfigBean2;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnCheckChannelLister onCheckChannelLister;
    /**
     * This list holds each row's check view once, and the click handler hides every entry before
     * showing the tapped row's check.
     */
    private List<ImageView> imageViewList = new ArrayList<>();

    private List<MoneyConfigBean2.TakeMoneyTypeEntity> moneyConfigBeanList;
    public WithdrawAdapter(Context context, List<MoneyConfigBean2.TakeMoneyTypeEntity> moneyConfigBeanList) {
        this.context = context;
        // The list is stored as given; getItemCount and the bind step read it directly, so it must
        // be non-null.
        this.moneyConfigBeanList = moneyConfigBeanList;



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Even and odd positions get mirrored padding: position 2 gets left 40 and right 20, while
        // position 3 gets left 20 and right 40.
        if (position % 2 == 0) {
            viewHolder.ll_channel.setPadding(40, 0, 20, 0);
        } else {
            viewHolder.ll_channel.setPadding(20, 0, 40, 0);
        }
        // The first channel starts with its check mark shown, and every other row starts hidden.
        if (position == 0) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_check.setVisibility(View.INVISIBLE);
        }

        if (!imageViewList.contains(viewHolder.iv_check)) imageViewList.add(viewHolder.iv_check);

        viewHolder.tv_channel_name.setText(moneyConfigBeanList.get(position).getName());
        viewHolder.ll_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The listener hears the new position before the check marks change.
                onCheckChannelLister.onClick(position);

                // Every recorded check is hidden and then only the tapped position is shown, so
                // exactly one mark ends up visible.
                for (int i = 0; i < imageViewList.size(); i++) {
                    imageViewList.get(i).setVisibility(View.INVISIBLE);
                }
                viewHolder.iv_check.setVisibility(View.VISIBLE);
            }
        });
    }
    public void setOnCheckChannelLister(OnCheckChannelLister onCheckChannelLister) {
        this.onCheckChannelLister = onCheckChannelLister;
    }
    public interface OnCheckChannelLister {
        void onClick(int position);
    }
    @Override
    public int getItemCount() {
        return moneyConfigBeanList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_check;
        LinearLayout ll_channel;
        TextView tv_channel_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_channel = itemView.findViewById(R.id.ll_channel);
            iv_check = itemView.findViewById(R.id.iv_check);
            tv_channel_name = itemView.findViewById(R.id.tv_channel_name);
        }
    }
}
