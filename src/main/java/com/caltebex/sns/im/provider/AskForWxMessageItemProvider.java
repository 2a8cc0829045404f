/*
 * Renders one AskForWxMessage as a chat item and opens its order screen on tap. newView inflates
 * the layout and caches its sub-views in a ViewHolder tag. bindView reads the JSON content, shows
 * either the right (sent) or the left (received) bubble, and fills both with the same title,
 * description, icon and status text, chosen by orderState. onItemClick reads only orderId from the
 * same JSON and starts AskForWxStateActivity with it as an int extra.
 */
package com.caltebex.sns.im.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltebex.sns.R;
import com.caltebex.sns.im.message.AskForWxMessage;
import com.caltebex.sns.ui.askForWx.AskForWxStateActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = AskForWxMessage.class)
public class AskForWxMessageItemProvider extends IContainerItemProvider.MessageProvider<AskForWxMessage> {
    static String TAG = "SNS--AskForWxMessageItemProvider";
    boolean isSend;

    @Override
    public void bindView(View v, int position, AskForWxMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        String contentJson = content.getContent();
        String orderId = "";
        String messageTitle = "";
        String messageDsc = "";
        String messageIcon = "";
        int orderState = 0;
        // getString and getInt throw on the first missing key, so fields read before it keep their
        // parsed values and the rest keep the defaults above; for example, a missing orderState
        // leaves it at 0.
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            orderId = jsonObject.getString("orderId");
            messageTitle = jsonObject.getString("messageTitle");
            messageIcon = jsonObject.getString("messageIcon");
            messageDsc = jsonObject.getString("messageDsc");
            orderState = jsonObject.getInt("orderState");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String title = "";
        // Item views are recycled between messages, so both branches set the visibility of both
        // bubbles explicitly; only one is shown, but both are filled below.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            title = "送出";
            isSend = true;
            holder.clRightMessage.setVisibility(View.VISIBLE);
            holder.clLeftMessage.setVisibility(View.GONE);

        } else {
            title = "收到";
            isSend = false;
            holder.clRightMessage.setVisibility(View.GONE);
            holder.clLeftMessage.setVisibility(View.VISIBLE);

        }
        String messageState ="";
        // The status text comes from the message's expansion map rather than from the JSON
        // content; with no expansion, the fixed fallback text is shown.
        Map<String,String> cacheMap = message.getMessage().getExpansion();
        if (cacheMap != null){
             messageState = cacheMap.get("status");
        } else {
            messageState = "未处理";
        }

        //已同意和已拒绝的消息标题不带收发前缀
        String titlePrefix = "";
        // orderState 0 loads the remote icon and formats the description as a value, so messageDsc
        // "50" becomes "价值50钻石". States 1 and 2 use local icons, and 2 also hides and clears the
        // description. Any other value keeps the prefix but clears the description.
        switch (orderState) {
            case 0:
                GlideUtils.loadRounded250X(v.getContext(), messageIcon,holder.ivRightIcon);
                GlideUtils.loadRounded250X(v.getContext(), messageIcon,holder.ivLeftIcon);
                holder.tvRightDsc.setVisibility(View.VISIBLE);
                holder.tvLeftDsc.setVisibility(View.VISIBLE);
                messageDsc = "价值" + messageDsc+"钻石";
                titlePrefix = title;
                break;
            case 1:
                holder.ivRightIcon.setImageResource(R.mipmap.icon_agree_wx);
                holder.ivLeftIcon.setImageResource(R.mipmap.icon_agree_wx);
                holder.tvRightDsc.setVisibility(View.VISIBLE);
                holder.tvLeftDsc.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.ivRightIcon.setImageResource(R.mipmap.icon_refuse_wx);
                holder.ivLeftIcon.setImageResource(R.mipmap.icon_refuse_wx);
                holder.tvRightDsc.setVisibility(View.GONE);
                holder.tvLeftDsc.setVisibility(View.GONE);
                messageDsc="";
                break;
            default:
                messageDsc = "";
                titlePrefix = title;
                break;
        }
        //渲染消息内容
        holder.tvRightTitle.setText(titlePrefix + messageTitle);
        holder.tvLeftTitle.setText(titlePrefix + messageTitle);
        holder.tvRightDsc.setText(messageDsc);
        holder.tvLeftDsc.setText(messageDsc);

        //渲染操作结果
        holder.tvMessageLeftState.setText(messageState);
        holder.tvMessageRightState.setText(messageState);
    }

    @Override
    public Spannable getContentSummary(AskForWxMessage data) {
        // The conversation list shows this fixed summary for every such message without reading
        // its content.
        return new SpannableString("[查看微信]消息");
    }

    @Override
    public void onItemClick(View view, int position, AskForWxMessage content, UIMessage message) {
        Context context = view.getContext();
        String contentJson = content.getContent();
        String orderId = "";
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            orderId = jsonObject.getString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // orderId arrives as a string in the JSON and is converted here so it can be passed as an
        // int extra under the key intOrderId.
        int intOrderId;
        try {
            intOrderId = Integer.parseInt(orderId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(context, AskForWxStateActivity.class);
        intent.putExtra("intOrderId", intOrderId);
        context.startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The view is inflated with attachToRoot false so the list container adds the item itself.
        // The holder stored as the tag is what bindView casts back, so every view that bindView
        // receives must come from here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ask_for_wx_message, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.ll_item = view.findViewById(R.id.cl_item);

        holder.clLeftMessage = view.findViewById(R.id.cl_left_message);
        holder.ivLeftIcon = view.findViewById(R.id.iv_left_icon);
        holder.tvLeftTitle = view.findViewById(R.id.tv_left_title);
        holder.tvLeftDsc = view.findViewById(R.id.tv_left_dsc);
        holder.tvMessageLeftState = view.findViewById(R.id.tv_message_left_state);

        holder.clRightMessage = view.findViewById(R.id.cl_right_message);
        holder.ivRightIcon = view.findViewById(R.id.iv_right_icon);
        holder.tvRightTitle = view.findViewById(R.id.tv_right_title);
        holder.tvRightDsc = view.findViewById(R.id.tv_right_dsc);
        holder.tvMessageRightState = view.findViewById(R.id.tv_message_right_state);

        view.setTag(holder);
        return view;
    }

    /**
     * Holds paired left and right copies of each widget, so bindView can fill both bubbles without
     * repeated findViewById lookups.
     */
    private class ViewHolder {
        LinearLayout ll_item;

        ConstraintLayout clLeftMessage;
        ImageView ivLeftIcon;
        TextView tvLeftTitle;
        TextView tvLeftDsc;
        TextView tvMessageLeftState;


        ConstraintLayout clRightMessage;
        ImageView ivRightIcon;
        TextView tvRightTitle;
        TextView tvRightDsc;
        TextView tvMessageRightState;
    }
}
