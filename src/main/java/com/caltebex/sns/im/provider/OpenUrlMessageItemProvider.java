/*
 * Shows a chat message whose content is a JSON string with txt, url and openType fields as a
 * bubble: the text, then the URL as a colored, tappable link. newView inflates the row and stores
 * a ViewHolder in the view's tag, and bindView depends on that tag to reach the child views. A tap
 * opens the URL in WebViewActivity when openType is 1, and otherwise hands it to an app that
 * handles ACTION_VIEW. getContentSummary parses the same JSON and shows only the URL as the
 * preview.
 */
package com.caltebex.sns.im.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.im.message.OpenUrlMessage;
import com.caltebex.sns.ui.WebViewActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = OpenUrlMessage.class, showReadState = true)
public class OpenUrlMessageItemProvider extends IContainerItemProvider.MessageProvider<OpenUrlMessage> {

    /**
     * Child views looked up once in newView and read back from the row's tag in bindView, so
     * rebinding a reused row skips the findViewById calls.
     */
    private class ViewHolder {
        LinearLayout ll_item;
        TextView tv_content;
    }


    @Override
    public void bindView(View v, int position, OpenUrlMessage data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages get the right-hand bubble and all other directions get the left-hand one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.tv_content.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.tv_content.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        String content = data.getContent();
        try {
            Context context = holder.tv_content.getContext();
            // A malformed string or a missing txt, url or openType key throws JSONException, so
            // the row shows the fallback text and no link.
            JSONObject jsonObject = new JSONObject(content);
            String txt = jsonObject.getString("txt");
            String url = jsonObject.getString("url");
            // Only the value 1 selects the in-app WebView, so 0 or any other number opens the URL
            // externally.
            int openType = jsonObject.getInt("openType");//0 :外部浏览器  1：内部webView

            // Example: txt "See " (4 chars) and a 10-char url give a 14-char builder, and both
            // spans cover 4..14, so only the URL part is clickable and colored.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txt + url);
            // The span captures the context and url of this bind, and each bind builds a new
            // builder, so a reused row never keeps a previous message's link.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (openType == 1) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("EXTRA_URL", url);
                        intent.putExtra("EXTRA_TITLE", "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // The catch covers only the external branch: when no app can handle the
                        // URI, the tap just prints the stack trace.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, txt.length(), txt.length() + url.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // Same range as the clickable span, so the colored part is exactly the tappable URL.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_00C6FF)), txt.length(), txt.length() + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // LinkMovementMethod routes touches on the text to its ClickableSpan, and without it
            // the link would not respond.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_content.setText(spannableStringBuilder);
        } catch (JSONException e) {
            holder.tv_content.setText("该消息无法显示，请更新版本");
        }
    }

    @Override
    public Spannable getContentSummary(OpenUrlMessage data) {
        try {
            String content = data.getContent();
            JSONObject jsonObject = new JSONObject(content);
            String url = jsonObject.getString("url");
            // The preview holds only the URL and leaves out txt.
            return new SpannableString(url);
        } catch (JSONException e) {
            return new SpannableString("该消息无法显示");
        }
    }


    /**
     * Taps are handled by the ClickableSpan inside the text, so row clicks do nothing.
     */
    @Override
    public void onItemClick(View view, int i, OpenUrlMessage data, UIMessage uiMessage) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {

        // attachToRoot is false, so the view is returned unattached and the caller adds it to the
        // list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_invitation, group, false);
        ViewHolder holder = new ViewHolder();
        holder.ll_item = view.findViewById(R.id.cl_item);
        holder.tv_content = view.findViewById(R.id.tv_content);
        view.setTag(holder);
        return view;
    }
}
