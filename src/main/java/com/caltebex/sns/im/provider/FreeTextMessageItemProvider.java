package com.caltebex.sns.im.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltebex.sns.im.message.FreeTextMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 免费文字消息（搭讪卡片发出的文字），按普通文字消息显示
 */
@ProviderTag(messageContent = FreeTextMessage.class, showReadState = true)
public class FreeTextMessageItemProvider extends IContainerItemProvider.MessageProvider<FreeTextMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(15);
        return textView;
    }

    @Override
    public void bindView(View v, int position, FreeTextMessage content, UIMessage message) {
        TextView textView = (TextView) v;
        textView.setText(content.getContent());
        textView.setBackgroundColor(message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFFB8E0FF : Color.WHITE);
    }

    @Override
    public Spannable getContentSummary(FreeTextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, FreeTextMessage content, UIMessage message) {
    }
}
