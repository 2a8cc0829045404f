/*
 * Renders each record of the list it shares with a fragment as a card. Each card shows time,
 * avatar, name, gift image, gift name, price, a direction phrase and a colored status label. The
 * isSend flag fixed at construction picks the direction phrase, and the numeric status picks the
 * label and color. Tapping a card opens AskForWxStateActivity with the record's order id.
 */
package com.caltebex.sns.ui.me.AskFroWxRecord;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.AskForWxRecordBean;
import com.caltebex.sns.ui.askForWx.AskForWxStateActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class AskForWxRecordAdapter extends RecyclerView.Adapter<AskForWxRecordAdapter.ViewHolder> {

    private final String TAG = "SNS--AskForWxRecordAdapter";

    private Context context;
    private List<AskForWxRecordBean> beans;

    private boolean isSend;

    public AskForWxRecordAdapter(Context context, List<AskForWxRecordBean> beans, boolean isSend) {
        this.context = context;
        // Stored by reference, so the fragment's clear and addAll followed by notifyDataSetChanged
        // are what the adapter displays.
        this.beans = beans;
        // true for the fragment that calls askToList, false for the askForList one.
        this.isSend = isSend;
    }

    @NonNull
    @Override
    public AskForWxRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ask_for_wx_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AskForWxRecordAdapter.ViewHolder holder, int position) {
        AskForWxRecordBean bean = beans.get(position);

        holder.tvAskForTime.setText(bean.getCtime());

        // The avatar is loaded rounded; the gift image below is loaded plain.
        GlideUtils.loadRounded(context, bean.getHeadImgUrl(), holder.ivHead);

        holder.tvName.setText(bean.getNickName());

        GlideUtils.load(context, bean.getImgUrl(), holder.ivGiftIcon);

        holder.tvGiftName.setText(bean.getGiftName());

        // Appending "" converts the price to a String before setText.
        holder.tvPrice.setText(bean.getPrice()+"");

        KLog.i(TAG,"订单状态："+bean.getStatus());

        // The direction text depends only on which list this is, not on the record.
        if (isSend) {
            holder.tvContent.setText("向TA赠送礼物");
        } else {
            holder.tvContent.setText("向你赠送礼物");
        }

        // Status codes map to labels: 0 pending, 1 agreed, 2 refused, 10 confirmed, 99 refunded,
        // each with its own color. For example, a record with status 2 shows the refused label in
        // red.
        switch (bean.getStatus()) {
            case 0:
                holder.tvAskForStatus.setText("待处理");
                holder.tvAskForStatus.setTextColor(context.getResources().getColor(R.color.green4));
                break;
            case 1:
                holder.tvAskForStatus.setText("已同意");
                holder.tvAskForStatus.setTextColor(context.getResources().getColor(R.color.color_00C6FF));
                break;
            case 2:
                holder.tvAskForStatus.setText("已拒绝");
                holder.tvAskForStatus.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 99:
                holder.tvAskForStatus.setText("已退款");
                holder.tvAskForStatus.setTextColor(context.getResources().getColor(R.color.orange_ff6600));
                break;
            case 10:
                holder.tvAskForStatus.setText("已确认");
                holder.tvAskForStatus.setTextColor(context.getResources().getColor(R.color.color_00C6FF));
                break;
        }
        // A new listener is set on every bind and captures this row's bean, so a recycled card
        // opens the order it currently shows.
        holder.cvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(context, AskForWxStateActivity.class);
                // The order id is passed under the key intOrderId, which the target activity must
                // read with the same key.
                intent.putExtra("intOrderId", bean.getOrderId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the count follows the fragment's changes to beans.
        return beans.size();
    }

    /**
     * Caches the nine child views once per inflated item, so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CardView cvItem;
        TextView tvAskForTime;
        TextView tvAskForStatus;
        ImageView ivHead;
        TextView tvName;
        ImageView ivGiftIcon;
        TextView tvGiftName;
        TextView tvPrice;
        TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cvItem = (CardView) itemView.findViewById(R.id.cv_item);
            tvAskForTime = (TextView) itemView.findViewById(R.id.tv_ask_for_time);
            tvAskForStatus = (TextView) itemView.findViewById(R.id.tv_ask_for_status);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivGiftIcon = (ImageView) itemView.findViewById(R.id.iv_gift_icon);
            tvGiftName = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
