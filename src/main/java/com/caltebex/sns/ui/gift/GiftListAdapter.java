/*
 * Binds a list of Gift items into RecyclerView cells and tracks one selected position. Each cell
 * shows the gift's name, price, image, count and at most one label image. Calling setSelectedIndex
 * stores the index and redraws every cell, so only the matching row gets the selected border and
 * full opacity; getSelectGift then returns the gift at that index. A click is first reported to
 * Tracker and then passed to the OnItemClickListener, if one is set, along with the row's position
 * and gift.
 */
package com.caltebex.sns.ui.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.Gift;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.RecyclerHolder> {

    private final String TAG = "SNS--GiftListAdapter";
    /**
     * Kept by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must be non-null once the adapter is attached.
     */
    private List<Gift> giftList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing is selected, and getSelectGift returns null in that state.
     */
    private int selectedIndex = -1;

    public GiftListAdapter(List<Gift> giftList, Context mContext) {
        this.giftList = giftList;
        this.mContext = mContext;
    }

    /**
     * Every row is rebound because the old index is not stored, and both the old and the new
     * selected rows need new backgrounds.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    /**
     * Returns null for -1 or for an index past the end, e.g. index 5 with 3 gifts. A negative
     * index other than -1 passes both checks and reaches giftList.get.
     */
    public Gift getSelectGift(){
        if (selectedIndex == -1) {
            return null;
        }
        if (giftList != null && giftList.size() > selectedIndex) {
            return giftList.get(selectedIndex);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_gift_view, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        Gift gift = giftList.get(position);
        holder.tvName.setText(gift.getName());
        holder.tvPrice.setText(gift.getPrice() + "钻石");
        GlideUtils.load(mContext, gift.getImgUrl(), holder.giftImage);

        KLog.i(TAG, "标签：" + gift.getLabelUrl());
        KLog.i(TAG, "标签位置：" + gift.getPlace());
        // Holders are recycled, so all five label views are cleared before one is set. Without
        // this, a label from an earlier gift could stay visible.
        cleanLabel(holder);
        if (!TextUtils.isEmpty(gift.getLabelUrl())) {
            // Only places 1, 3, 5, 7 and 9 choose a label view. Any other value, such as 2, leaves
            // every label empty even when a URL is present.
            switch (gift.getPlace()) {
                case 1:
                    GlideUtils.load(mContext, gift.getLabelUrl(), holder.ivGiftLabelLB);
                    break;
                case 3:
                    GlideUtils.load(mContext, gift.getLabelUrl(), holder.ivGiftLabelRB);
                    break;
                case 5:
                    GlideUtils.load(mContext, gift.getLabelUrl(), holder.ivGiftLabelCEN);
                    break;
                case 7:
                    GlideUtils.load(mContext, gift.getLabelUrl(), holder.ivGiftLabelLT);
                    break;
                case 9:
                    GlideUtils.load(mContext, gift.getLabelUrl(), holder.ivGiftLabelRT);
                    break;
            }
        }

        // A count of zero or less shows empty text instead of "×0".
        if (gift.getNum() > 0) {
            holder.tvGiftNum.setText("×" + gift.getNum());
        } else {
            holder.tvGiftNum.setText("");
        }

        // mOnItemClickListener is read when the click happens, so a listener set after binding
        // still receives clicks. The position is fixed at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, gift);
                }
            }
        });

        // Both branches set background and alpha, since a recycled holder may still carry the
        // other state.
        if (selectedIndex == position) {
            holder.clItem.setAlpha(1f);
            holder.clItem.setBackgroundResource(R.drawable.gift_boder_select);
        } else {
            holder.clItem.setBackgroundResource(R.drawable.gift_boder_un_select);
            holder.clItem.setAlpha(0.8f);
        }
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    public void cleanLabel(RecyclerHolder holder) {
        holder.ivGiftLabelLB.setImageDrawable(null);
        holder.ivGiftLabelRB.setImageDrawable(null);
        holder.ivGiftLabelLT.setImageDrawable(null);
        holder.ivGiftLabelRT.setImageDrawable(null);
        holder.ivGiftLabelCEN.setImageDrawable(null);
    }


    /**
     * Looks up each child view once per inflated item layout, so binding does not repeat the
     * findViewById calls.
     */
    static class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView tvName, tvPrice;
        ConstraintLayout clItem;
        ImageView ivGiftLabelLT, ivGiftLabelRT, ivGiftLabelLB, ivGiftLabelRB, ivGiftLabelCEN;
        TextView tvGiftNum;

        public RecyclerHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.img_gift);
            tvName = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            clItem = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
            ivGiftLabelLT = (ImageView) itemView.findViewById(R.id.iv_gift_label_lt);
            ivGiftLabelRT = (ImageView) itemView.findViewById(R.id.iv_gift_label_rt);
            ivGiftLabelLB = (ImageView) itemView.findViewById(R.id.iv_gift_label_lb);
            ivGiftLabelRB = (ImageView) itemView.findViewById(R.id.iv_gift_label_rb);
            ivGiftLabelCEN = (ImageView) itemView.findViewById(R.id.iv_gift_label_center);
            tvGiftNum = (TextView) itemView.findViewById(R.id.tv_gift_num);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, Gift gift);
    }
}
