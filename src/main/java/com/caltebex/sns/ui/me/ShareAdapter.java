/*
 * Supplies rows for a list of share options. Each row shows a ShareBean's title, description and
 * icon. One row is drawn with a blue background to mark it as selected. The highlight follows
 * intSelectPosition, which changeSelected updates before redrawing the list.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.http.model.ShareBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import java.util.List;

/**
 * 分享的类型列表数据适配器
 */

public class ShareAdapter extends BaseAdapter {
    private List<ShareBean> shareBeanList;
    /**
     * Starts at 0, so the first row is highlighted until changeSelected picks another.
     */
    private int intSelectPosition= 0;
    public Context context;

    public ShareAdapter(Context context, List<ShareBean> shareBeanList) {
        this.context = context;
        this.shareBeanList=shareBeanList;
    }

    @Override
    public int getCount() {
        return shareBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item. Rows are read from shareBeanList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only when there is no view to reuse. Otherwise it
        // takes the holder back from the view's tag.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_list, null);
            viewHolder.tvShareTitle = convertView.findViewById(R.id.tv_share_title);
            viewHolder.tvShareContent = convertView.findViewById(R.id.tv_share_content);
            viewHolder.ivShareIcon = convertView.findViewById(R.id.iv_share_icon);
            viewHolder.llShareType = convertView.findViewById(R.id.ll_share_type);
            convertView.setTag(viewHolder);
         }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        if(intSelectPosition==position){
            viewHolder.llShareType.setBackgroundResource(R.drawable.button_blue);
        }else{
            // The background must be cleared because a reused view may still carry the highlight
            // from another position.
            viewHolder.llShareType.setBackground(null);
        }

        viewHolder.tvShareTitle.setText(shareBeanList.get(position).getTitle());
        viewHolder.tvShareContent.setText(shareBeanList.get(position).getDesc());
        GlideUtils.load750X(context,shareBeanList.get(position).getIcon(),viewHolder.ivShareIcon);
        return convertView;
    }

    static class ViewHolder {
        TextView tvShareTitle;
        TextView tvShareContent;
        LinearLayout llShareType;
        ImageView ivShareIcon;
    }

    public void changeSelected(int position) { //刷新方法
        // Calling it with the current position does nothing, so it does not redraw the list for no
        // change.
        if(position != intSelectPosition){
            intSelectPosition = position;
            notifyDataSetChanged();
        }
    }
}
