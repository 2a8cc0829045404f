/*
 * Binds one role's members. Each row shows a rounded head image, nickname, age, a sex badge,
 * contribution value and level, plus a marker shown when status is 1. The list is the caller's
 * object, read at each bind and for the count. A tap on a row's root layout reports that row's
 * position to the OnItemPosition listener, which the two section adapters set right after creating
 * this adapter.
 */
package com.caltebex.sns.ui.Family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.FamilyUserBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

public class FamilyUserListAdapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FamilyUserBean> userList;
    private Context context;
    private ViewHolder viewHolder;
    private OnItemPosition onItemPosition;

    public FamilyUserListAdapterAdapter(Context context, List<FamilyUserBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_family_user_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        FamilyUserBean bean = userList.get(position);

        GlideUtils.loadRoundedCorner(context,bean.getHeadImgUrl(),viewHolder.ivPatriarchHead);
        viewHolder.tvPatriarchName.setText(bean.getNickName());
        // Adding an empty string makes setText receive text rather than an int resource id, so an
        // age of 25 shows as "25".
        viewHolder.tvAge.setText(bean.getAge()+"");
        // Only sex value 2 selects the woman background and icon. Every other value, including 0
        // and unknown codes, uses the man drawables.
        if(bean.getSex() == 2){
            viewHolder.llSexAndAge.setBackgroundResource(R.drawable.bg_woman);
            viewHolder.ivSex.setImageResource(R.drawable.ic_sex_woman);
        }else {
            viewHolder.llSexAndAge.setBackgroundResource(R.drawable.bg_man);
            viewHolder.ivSex.setImageResource(R.drawable.ic_sex_man);
        }
        // The contribution label is followed by the total prestige, and the level reads "LV." plus
        // the grade, so grade 4 shows "LV.4".
        viewHolder.tvContribution.setText("贡献值："+bean.getTotalPrestige());
        viewHolder.tvFamilyLevel.setText("LV."+bean.getGrade());
        // Both branches set the visibility, so a recycled row does not keep the marker from its
        // previous member.
        if(bean.getStatus() == 1){
            viewHolder.ivGag.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivGag.setVisibility(View.GONE);
        }
        bean.getUid();
        viewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Only the position from this bind is reported. The section adapters pair it with
                // the list for their section.
                onItemPosition.onClick(position);
            }
        });

    }

    public void setOnItemPosition(OnItemPosition onItemPosition) {
        this.onItemPosition = onItemPosition;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private ImageView ivPatriarchHead;
        private TextView tvPatriarchName;
        private LinearLayout llSexAndAge;
        private ImageView ivSex;
        private TextView tvAge;
        private TextView tvContribution;
        private TextView tvFamilyLevel;
        private ImageView ivGag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root);
            ivPatriarchHead = itemView.findViewById(R.id.iv_patriarch_head);
            tvPatriarchName = itemView.findViewById(R.id.tv_patriarch_name);
            llSexAndAge = itemView.findViewById(R.id.ll_sex_and_age);
            ivSex = itemView.findViewById(R.id.iv_sex);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvContribution = itemView.findViewById(R.id.tv_contribution);
            tvFamilyLevel = itemView.findViewById(R.id.tv_family_level);
            ivGag = itemView.findViewById(R.id.iv_gag);
        }
    }

    public interface OnItemPosition {
        void onClick(int itemPosition);
    }
}
