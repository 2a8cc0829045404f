/*
 * Renders each unanswered-contact entry as a row with avatar, nickname and a count of unanswered
 * messages, reading from the list that NoReplyListActivty owns and refills. Tapping a row converts
 * the entry's uid to a chat user id through the user list service. On success it opens a private
 * conversation with that id, titled with the entry's nickname.
 */
package com.caltebex.sns.ui.message;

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
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.NoReplyBean;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import retrofit2.Call;

public class NoReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NoReplyBean> list;
    /**
     * Each bind overwrites this field with the holder being bound, so it refers to the right row
     * only while onBindViewHolder runs.
     */
    private ViewHolder viewHolder;

    public NoReplyListAdapter(Context context, List<NoReplyBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_reply, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        viewHolder = (ViewHolder) holder;
        GlideUtils.load(context, list.get(position).getHeadImgUrl(), viewHolder.iv_head);

        viewHolder.tv_nick_name.setText(list.get(position).getNickName());
        // An entry whose getMsgNum() is 3 shows "3" followed by the unanswered-message suffix.
        viewHolder.tv_no_reply_num.setText(list.get(position).getMsgNum() + "条未回复消息");

        //去私聊
        viewHolder.cl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The position is captured when the row is bound, so the list can be shorter by
                // the time of the tap. For example, a row bound at position 4 after a refresh to 3
                // entries returns here before any request is sent.
                if (position >= list.size()) {
                    //防止数据越界
                    return;
                }
                final NoReplyBean item = list.get(position);
                Call baseNinevocReponseCall = SnsRepository.getInstance().getUserListService()
                        .uidToUserId(item.getUid());
                SnsRepository.getInstance().execute(baseNinevocReponseCall, new HttpSuccessCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The entry was captured when the request was sent, so changes to the
                        // list while it is in flight do not affect which nickname is used.
                        try {
                            if (item != null) {
                                RongIM.getInstance().startConversation(context,
                                        Conversation.ConversationType.PRIVATE, data,
                                        item.getNickName());
                            }
                        } catch (Exception exception) {

                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout cl_item;
        ImageView iv_head;
        TextView tv_nick_name;
        TextView tv_no_reply_num;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_item = itemView.findViewById(R.id.cl_item);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
            tv_no_reply_num = itemView.findViewById(R.id.tv_no_reply_num);
        }
    }
}
