/*
 * Binds a list of comment entries to rows showing avatar, nickname and text. A delete icon appears
 * only on comments whose uid equals myUid. Clicking that icon passes the comment's udcid to the
 * onDeleteCommentClick callback given at construction, so the deletion itself is left to the
 * caller. The list is held by reference, and its size drives getItemCount.
 */
package com.caltebex.sns.ui.UserInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.DynamicDetailBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

public class DynamicCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DynamicDetailBean.CommentsEntity> dynamicBeanList;
    /**
     * Holds only the most recently bound holder; it is overwritten on every bind.
     */
    private ViewHolder viewHolder;
    private DynamicCommentAdapter.onDeleteCommentClick onDeleteCommentClick;
    private int uid;
    private int myUid;

    public DynamicCommentAdapter(Context context, int myUid, int uid, List<DynamicDetailBean.CommentsEntity> dynamicBeanList, DynamicCommentAdapter.onDeleteCommentClick onDeleteCommentClick) {
        this.context = context;
        this.uid = uid;
        this.myUid = myUid;
        this.dynamicBeanList = dynamicBeanList;
        this.onDeleteCommentClick = onDeleteCommentClick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder = ((ViewHolder) holder);
        GlideUtils.load(context, dynamicBeanList.get(position).getHeadImgUrl(), viewHolder.ivUserHead);
        viewHolder.tvUserNickname.setText(dynamicBeanList.get(position).getNickName());
        viewHolder.tvComment.setText(dynamicBeanList.get(position).getContent());

        //判断这个评论用户id和当前用户id.
        //如果当前用户id和评论这个动态的用户id相同,则显示删除评论按钮.
        if (myUid == dynamicBeanList.get(position).getUid()) {
            viewHolder.ivDeleteComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDeleteComment.setVisibility(View.GONE);
        }


        // A new listener replaces the old one on each bind and captures this bind's position. The
        // udcid is read from the list at click time.
        viewHolder.ivDeleteComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                onDeleteCommentClick.deleteId( dynamicBeanList.get(position).getUdcid());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dynamicBeanList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserHead;
        TextView tvUserNickname,tvComment;
        LinearLayout llUserInfo,ll_comment;
        ImageView ivDeleteComment;
        TextView tv_comment_num,tv_praise_num;
        public ViewHolder(View itemView) {
            super(itemView);
            ivUserHead = itemView.findViewById(R.id.iv_user_head);
            tvUserNickname = itemView.findViewById(R.id.tv_user_nickname);
            ivDeleteComment = (ImageView) itemView.findViewById(R.id.iv_delete_comment);
            llUserInfo = itemView.findViewById(R.id.ll_user_info);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Callback through which the adapter hands off a delete request, receiving the comment's
     * udcid.
     */
    public interface onDeleteCommentClick {
        void deleteId(int deleteId);
    }
}
