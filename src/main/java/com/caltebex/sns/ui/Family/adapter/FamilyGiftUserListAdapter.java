/*
 * Binds a list of family members for choosing a gift recipient, one row each with nickname, head
 * image and role label. The adapter keeps the caller's list by reference. clearUserList and
 * addUserList change that list in place, and the caller must then call a notify method for the
 * rows to redraw. Tapping a row passes that member's nickname, user id and image URL to the
 * listener from setOnSelectItemListener, so the listener must be set before the first tap.
 */
package com.caltebex.sns.ui.Family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.FamilyUserBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

public class FamilyGiftUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list object itself, not a copy, so changes made through either
     * reference show in the rows once the adapter is notified.
     */
    private List<FamilyUserBean> userList;
    private Context context;
    private ViewHolder viewHolder;
    private OnSelectItemListener listener;

    public FamilyGiftUserListAdapter(Context context, List<FamilyUserBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_gift_user_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder field is overwritten on every bind, so it only refers to the most recently
        // bound row.
        viewHolder = (ViewHolder) holder;
        FamilyUserBean bean = userList.get(position);
        String imgUrl = bean.getHeadImgUrl();
        String nickName = bean.getNickName();
        String userId = bean.getUserId();
        viewHolder.tvNickName.setText(nickName);
        // Row 0 is drawn differently from the rest. It shows a fixed drawable and hides the role
        // label, while every later row loads the member's head image and shows the label.
        if(position>0){
            GlideUtils.load(context,imgUrl,viewHolder.ivHead);
            viewHolder.tvPositon.setVisibility(View.VISIBLE);
            // Role codes 99, 88, 10 and 0 map to the same four labels the member-list adapters use
            // as section headings.
            if(bean.getRole() == 99){
                viewHolder.tvPositon.setText("族长");
            }else if(bean.getRole() == 88){
                viewHolder.tvPositon.setText("副族长");
            }else if(bean.getRole() == 10){
                viewHolder.tvPositon.setText("长老");
            }else if(bean.getRole() == 0){
                viewHolder.tvPositon.setText("成员");
            }
        }else {
            viewHolder.tvPositon.setVisibility(View.GONE);
            viewHolder.ivHead.setImageResource(R.drawable.ic_who_look_me);
        }
        // The listener captures the nickname, id and URL read in this bind, so a tap reports the
        // member the row was last bound to.
        viewHolder.clSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                listener.onClick(nickName,userId,imgUrl);
            }
        });
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return userList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clSelectUser;
        private ImageView ivHead;
        private TextView tvNickName;
        private TextView tvPositon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clSelectUser = itemView.findViewById(R.id.cl_select_user);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvPositon = itemView.findViewById(R.id.tv_positon);

        }
    }

    /**
     * Neither this method nor addUserList notifies the adapter, so the caller has to call
     * notifyDataSetChanged or a similar method afterwards.
     */
    public void clearUserList() {
        userList.clear();
    }

    public void addUserList(FamilyUserBean familyUserBean) {
        userList.add(familyUserBean);
    }

    public interface OnSelectItemListener {
        void onClick(String nickName, String userId,String imgUrl);
    }
}
