/*
 * Shows each inviter entry as a row with a rounded avatar, the nickname and an "ID:" label built
 * from the sid, and opens that user's profile when the avatar is tapped. It reads the list it was
 * given by reference, so the owner of that list adds items and then calls notifyDataSetChanged.
 * getItemCount returns the list's current size.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.http.model.InviterListBean;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

public class InviterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only a scratch slot, overwritten by each create and bind; nothing reads it between calls.
     */
    private ViewHolder viewHolder;
    private Context context;
    private List<InviterListBean.ListEntity> list;

    public InviterListAdapter(Context context, List<InviterListBean.ListEntity> list) {
        this.context = context;
        this.list = list;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inviter_list, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * Starts UserInfoActivity with the userId extra from the application context. NEW_TASK is set
     * because Android requires it when an activity is started from a context that is not an
     * activity.
     */
    private void IntentUserInfo(String userId) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        intent.setClass(context , UserInfoActivity.class);
        SnsApplication.getContext().startActivity(intent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.viewHolder = (ViewHolder) holder;
        InviterListBean.ListEntity entity = list.get(position);
        GlideUtils.loadRounded(context, entity.getHeadImgUrl(), viewHolder.ivHead);
        viewHolder.tvNickName.setText("" + entity.getNickName());
        viewHolder.tvID.setText("ID:" + entity.getSid());
        // A fresh listener is set on every bind and captures this position's entity, so a recycled
        // row opens the profile of the entry it now shows, not the one it showed before.
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                IntentUserInfo(entity.getUserId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvNickName, tvID;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_Head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvID = itemView.findViewById(R.id.tv_ID);
        }
    }

}
