/*
 * Renders family notice messages whose content is a JSON string, through the same newView,
 * bindView and getContentSummary cycle driven by the IM kit. newView caches the text view in a
 * ViewHolder tag, and bindView parses the JSON, styles it through SpannableUtils and makes its
 * links tappable. Unlike the invitation and welcome providers, it shows no portrait and no bubble
 * by direction. bindView also stretches the text to nearly the full screen width. The summary
 * concatenates the text pieces, and neither method includes the sender name.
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
import com.caltebex.sns.im.message.FamilyNoticeMessage;
import com.caltebex.sns.utils.SpannableUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showSummaryWithName false keeps the sender name out of the conversation-list preview.
 */
@ProviderTag(
        messageContent = FamilyNoticeMessage.class,
        showPortrait = false,
        showProgress = false,
        showReadState = true,
        showSummaryWithName = false
)
public class FamilyNoticeMessageItemProvider extends IContainerItemProvider.MessageProvider<FamilyNoticeMessage> {



    @Override
    public void bindView(View v, int position, FamilyNoticeMessage familyNoticeMessage, UIMessage uiMessage) {
        // The view must come from newView, since this cast relies on the ViewHolder stored there
        // as the tag.
        ViewHolder viewHolder = (ViewHolder) v.getTag();



        //返回来的内容是json
        String content = familyNoticeMessage.getContent();
        //添加文字点击事件
        try {
            JSONObject jsonObject = new JSONObject(content);

            SpannableStringBuilder spannableBuilder = SpannableUtils.setSpannable(viewHolder.tv_content.getContext(), jsonObject);

            //宽度为屏幕宽度减去左右边距
            WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Display width is in pixels: on a 1080-pixel screen the text becomes 1000 pixels wide
            // with 40 pixels on each side, so width plus margins equals the screen width.
            int width = wm.getDefaultDisplay().getWidth();
            // tv_content's parent must be a LinearLayout, or this cast fails.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.tv_content.getLayoutParams();

            layoutParams.width = width - 80;
            layoutParams.leftMargin = 40;
            layoutParams.rightMargin = 40;
            viewHolder.tv_content.setLayoutParams(layoutParams);

            // Without LinkMovementMethod, clickable spans in the built text would not respond to
            // taps.
            viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.tv_content.setText(spannableBuilder);
        } catch (JSONException e) {
            // The width is set only on the success path, so after a parse failure a reused view
            // keeps whatever params it already had.
            viewHolder.tv_content.setText("该消息无法显示，请更新版本");
        }

    }


    @Override
    public Spannable getContentSummary(FamilyNoticeMessage familyNoticeMessage) {
        //返回来的内容是json
        try {
            String content = familyNoticeMessage.getContent();
            JSONObject jsonObject = new JSONObject(content);
            String string = "";
            // Requires a data array whose elements each have a text field; any missing key returns
            // the fallback. For data [{"text":"Hi "},{"text":"all"}] the summary is "Hi all", and
            // an empty array gives an empty string.
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                string += object.getString("text");
            }

            return new SpannableString(string);
        } catch (JSONException e) {
            return new SpannableString("该消息无法显示");
        }

    }


    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        // Passing false for attachToRoot leaves it to the kit to add the view to its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_notice, viewGroup, false);
        ViewHolder tag = new ViewHolder();
        // The view with id cl_item must be a LinearLayout for this cast to hold.
        tag.ll_item = (LinearLayout) view.findViewById(R.id.cl_item);
        tag.tv_content = (TextView) view.findViewById(R.id.tv_content);


        view.setTag(tag);
        return view;
    }


    @Override
    public void onItemClick(View view, int i, FamilyNoticeMessage familyNoticeMessage, UIMessage uiMessage) {

    }




    private class ViewHolder {
        LinearLayout ll_item;
        TextView tv_content;
    }
}
