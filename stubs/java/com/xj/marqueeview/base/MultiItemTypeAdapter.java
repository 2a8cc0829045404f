// Stand-in for com.xj.marqueeview.base.MultiItemTypeAdapter (MarqueeView library, not served): the items of a MarqueeView.
package com.xj.marqueeview.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract View onCreateItemView(ViewGroup parent, int position);

    /** The bound view of one item; a tap reports its position to the click listener. */
    public View getView(ViewGroup parent, final int position) {
        View view = onCreateItemView(parent, position);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, v);
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
