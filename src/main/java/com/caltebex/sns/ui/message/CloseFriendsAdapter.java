/*
 * Binds close-friend entries to rows showing avatar, name, intimacy value, location, last time,
 * area tag and unreplied count, and fills in a preview of the latest chat message with each
 * friend. Tapping a row opens a private conversation with that friend. The preview comes from an
 * asynchronous fetch of the single latest message. A tag on the preview text view holds the user
 * id, so the callback can drop results meant for an earlier binding of a recycled row. The
 * message's object name decides how the preview is worded, and some types are parsed as JSON.
 */
package com.caltebex.sns.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.caltebex.sns.data.http.model.CloseFriendBean;
import com.caltebex.sns.im.message.ChatNoticeMessage;
import com.caltebex.sns.im.message.FreeTextMessage;
import com.caltebex.sns.im.message.GiftMessage;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.DateUtils;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloseFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据源
     */
    private List<CloseFriendBean.ListEntity> list;

    private List<TextView> textViewList = new ArrayList<>();
    public static final String TAG = "--CloseFriendsAdapter";

    public CloseFriendsAdapter(Context context, List<CloseFriendBean.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_close_friend, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        GlideUtils.loadRoundedCorner(context, list.get(position).getHeadImgUrl(), viewHolder.ivHead);
        viewHolder.tvNickname.setText(list.get(position).getNickName());
        // Concatenated with an empty string to turn the numeric value into text.
        viewHolder.tvIntimacyNum.setText("" + list.get(position).getFriendly());
        // The city is appended only when a province exists; otherwise the address is cleared so
        // recycled rows do not keep old text.
        if (!TextUtils.isEmpty(list.get(position).getProvince()))
            viewHolder.tvAddress.setText(list.get(position).getProvince() + list.get(position).getCity());
        else
            viewHolder.tvAddress.setText("");
        if (list.get(position).getLastTime() != null){
            // lastTime is parsed with the yyyy-MM-dd HH:mm:ss pattern by getDate and then
            // formatted by DateUtils.getAutoTimeNew.
            viewHolder.tvLastTime.setText(DateUtils.getAutoTimeNew(getDate(list.get(position).getLastTime())));
        } else {
            viewHolder.tvLastTime.setText("");
        }

        if (TextUtils.isEmpty(list.get(position).getAreaMsg())){
            viewHolder.tvTag.setVisibility(View.GONE);
        }else {
            viewHolder.tvTag.setVisibility(View.VISIBLE);
            viewHolder.tvTag.setText(list.get(position).getAreaMsg());
        }

        // The badge shows only for a positive count, but its text is set either way.
        if (list.get(position).getUnReplayMsg() > 0){
            viewHolder.tvSysNum.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvSysNum.setVisibility(View.GONE);
        }

        viewHolder.tvSysNum.setText(""+list.get(position).getUnReplayMsg());

        String userId = list.get(position).getUserId();
        Log.i(TAG,"用户ID："+userId);
        // 获取历史消息记录（RongLib集成）
        TextView textView = viewHolder.tv_message_content;
        // Cleared before the fetch so a recycled row does not show another friend's preview. It
        // stays empty when the fetch fails or the message type is not handled.
        textView.setText("");
        textView.setTag(userId);
        viewHolder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // position was captured at bind time; this check avoids an index error if the list
                // has shrunk since then.
                if (position >= list.size()){
                    return;
                }
                // Opens a private conversation keyed by the friend's user id and titled with the
                // nickname.
                RongIM.getInstance().startConversation(
                        context,
                        Conversation.ConversationType.PRIVATE,
                        userId,
                        list.get(position).getNickName());
            }
        });

        // Requests only the 1 latest message of the private conversation with this user.
        RongIM.getInstance()
                .getLatestMessages(Conversation.ConversationType.PRIVATE, userId, 1, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Compares against the user id stored in the tag at bind time. A different
                        // tag means the row was rebound, so the result is ignored.
                        if (!TextUtils.equals(userId, (String) textView.getTag())) {
                            return;
                        }
                        if (messages != null && messages.size() > 0) {
                            MessageContent content = messages.get(0).getContent();
                            // The object name identifies the message type; names not listed below
                            // leave the preview empty.
                            switch (messages.get(0).getObjectName()) {
                                case "RC:TxtMsg":
                                    textView.setText("消息记录：" + ((TextMessage) content).getContent());
                                    break;
                                case "RC:ImgMsg":
                                    textView.setText("消息记录：" + "[图片]");
                                    break;
                                case "RC:HQVCMsg":
                                    textView.setText("消息记录：" + "[语音消息]");
                                    break;
                                case "TT:FreeTextMsg":
                                    textView.setText("消息记录：" + ((FreeTextMessage) content).getContent());
                                    break;
                                case "TT:GiftMsg":
                                    try {
                                        // Gift content is a JSON string, and its giftName is
                                        // shown. Whether it is worded as received or sent depends
                                        // on whether getUserSex() returns 2. A missing field or
                                        // bad JSON is only logged.
                                        JSONObject jsonObject = new JSONObject(((GiftMessage) content).getContent());
                                        if (SnsRepository.getInstance().getUserSex() == 2) {
                                            textView.setText("消息记录：" +"收到礼物："+ jsonObject.getString("giftName"));
                                        } else {
                                            textView.setText("消息记录：" + "送出礼物："+jsonObject.getString("giftName"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "RC:VSTMsg":
                                    // A media type value of 1 is shown as a voice call; every
                                    // other value is shown as a video call.
                                    if (((CallSTerminateMessage) content).getMediaType().getValue() == 1) {
                                        textView.setText("消息记录：" + "[语音通话]");
                                    } else {
                                        textView.setText("消息记录：" + "[视屏通话]");
                                    }
                                    break;
                                case "TT:ChatNoticeMsg":
                                    try {
                                        JSONObject jsonObject = new JSONObject(((ChatNoticeMessage) content).getContent());
                                        // Joins the text field of each object in the data array in
                                        // order. For example, entries with texts A and B give AB.
                                        JSONArray data = jsonObject.getJSONArray("data");
                                        String textString = "";
                                        for (int i = 0; i < data.length(); i++) {
                                            jsonObject = data.getJSONObject(i);
                                            textString += jsonObject.getString("text");
                                        }
                                        textView.setText("消息记录：" + "[通知消息]" + textString);
                                    } catch (JSONException e) {
                                        // A parse failure only prints the stack trace and leaves
                                        // the preview empty.
                                        e.printStackTrace();
                                    }

                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private ViewHolder viewHolder;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clItem;
        ImageView ivHead;
        TextView tvNickname;
        TextView tvTag;
        TextView tvIntimacyNum;
        TextView tvAddress;
        TextView tvLastTime;
        TextView tv_message_content;
        TextView tvSysNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clItem = itemView.findViewById(R.id.cl_item);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvIntimacyNum = itemView.findViewById(R.id.tv_intimacy_num);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvLastTime = itemView.findViewById(R.id.tv_last_time);
            tv_message_content = itemView.findViewById(R.id.tv_message_content);
            tvSysNum = itemView.findViewById(R.id.tv_sys_num);
        }
    }

    /**
     * Parses the yyyy-MM-dd HH:mm:ss form in the default time zone. It returns null for any string
     * that does not match, and for null input, because every exception is caught.
     */
    public Date getDate(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(strDate);
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Formats epoch milliseconds in the same pattern that getDate reads, using the default time
     * zone.
     */
    public static String getDateToString(long l) {
        Date date = new Date(l);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(date);
    }
}
