// Stand-in for RongCloud IMKit (vendor SDK, not served): the conversation-list row of a conversation: title,
// time, last message summary, unread count, do-not-disturb and sent-state marks.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    protected class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;

        protected ViewHolder() {
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_base_conversation, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.rc_conversation_title);
        holder.time = view.findViewById(R.id.rc_conversation_time);
        holder.content = view.findViewById(R.id.rc_conversation_content);
        holder.notificationBlockImage = view.findViewById(R.id.rc_conversation_msg_block);
        holder.readStatus = view.findViewById(R.id.rc_conversation_status);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(data.getUIConversationTitle());
        long time = data.getUIConversationTime();
        holder.time.setText(time > 0 ? DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS) : "");
        holder.content.setText(data.getConversationContent());
        holder.notificationBlockImage.setVisibility(
                data.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? View.VISIBLE : View.GONE);
        holder.readStatus.setVisibility(data.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        TextView unread = view.findViewById(R.id.rc_unread_message);
        if (unread != null) {
            int n = data.getUnReadMessageCount();
            unread.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
            unread.setText(n > 99 ? "99+" : String.valueOf(n));
        }
        ImageView portrait = view.findViewById(R.id.rc_conversation_portrait);
        Uri icon = data.getIconUrl();
        if (portrait != null && icon != null) {
            Glide.with(view.getContext()).load(icon).into(portrait);
        }
    }
}
