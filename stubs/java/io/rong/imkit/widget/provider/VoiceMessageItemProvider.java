// Stand-in for RongCloud IMKit (vendor SDK, not served): the row of a voice message; a tap plays it.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;

@ProviderTag(messageContent = HQVoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<HQVoiceMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    @Override
    public void bindView(View v, int position, HQVoiceMessage content, UIMessage message) {
        TextView text = (TextView) v;
        text.setText(message.getMessageDirection() == Message.MessageDirection.SEND
                ? content.getDuration() + "\" ((·)" : "(·)) " + content.getDuration() + "\"");
        text.setBackgroundColor(message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFFB8E0FF : Color.WHITE);
    }

    @Override
    public Spannable getContentSummary(HQVoiceMessage data) {
        return new SpannableString("[语音]");
    }

    @Override
    public void onItemClick(View view, int position, HQVoiceMessage content, UIMessage message) {
        Uri uri = content.getLocalPath() != null && message.getMessageDirection() == Message.MessageDirection.SEND
                ? content.getLocalPath() : content.getMediaUrl();
        if (uri != null) {
            AudioPlayManager.getInstance().startPlay(view.getContext(), uri);
        }
    }
}
