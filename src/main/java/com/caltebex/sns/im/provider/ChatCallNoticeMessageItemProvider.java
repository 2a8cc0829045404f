/*
 * Renders a ChatCallNoticeMessage as a text notice with audio and video call buttons. bindView
 * parses the JSON content for the display text and for the user to call. It then wires both
 * buttons to start a one-to-one call with that user through RongCallKit. getContentSummary reuses
 * the same text for the conversation list, and tapping the item itself does nothing.
 */
package com.caltebex.sns.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.im.message.ChatCallNoticeMessage;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Portrait and progress are hidden, so the item shows only the notice layout; read state stays
 * enabled.
 */
@ProviderTag(messageContent = ChatCallNoticeMessage.class,
        showReadState = true,
        showProgress = false,
        showPortrait = false)
public class ChatCallNoticeMessageItemProvider extends IContainerItemProvider.MessageProvider<ChatCallNoticeMessage> {

    @Override
    public void bindView(View v, int position, ChatCallNoticeMessage content, UIMessage data) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        String contentStr = content.getContent();
        // Both keys are required: if either is missing, getString throws and the item shows the
        // update-version fallback text instead.
        try {
            JSONObject jsonObject1 = new JSONObject(contentStr);
            String txt = jsonObject1.getString("txt");
            String targetUserId = jsonObject1.getString("targetUserId");

            viewHolder.tvContent.setText(txt);
            KLog.i("通话：" + content.toString());

            // Listeners are created on each bind so they capture this message's targetUserId,
            // replacing any listeners left by a previous message on a recycled view.
            viewHolder.llAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click to the applog tracker before acting on it.
                    Tracker.onClick(v);
                    RongCallKit.startSingleCall(viewHolder.llItem.getContext(),targetUserId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                }
            });

            viewHolder.llVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // A video call starts only while the IM client reports CONNECTED; otherwise
                    // the tap is ignored with no feedback, while the audio button above has no
                    // such check.
                    if(RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
                        RongCallKit.startSingleCall(viewHolder.llItem.getContext(), targetUserId,RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }

                }
            });

        }catch (JSONException e) {
            viewHolder.tvContent.setText("该消息无法显示，请更新版本");
            viewHolder.llAudio.setOnClickListener(null);
            viewHolder.llVideo.setOnClickListener(null);
        }

    }

    @Override
    public Spannable getContentSummary(ChatCallNoticeMessage data) {
        // Falls back to a fixed text when the content is not valid JSON or has no txt key.
        try {
            String content = data.getContent();
            JSONObject jsonObject = new JSONObject(content);
            String txt = jsonObject.getString("txt");

            return new SpannableString(txt);
        } catch (JSONException e) {
            return new SpannableString("该消息无法显示");
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_call_notice, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.llItem = view.findViewById(R.id.cl_item);
        holder.tvContent = view.findViewById(R.id.tv_content);
        holder.llAudio = view.findViewById(R.id.ll_audio);
        holder.llVideo = view.findViewById(R.id.ll_video);
        view.setTag(holder);

        return view;
    }

    @Override
    public void onItemClick(View view, int position, ChatCallNoticeMessage content, UIMessage uiMessage) {
    }

    private class ViewHolder {
        LinearLayout llItem;
        TextView tvContent;
        LinearLayout llAudio;
        LinearLayout llVideo;
    }
}
