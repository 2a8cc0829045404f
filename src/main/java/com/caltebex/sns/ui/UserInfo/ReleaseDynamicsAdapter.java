/*
 * Backs a RecyclerView of picked bitmaps followed by one extra add cell, and drops the add cell
 * once the list holds nine or more images. Every cell inflates the same layout holding both a
 * photo view and an add view, and binding shows exactly one of them. Taps on the add view go to
 * the add callback, and long presses on a photo go to the delete callback with the bound position.
 */
package com.caltebex.sns.ui.UserInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

/**
 * 发布动态时的图片列表，最后一项为添加按钮
 */
public class ReleaseDynamicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;//上下文

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up here once
     * the adapter is notified.
     */
    private List<Bitmap> imgBitmapsList;
    private OnAddOnclickListener listener;
    private  OnLongDeleteOnclickListener deleteOnclickListener;
    /**
     * Holds only the holder most recently bound; it is overwritten on every onBindViewHolder call.
     */
    private ViewHolder viewHolder;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        ImageView iv_add_photo;
        public ViewHolder(View view) {
            super(view);
            iv_photo=view.findViewById(R.id.iv_photo);
            iv_add_photo=view.findViewById(R.id.iv_add_photo);
        }

    }

    public ReleaseDynamicsAdapter(Context context, List<Bitmap> imgBitmapsList, OnAddOnclickListener listener ,OnLongDeleteOnclickListener deleteOnclickListener) {
        this.context = context;
        this.imgBitmapsList = imgBitmapsList;
        this.listener=listener;
        this.deleteOnclickListener=deleteOnclickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder对象，返回的view就是context视图找的item中最外层的
        View view = LayoutInflater.from(context).inflate(R.layout.item_reseale_dynamics_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;

        // The add cell sits at index size(), which has no bitmap, so get() is only called below
        // that.
        if(position<imgBitmapsList.size()){
            GlideUtils.load(context,imgBitmapsList.get(position),viewHolder.iv_photo);
        }
        // Both branches set both visibilities because a recycled holder keeps whatever state its
        // last cell left behind.
        if(position==imgBitmapsList.size()){
            viewHolder.iv_add_photo.setVisibility(View.VISIBLE);
            viewHolder.iv_photo.setVisibility(View.GONE);
        }else {
            viewHolder.iv_add_photo.setVisibility(View.GONE);
            viewHolder.iv_photo.setVisibility(View.VISIBLE);
        }
        viewHolder.iv_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                listener.onClick();
            }
        });

        viewHolder.iv_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                deleteOnclickListener.onClick(position);
                return false;
            }
        });

    }


    @Override
    public int getItemCount() {
        // With 3 bitmaps the count is 4, and index 3 is the add cell; with 9 bitmaps the count is
        // 9, so no add cell appears.
        if(imgBitmapsList.size()>=9){
            return imgBitmapsList.size();
        }
        return imgBitmapsList.size()+1;
    }

    public interface OnAddOnclickListener {
        void onClick();
    }

    public interface OnLongDeleteOnclickListener {
        void onClick(int position);
    }
}
