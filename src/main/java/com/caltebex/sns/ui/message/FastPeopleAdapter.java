/*
 * Binds each FastPeopleBean to a row showing an avatar, nickname, unread badge, last time,
 * optional tag and a preview of the latest private-chat message, and opens a private conversation
 * when the row is tapped. The rows come straight from the list the activity owns. onBindViewHolder
 * fills the plain fields at once, then asks RongIM for the single latest message with that user
 * and writes the preview when the asynchronous result arrives. The message's object name picks how
 * the preview is built, and gift and notice payloads are parsed as JSON for their text.
 */
package com.caltebex.sns.ui.message;

import android.content.Context;
import android.text.TextUtils;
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
import com.caltebex.sns.data.http.model.FastPeopleBean;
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
import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "--FastPeopleAdapter";
    private Context context;
    private List<FastPeopleBean> fastPeopleBeanList;

    public FastPeopleAdapter(Context context, List<FastPeopleBean> list) {
        this.context = context;
        fastPeopleBeanList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fast_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Declared final so the click listener below can use it after this method returns.
        final FastPeopleBean bean = fastPeopleBeanList.get(position);
        KLog.i(TAG, "未回复消息数：" + bean.getUnReplayMsg());
        TextView textView = viewHolder.tvMessageContent;
        textView.setTag(bean.getUserId());

        GlideUtils.loadRoundedCorner(context , bean.getHeadImgUrl(),viewHolder.ivHead);
        viewHolder.tvNickname.setText(bean.getNickName());
        // A count above 0 shows the badge: 7 shows "7", while 150 first sets "150" and is then
        // overwritten with "99+". Zero or less hides it.
        if (bean.getUnReplayMsg() > 0) {
            viewHolder.tvSysNum.setVisibility(View.VISIBLE);
            viewHolder.tvSysNum.setText("" + bean.getUnReplayMsg());
            if (bean.getUnReplayMsg() > 99) {
                viewHolder.tvSysNum.setText("99+");
            }

        } else {
            viewHolder.tvSysNum.setVisibility(View.GONE);
        }
        // When last time is null the time view is cleared; otherwise the string goes
        // through getDate and then DateUtils.getAutoTimeNew.
        if (bean.getLastTime() != null) {
            viewHolder.tvLastTime.setText("" + DateUtils.getAutoTimeNew(getDate(bean.getLastTime())));
        } else {
            viewHolder.tvLastTime.setText("");
        }


        // Asks for at most 1 latest message in the private conversation with this user id. The
        // callback runs later, so it skips a text view since rebound to another user.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, bean.getUserId(), 1, new RongIMClient.ResultCallback<List<Message>>() {

            @Override
            public void onSuccess(List<Message> messageList) {
                if (!TextUtils.equals(bean.getUserId(), (String) textView.getTag())) {
                    return;
                }

                // A non-empty result shows the preview view; a null or empty one hides it in the
                // else branch.
                if (messageList != null && messageList.size() > 0) {
                    textView.setVisibility(View.VISIBLE);

                    MessageContent messageContent = messageList.get(0).getContent();

                    // The object name decides the cast and the preview text; each cast assumes the
                    // content class matches that name.
                    switch (messageList.get(0).getObjectName()) {
                        case "RC:TxtMsg": {
                            TextMessage textMessage = (TextMessage) messageContent;
                            textView.setText("" + textMessage.getContent());
                        }
                        break;
                        case "RC:ImgMsg": {
                            textView.setText("[图片]");
                        }
                        break;
                        case "RC:VSTMsg": {
                            // A media type value of 1 shows the voice-call label, and any other
                            // value shows the video-call label.
                            if (((CallSTerminateMessage) messageContent).getMediaType().getValue() == 1) {
                                textView.setText("[语音通话]");
                            } else {
                                textView.setText("[视屏通话]");
                            }


                        }
                        break;
                        case "TT:FreeTextMsg": {
                            FreeTextMessage freeTextMessage = (FreeTextMessage) messageContent;
                            textView.setText("" + freeTextMessage.getContent());

                        }
                        break;
                        // 礼物消息
                        case "TT:GiftMsg": {
                            // The gift content is a JSON string whose giftName is shown. A user
                            // sex of 2 gets the received-gift prefix, and anything else gets the
                            // sent-gift prefix.
                            try {
                                GiftMessage giftMessage = (GiftMessage) messageContent;
                                JSONObject jsonObject = new JSONObject(giftMessage.getContent());

                                if (SnsRepository.getInstance().getUserSex() == 2) {
                                    textView.setText("收到礼物：" + jsonObject.getString("giftName"));
                                } else {
                                    textView.setText("送出礼物：" + jsonObject.getString("giftName"));
                                }

                            } catch (JSONException e) {
                                // A parse failure is only printed, and the preview keeps its
                                // earlier text.
                                e.printStackTrace();
                            }
                        }
                        break;


                        case "RC:HQVCMsg": {
                            textView.setText("[语音消息]");

                        }
                        break;
                        // The notice content is JSON with a data array, and the text of each
                        // element is joined in order; for example, elements "A" and "B" show as
                        // the notice label followed by "AB".
                        case "TT:ChatNoticeMsg": { // 通知消息
                            try {
                                ChatNoticeMessage noticeMessage = (ChatNoticeMessage) messageContent;
                                JSONObject jsonObject = new JSONObject(noticeMessage.getContent());
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                String contentString = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String content = jsonObject1.getString("text");
                                    contentString = contentString + content;

                                }

                                textView.setText("[通知消息]" + contentString);
                            } catch (JSONException e) {
                                // A missing key or malformed JSON is printed, and the preview text
                                // stays unchanged.
                                e.printStackTrace();
                            }

                        }
                        break;
                        // Any other object name leaves the preview visible with whatever text it
                        // already had.
                        default: {

                        }
                        break;
                    }

                } else {
                    textView.setVisibility(View.GONE);
                }

            }

            // Errors are ignored, so the preview keeps its earlier state.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });


        // A tap opens a RongIM private conversation with this user, titled with the nickname.
        viewHolder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.getUserId(), bean.getNickName());
            }
        });

        KLog.i(TAG, "亲密好友标签：" + bean.getAreaMsg());
        // A null or empty area message hides the tag.
        if (TextUtils.isEmpty(bean.getAreaMsg())) {
            viewHolder.tvTag.setVisibility(View.GONE);
        } else {
            viewHolder.tvTag.setVisibility(View.VISIBLE);
            viewHolder.tvTag.setText(bean.getAreaMsg());
        }

    }


    /**
     * Parses the pattern "yyyy-MM-dd HH:mm:ss" with a new formatter on each call and returns null
     * when parsing fails.
     */
    public Date getDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            // unparsable time yields null
        }
        return date;
    }

    @Override
    public int getItemCount() {
        // Sized from the activity's shared list, so it changes whenever the activity refills that
        // list.
        return fastPeopleBeanList.size();
    }

    /**
     * Caches the view lookups for one row so binding doesn't search the layout again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clItem;
        private ImageView ivHead;
        private TextView tvNickname;
        private TextView tvTag;
        private TextView tvLastTime;
        private TextView tvMessageContent;
        private TextView tvSysNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            clItem = itemView.findViewById(R.id.cl_item);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvLastTime = itemView.findViewById(R.id.tv_last_time);
            tvSysNum = itemView.findViewById(R.id.tv_sys_num);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
        }
    }
}
