/*
 * Shows gifts in a RecyclerView, each row with an image, a name and a count written as "×"
 * followed by the number, and keeps at most one row selected. A tap, when a listener is set,
 * stores the row's position in selectedIndex, redraws all rows so only that one is highlighted,
 * and reports the gift's id. getSelectGift returns the gift at the stored index. The list given to
 * the constructor is kept by reference and changed in place by clearGiftList and addAllGiftList,
 * neither of which refreshes the rows.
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

public class KnapsackGiftListAdapter extends RecyclerView.Adapter<KnapsackGiftListAdapter.RecyclerHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<Gift> giftList;
    private Context mContext;
    /**
     * -1 means no gift is selected; any other value is meant as a position in giftList.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        // Rebinds every row, so the old selection is cleared in the same pass that the new one is
        // drawn.
        notifyDataSetChanged();
    }


    /**
     * 构造方法
     */
    public KnapsackGiftListAdapter(List<Gift> giftList, Context mContext) {
        this.giftList = giftList;
        this.mContext = mContext;
    }

    /**
     * 加载自定义的ViewHolder,其作用和ListView的ViewHold类似
     */
    static class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        RelativeLayout rlLayout;
        TextView tvName, tvNum;

        public RecyclerHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.img_gift);
            tvName = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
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

    public void clearGiftList() {
        // This does not notify the adapter; a later refresh is needed before the rows on screen
        // change.
        giftList.clear();
    }

    /**
     * Appends without clearing, so 4 existing gifts plus 3 new ones give 7 rows; call
     * clearGiftList first to replace the contents.
     */
    public void addAllGiftList(List<Gift> allGiftList) {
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
     * Returns null when nothing is selected or when the stored index no longer fits the list, for
     * example index 6 in a list of 6 items.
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
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses a different row layout from the priced gift list, one that has a count view in
        // place of a price.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_package_gift_view2, parent, false);
        return new RecyclerHolder(v);
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        Gift tempGift = giftList.get(position);

        holder.tvName.setText(tempGift.getName());
        // A count of 3 is shown as "×3".
        holder.tvNum.setText("×" + tempGift.getNum());
        GlideUtils.load(mContext, tempGift.getImgUrl(), holder.giftImage);

        //点击时选中该项并回调礼物id
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Selection only changes while a listener is set; without one, a tap is only
                // tracked.
                if (mOnItemClickListener != null) {
                    // The row is highlighted before the callback, so the listener can already read
                    // the choice through getSelectGift.
                    setSelectedIndex(position);
                    mOnItemClickListener.onItemClick(v, tempGift.getId());
                }
            }
        });
        // Both branches set the background and the alpha, so a recycled holder never shows a stale
        // highlight.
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
