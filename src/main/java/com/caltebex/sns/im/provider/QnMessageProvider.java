/*
 * Supplies the view for QnRtcMessage rows by inflating a gift-message layout and caching its three
 * child views in a ViewHolder stored as the view's tag. bindView only logs the position and the
 * message serialized by Gson, and leaves the inflated views with their layout contents.
 * getContentSummary returns null.
 */
package com.caltebex.sns.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.im.message.QnRtcMessage;
import com.google.gson.Gson;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import me.goldze.mvvmhabit.utils.KLog;

@ProviderTag(messageContent = QnRtcMessage.class, showReadState = false, showProgress = false)
public class QnMessageProvider extends IContainerItemProvider.MessageProvider<QnRtcMessage> {

    private final static String TAG = "SNS--QnMessageProvider";

    private boolean isSend;

    @Override
    public void bindView(View v, int position, QnRtcMessage data, UIMessage message) {
        // A new Gson instance is created on every bind, and the whole message is serialized into
        // the log line.
        KLog.i(TAG, "bindView -> i:" + position + ",qnRtcMessage:" + new Gson().toJson(data));
    }

    @Override
    public Spannable getContentSummary(QnRtcMessage data) {
        // No summary span is produced for this message type.
        return null;
    }

    @Override
    public void onItemClick(View view, int i, QnRtcMessage data, UIMessage uiMessage) {

    }

    private class ViewHolder {
        TextView contentTv;
        TextView priceTv;
        ImageView mImageView;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false, so the caller adds the returned view to the list.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_gift_message, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.contentTv = view.findViewById(R.id.tv_gift_message);
        holder.mImageView = view.findViewById(R.id.iv_gift_image);
        holder.priceTv = view.findViewById(R.id.tv_gift_price);

        // The holder goes in the tag so a later bind can read it from the view it is given.
        view.setTag(holder);
        KLog.i(TAG, "newView -> ...");
        return view;
    }
}
