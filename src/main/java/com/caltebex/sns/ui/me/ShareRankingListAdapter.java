/*
 * Fills a RecyclerView with ranking entries, one row per ListEntity in list order. Each row shows
 * a rank number of position plus one, the head image, nickname and invite count. The first three
 * ranks get a medal background. The list is used by reference, and the row count always equals its
 * size.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.RankingBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

/**
 * 排行榜列表数据适配器
 */


public class ShareRankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RankingBean.ListEntity> list;
    private Context context;
    /**
     * Holds whichever holder was last created or bound. Each method assigns it before use, so no
     * state carries over between calls.
     */
    private ViewHolder viewHolder;
    private int intFragmentPosition;

    public ShareRankingListAdapter(Context context,List<RankingBean.ListEntity> list,int intFragmentPosition) {
        this.context = context;
        this.list=list;
        this.intFragmentPosition=intFragmentPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_ranking_list, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        viewHolder = (ViewHolder) holder;
        // Rank is position plus one. For example, position 4 shows "5".
        viewHolder.tvRankingNum.setText((position+1)+"");
        // Positions 0, 1 and 2 get the first, second and third place backgrounds. Any later
        // position gets none.
        switch (position){
            case 0:
                viewHolder.tvRankingNum.setBackground(context.getResources().getDrawable(R.mipmap.icon_ranking_one));
                break;
            case 1:
                viewHolder.tvRankingNum.setBackground(context.getResources().getDrawable(R.mipmap.icon_ranking_two));
                break;
            case 2:
                viewHolder.tvRankingNum.setBackground(context.getResources().getDrawable(R.mipmap.icon_ranking_three));
                break;
            default:
                // The background must be cleared because a recycled holder may still show a medal
                // from a top-three row.
                viewHolder.tvRankingNum.setBackground(null);
                break;
        }
        GlideUtils.loadRounded(context,list.get(position).getHeadImgUrl(),viewHolder.ivHead);
        viewHolder.tvID.setText(list.get(position).getNickName());
        // The invite count goes into the view named tvMoney.
        viewHolder.tvMoney.setText(""+list.get(position).getInviteNum());
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRankingNum,tvID,tvInvitationNum,tvMoney,tv_text1;
        ImageView ivHead;
        public ViewHolder(View itemView) {
            super(itemView);
            tvRankingNum = itemView.findViewById(R.id.tv_ranking_num);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvID = itemView.findViewById(R.id.tv_ID);
            tvInvitationNum = itemView.findViewById(R.id.tv_invitation_num);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tv_text1 = itemView.findViewById(R.id.tv_text1);
        }
    }
}
