/*
 * Renders a FamilyGiftMessage as a gift bubble in a family chat. bindView parses the JSON content
 * (gift name, image, count, recipient nickname, head image, user id and fid) and picks the bubble
 * background by message direction. It then fills the views and attaches click listeners that open
 * the send-gift dialog or a user info card for the recipient. The direction is also kept in
 * isSend, which getContentSummary reads to word the conversation-list summary, so that wording
 * follows whichever message this provider bound last.
 */
package com.caltebex.sns.im.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.im.message.FamilyGiftMessage;
import com.caltebex.sns.ui.Family.dialog.ResultGifDialog;
import com.caltebex.sns.ui.Family.dialog.ShowFamilyGiftDialog;
import com.caltebex.sns.ui.Family.dialog.UserInfoCardDialog;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = FamilyGiftMessage.class,
        showReadState = true,
        showProgress = false
)
public class FamilyGiftMessageItemProvider extends IContainerItemProvider.MessageProvider<FamilyGiftMessage> {
    private String TAG = "Sns--FamilyGiftMessageItemProvider";
    private boolean isSend;

    @Override
    public void bindView(View v, int position, FamilyGiftMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        String contentJson = content.getContent();
        KLog.i("---GiftMessageItemProvider",content.getContent());
        // All seven keys are required: a missing one throws before any view or listener is set,
        // and the message text is replaced with the fallback and the listeners are cleared.
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            String giftName = jsonObject.getString("giftName");
            String imgUrl = jsonObject.getString("imgUrl");
            int count = jsonObject.getInt("count");
            String nickName = jsonObject.getString("nickName");
            String headUrl = jsonObject.getString("headUrl");
            String userId = jsonObject.getString("userId");
            int fid = jsonObject.getInt("fid");

            //渲染 收发方气泡
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                v.setBackgroundResource(R.drawable.ic_bubble_right_gift);
                isSend = true;
            } else {
                v.setBackgroundResource(R.drawable.ic_bubble_left_gift);
                isSend = false;
            }
            // The gift image is loaded the same way for both directions; only the background
            // differs.
            GlideUtils.load450X(v.getContext(), imgUrl,holder.ivLeftGiftImage);

            // Name and count are joined with a multiplication sign, so giftName "Rose" with count
            // 3 shows "Rose×3".
            holder.tvLeftGiftNameAndCount.setText(giftName + "×" + count);
            holder.tvLeftGiftMessage.setText(nickName);
            if (TextUtils.isEmpty(headUrl)) {
                // INVISIBLE rather than GONE keeps the head's space, so the layout does not shift
                // when there is no head image.
                holder.ivUserHead.setVisibility(View.INVISIBLE);
            } else{
                holder.ivUserHead.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundedCorner(v.getContext(), headUrl,holder.ivUserHead);
            }

            //如果是你的礼物则开启抢礼物弹窗
            holder.ivLeftGiftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    String myUserId = SnsRepository.getInstance().getUserId();
                    if (myUserId.equals(message.getSenderUserId())) return;
                    if (!(userId.equals(myUserId) || nickName.equals("所有人"))) return;

                    new ResultGifDialog(v.getContext(), contentJson, message.getMessage().getSenderUserId(), message.getMessage().getTargetId()).show();
                }
            });

            //打开礼物弹窗或不打开
            View.OnClickListener openGiftDialogListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (TextUtils.isEmpty(userId)){
                        ToastUtils.showShort("未知用户id");
                        return;
                    }
                    new ShowFamilyGiftDialog(v.getContext(), fid,message.getTargetId(),userId,nickName,headUrl).show();
                }
            };

            holder.tvLeftSendGift.setOnClickListener(openGiftDialogListener);

            //打开用户信息弹窗
            View.OnClickListener openUserCardListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (userId.equals("-1")) return;
                    UserInfo userInfo = new UserInfo(userId,nickName, Uri.parse(headUrl));
                    new UserInfoCardDialog(v.getContext(),userInfo,fid,userId).show();
                }
            };

            // Both the head image and the nickname text open the card.
            holder.ivUserHead.setOnClickListener(openUserCardListener);
            holder.tvLeftGiftMessage.setOnClickListener(openUserCardListener);
        } catch (JSONException e) {
            holder.tvLeftGiftMessage.setText("消息无法显示");
            holder.ivLeftGiftImage.setOnClickListener(null);
            holder.tvLeftSendGift.setOnClickListener(null);
            holder.ivUserHead.setOnClickListener(null);
            holder.tvLeftGiftMessage.setOnClickListener(null);
        }
    }

    @Override
    public Spannable getContentSummary(FamilyGiftMessage data) {
        // The wording depends on isSend as left by the latest bindView: true gives "送给" plus the
        // gift name, and false gives "收到礼物" plus it. Content that is not valid JSON or lacks
        // giftName returns the fixed fallback whatever the direction.
        try {
            String content = data.getContent();
            JSONObject jsonObject = new JSONObject(content);
            //如果是发送方
            if (isSend) {
                String giftName = jsonObject.getString("giftName");
                return new SpannableString("送给" + giftName);
                //如果是接收方
            } else {
                String giftName = jsonObject.getString("giftName");
                return new SpannableString("收到礼物" + giftName);
            }
        } catch (JSONException e) {
            return new SpannableString("送出礼物");
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The holder stored as the tag is what bindView casts back, so each view that bindView
        // receives must be inflated here.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_family_gift_message, viewGroup, false);
        ViewHolder holder = new ViewHolder();

        holder.llLeft = view.findViewById(R.id.ll_left);

        holder.tvLeftGiftMessage = view.findViewById(R.id.tv_left_gift_message);
        holder.ivLeftGiftImage = view.findViewById(R.id.iv_left_gift_image);
        holder.tvLeftGiftNameAndCount = view.findViewById(R.id.tv_left_gift_name_and_count);
        holder.ivUserHead = view.findViewById(R.id.iv_user_head);
        holder.tvLeftSendGift = view.findViewById(R.id.tv_left_send_gift);

        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemClick(View view, int position, FamilyGiftMessage content, UIMessage uiMessage) {
    }

    private class ViewHolder {


        LinearLayout llLeft;

        TextView tvLeftGiftMessage;
        ImageView ivLeftGiftImage;
        TextView tvLeftGiftNameAndCount;
        ImageView ivUserHead;
        TextView tvLeftSendGift;

    }
}
