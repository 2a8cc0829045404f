/*
 * Shows the comments on a post as a RecyclerView list. Each row gets a rounded avatar loaded
 * through GlideUtils, the commenter's nickname and the comment text, all read from the
 * DynamicListBean at that position. The adapter keeps the list object it was given and changes it
 * in place. addList appends and then redraws every row, while clearList only empties the list and
 * leaves the redraw to a later notify.
 */
package com.caltebex.sns.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.DynamicListBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

public class DynamicCommentListAdapter extends RecyclerView.Adapter<DynamicCommentListAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list object, not a copy. getItemCount and binding read it directly, so
     * changes made from outside show only after a notify call.
     */
    private List<DynamicListBean> list;

    public DynamicCommentListAdapter(Context context, List<DynamicListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicListBean dynamicListBean = list.get(position);
        // The avatar, nickname and text are all reset on every bind, so a recycled row never keeps
        // the previous comment's content.
        GlideUtils.loadRoundedCorner(context,dynamicListBean.getHeadImgUrl(),holder.iv_head);
        holder.tv_nick_name.setText(dynamicListBean.getNickName());
        holder.tv_comment_content.setText(dynamicListBean.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_nick_name;
        private TextView tv_comment_content;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
        }
    }

    /**
     * 追加数据并刷新列表
     */
    public void addList(List<DynamicListBean> dynamicListBeanList) {
        list.addAll(dynamicListBeanList);
        // This rebinds every row, not just the appended range, so existing rows redraw too.
        notifyDataSetChanged();
    }


    /**
     * 清空数据
     */
    public void clearList(){
        // No notify is sent here. A following addList call redraws the list through its
        // notifyDataSetChanged.
        list.clear();
    }
}
