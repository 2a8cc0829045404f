/*
 * Renders gift chat messages from JSON content holding giftName, price and imgUrl. newView
 * inflates the gift bubble and caches its two text views and image view. bindView chooses the
 * background and wording by message direction, fills in the price and loads the gift image through
 * GlideUtils. bindView also writes the direction into the isSend field, which getContentSummary
 * reads. As a result, the summary wording follows the last message bound by this instance rather
 * than the one being summarized.
 */
package com.caltebex.sns.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.im.message.GiftMessage;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers for GiftMessage content with read state shown and no progress indicator.
 */
@ProviderTag(messageContent = GiftMessage.class, showProgress = false, showReadState = true)
public class GiftMessageItemProvider extends IContainerItemProvider.MessageProvider<GiftMessage> {
    /**
     * Written by bindView on each successful parse and read by getContentSummary; one provider
     * instance serves every gift message, so this holds only the last bound direction.
     */
    private boolean isSend;

    @Override
    public void bindView(View view, int i, GiftMessage giftMessage, UIMessage uiMessage) {
        ViewHolder tag = (ViewHolder) view.getTag();

        String content = giftMessage.getContent();
        KLog.i("---GiftMessageItemProvider", giftMessage.getContent());


        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);



            // The background goes on the whole item view, not only the text view.
            if(uiMessage.getMessageDirection()==Message.MessageDirection.SEND){
                //是自己发的送出礼物
                view.setBackgroundResource(R.drawable.ic_bubble_right_gift);
                tag.contentTv.setText("送出礼物" +jsonObject.getString("giftName"));
                isSend = true;
            }else{
                //别人发的收到礼物
                view.setBackgroundResource(R.drawable.ic_bubble_left_gift);
                tag.contentTv.setText("收到礼物" +jsonObject.getString("giftName") );
                isSend = false;
            }
            // price is read with getString, so a JSON number such as 520 is turned into text and
            // shows as "价值520钻石".
            tag.priceTv.setText("价值" +jsonObject.getString("price") + "钻石");

            // imgUrl is required; a missing key throws before the image loads and lands in the
            // catch block.
            GlideUtils.load(view.getContext(),jsonObject.getString("imgUrl"),tag.mImageView);

        } catch (JSONException e) {
            // A missing giftName, price or imgUrl ends here, and only the main text is replaced.
            tag.contentTv.setText("消息无法显示");
        }



    }

    @Override
    public Spannable getContentSummary(GiftMessage giftMessage) {
        try {
            String content = giftMessage.getContent();
            JSONObject jsonObject = new JSONObject(content);
            // For a gift named Rose, this gives "送出礼物Rose" when isSend is true and "收到礼物Rose"
            // otherwise.
            if(isSend){
                return new SpannableString("送出礼物" +jsonObject.getString("giftName"));
            }else{
                return new SpannableString("收到礼物" +jsonObject.getString("giftName"));
            }
        } catch (JSONException e) {
            // The fallback uses the sent wording whatever the direction.
            return new SpannableString("送出礼物");
        }

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        // Passing false for attachToRoot leaves it to the kit to add the view to its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_gift_message, viewGroup, false);
        ViewHolder tag = new ViewHolder();
        tag.contentTv= (TextView) view.findViewById(R.id.tv_gift_message);
        tag.mImageView = (ImageView)view.findViewById(R.id.iv_gift_image);
        tag.priceTv = (TextView)view.findViewById(R.id.tv_gift_price);


        view.setTag(tag);
        return view;
    }

    @Override
    public void onItemClick(View view, int i, GiftMessage giftMessage, UIMessage uiMessage) {

    }

    private class ViewHolder {
        TextView contentTv;
        ImageView mImageView;
        TextView priceTv;
    }
}
