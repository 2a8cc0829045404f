/*
 * Renders a ChatNoticeMessage as a clickable rich-text notice. bindView hands the parsed JSON to
 * SpannableUtils.setSpannable to build the styled text, sizes the text view to the display width
 * and enables link clicks. getContentSummary instead joins the plain text of each entry in the
 * data array for the conversation list.
 */
package com.caltebex.sns.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.im.message.ChatNoticeMessage;
import com.caltebex.sns.utils.SpannableUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = ChatNoticeMessage.class,
        showReadState = true,
        showProgress = false,
        showPortrait = false)
public class ChatNoticeMessageItemProvider extends IContainerItemProvider.MessageProvider<ChatNoticeMessage> {

    @Override
    public void bindView(View v, int position, ChatNoticeMessage content, UIMessage data) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        String contentStr = content.getContent();
        try {
            JSONObject jsonObject = new JSONObject(contentStr);

            SpannableStringBuilder spannableString = SpannableUtils.setSpannable(viewHolder.tv_content.getContext(), jsonObject);
            WindowManager wm = (WindowManager) v.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // Width is in pixels, and subtracting 80 leaves room for the two 40 px margins. For
            // example, a 1080 px display gives a 1000 px text view with 40 px on each side, which
            // fills the row exactly.
            int width = wm.getDefaultDisplay().getWidth();
            // The cast assumes the text view sits inside a LinearLayout in item_chat_notice; a
            // parent of another type would throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tv_content.getLayoutParams();
            params.width = width - 80;
            params.leftMargin = 40;
            params.rightMargin = 40;
            viewHolder.tv_content.setLayoutParams(params);
            //此方法一定要添加，要不点击规则文字不能正常点击
            viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.tv_content.setText(spannableString);

        }catch (JSONException e) {
            viewHolder.tv_content.setText("该消息无法显示，请更新版本");
        }

    }

    @Override
    public Spannable getContentSummary(ChatNoticeMessage data) {
        try {
            String content = data.getContent();
            JSONObject jsonObject = new JSONObject(content);
            JSONArray data1 = jsonObject.getJSONArray("data");
            String contentStr = "";
            // Entries are joined with no separator, so texts "Hi " and "there" give "Hi there".
            // Every entry must have a text key, or the whole summary falls back to the fixed text.
            for (int i = 0; i < data1.length(); i++) {
                JSONObject jsonObject1 = data1.getJSONObject(i);
                contentStr =contentStr +  jsonObject1.getString("text");
            }
            return new SpannableString(contentStr);
        } catch (JSONException e) {
            return new SpannableString("该消息无法显示");
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The holder stored as the tag is what bindView casts back to reach tv_content.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_notice, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.ll_item = view.findViewById(R.id.cl_item);
        holder.tv_content = view.findViewById(R.id.tv_content);
        view.setTag(holder);

        return view;
    }

    @Override
    public void onItemClick(View view, int position, ChatNoticeMessage content, UIMessage uiMessage) {
    }

    private class ViewHolder {
        LinearLayout ll_item;
        TextView tv_content;
    }
}
