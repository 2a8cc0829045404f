/*
 * Lists users with an avatar and a name, and reports a tap on a row by passing that row's position
 * to the OnItemClick set through setOnItemClick. The UserInfo list given to the constructor is
 * kept by reference and is read by both getItemCount and onBindViewHolder. Because the callback
 * only carries an index, the caller maps it back to a user.
 */
package com.caltebex.sns.ui.Family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.CloseFriendBean;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import io.rong.imlib.model.UserInfo;

import java.util.List;

public class InvitationUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClick onItemClick;
    private Context context;
    /**
     * Holds whichever holder was bound last; it is reassigned at the start of each bind.
     */
    private ViewHolder viewHolder;
    private List<CloseFriendBean.ListEntity> list;
    private List<UserInfo> userInfoList;

    public InvitationUserListAdapter(Context context, List<UserInfo> userInfoList) {
        this.context = context;
        this.userInfoList = userInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the adapter rather than the parent's, and passes
        // false so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invitation_user_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder = (ViewHolder) holder;
        final UserInfo info = userInfoList.get(position);
        // The portrait Uri is turned into a string because GlideUtils.load takes the address as
        // text here.
        GlideUtils.load(context, info.getPortraitUri().toString(), viewHolder.ivIconImage);
        viewHolder.tvName.setText(info.getName());
        // The listener is set on the row layout found in the holder, not on itemView, so only taps
        // inside that layout are reported.
        viewHolder.llItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // position is captured when the row is bound and is an index into userInfoList.
                onItemClick.onuResult(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llItemLayout;
        TextView tvName;
        QMUIRadiusImageView ivIconImage;
        public ViewHolder(View itemView) {
            super(itemView);
            llItemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item_layout);
            tvName = (TextView) itemView.findViewById(R.id.user_name);
            ivIconImage = (QMUIRadiusImageView) itemView.findViewById(R.id.iv_icon_image);
        }
    }
    public interface OnItemClick{
        void onuResult(int positon);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
