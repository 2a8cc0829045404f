/*
 * Shows gifts in a RecyclerView, each row with the gift's name, its price followed by the diamond
 * label, and its image, and keeps at most one row selected. A tap on a row, when a listener is
 * set, stores that row's position in selectedIndex and redraws every row so that only the chosen
 * one gets the selected background at full alpha; it then reports the gift's id. getSelectGift
 * reads the same index back, so the caller can ask which gift is chosen after the click. The list
 * given to the constructor is kept by reference, and clearGiftList and addAllGiftList change it in
 * place.
 */
package com.caltebex.sns.ui.Family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.Gift;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<Gift> giftList;
    private Context mContext;
    /**
     * -1 means no gift is selected; any other value is meant as a position in giftList.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        // Rebinds every row, so the row that was selected before loses its highlight in the same
        // pass that highlights the new one.
        notifyDataSetChanged();
    }


    /**
     * 构造方法
     */
    public GiftListAdapter(List<Gift> giftList, Context mContext) {
        this.giftList = giftList;
        this.mContext = mContext;
    }

    /**
     * 加载自定义的ViewHolder,其作用和ListView的ViewHold类似
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        RelativeLayout rlLayout;
        TextView tvPrice;
        TextView tvName;
        public ViewHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.img_gift);
            tvName = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            rlLayout = (RelativeLayout) itemView.findViewById(R.id.cl_item);
        }
    }

    //设置点击接口变量
    public interface OnItemClickListener {
        void onItemClick(View view, int giftId);
    }

    //自定义设置点击接口的方法
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * This does not notify the adapter, so the rows on screen only change after a refresh such as
     * notifyDataSetChanged or setSelectedIndex.
     */
    public void clearGiftList() {
        giftList.clear();
    }

    /**
     * Replaces the contents rather than appending: 5 old gifts and 3 new ones leave 3 rows.
     * selectedIndex is kept as it was, and no refresh is triggered.
     */
    public void addAllGiftList(List<Gift> allGiftList) {
        clearGiftList();
        giftList.addAll(allGiftList);
    }

    /**
     * Returns the id of the first gift, or 0 when the list is empty.
     */
    public int getFirstGiftId() {
        if (giftList.size() > 0) {
            return giftList.get(0).getId();
        } else {
            return 0;
        }
    }

    /**
     * Returns null when nothing is selected or when the index is past the end of the list, for
     * example selectedIndex 4 after the list has shrunk to 3 items.
     */
    public Gift getSelectGift() {
        if (selectedIndex == -1) {
            return null;
        } else {
            if (giftList != null && giftList.size() > selectedIndex) {
                return giftList.get(selectedIndex);
            } else {
                return null;
            }
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_package_gift_view, parent, false);
        return new ViewHolder(v);
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Gift tempGift = giftList.get(position);

        holder.tvName.setText(tempGift.getName());
        // String concatenation appends the diamond label to the price, so a price of 100 shows as
        // "100钻石".
        holder.tvPrice.setText(tempGift.getPrice()+"钻石");
        GlideUtils.load(mContext, tempGift.getImgUrl(), holder.giftImage);

        //点击时选中该项并回调礼物id
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Selection only changes while a listener is set; without one, a tap is only
                // tracked.
                if (mOnItemClickListener != null) {
                    // The row is highlighted before the callback runs, so the listener can already
                    // read the new choice through getSelectGift.
                    setSelectedIndex(position);
                    mOnItemClickListener.onItemClick(v, tempGift.getId());
                }
            }
        });
        // Both branches set the background and the alpha, so a recycled holder never keeps the
        // look of the row it showed before.
        if (selectedIndex == position) {
            holder.rlLayout.setAlpha(1.0f);
            holder.rlLayout.setBackgroundResource(R.drawable.shape_filter_selected);
        } else {
            holder.rlLayout.setBackgroundResource(R.drawable.gift_boder_un_select);
            holder.rlLayout.setAlpha(0.8f);
        }
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        return giftList.size();
    }
}
