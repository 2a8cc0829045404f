/*
 * Renders family welcome messages whose JSON content is turned into tappable styled text by
 * SpannableUtils. The IM kit calls newView once per recycled item to inflate the bubble and store
 * a ViewHolder tag. It calls bindView for each message to pick the left or right bubble and set
 * the text. getContentSummary joins the text fields of the data array into the preview line. A
 * fixed notice replaces the text whenever the JSON cannot be parsed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.im.message.FamilyWelcomeMessage;
import com.caltebex.sns.utils.SpannableUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers for FamilyWelcomeMessage content with the portrait and read state shown and no
 * progress indicator.
 */
@ProviderTag(
        messageContent = FamilyWelcomeMessage.class,
        showPortrait = true,
        showProgress = false,
        showReadState = true
)
public class FamilyWelcomeMessageItemProvider extends IContainerItemProvider.MessageProvider<FamilyWelcomeMessage> {






    @Override
    public void bindView(View v, int position, FamilyWelcomeMessage familyWelcomeMessage, UIMessage uiMessage) {
        // The view must come from newView, since this cast relies on its ViewHolder tag.
        ViewHolder viewHolder = (ViewHolder) v.getTag();


        // Both branches set a background so a recycled view never keeps the previous message's
        // bubble side.
        if(uiMessage.getMessageDirection()== Message.MessageDirection.SEND){
            viewHolder.tv_content.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        }else{

            viewHolder.tv_content.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }



        //返回来的内容是json
        String content = familyWelcomeMessage.getContent();
        //添加文字点击事件
        try {
            JSONObject jsonObject = new JSONObject(content);
            SpannableStringBuilder spannableBuilder = SpannableUtils.setSpannable(viewHolder.tv_content.getContext(), jsonObject);
            // Without LinkMovementMethod, clickable spans would not respond to taps.
            viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.tv_content.setText(spannableBuilder);
        } catch (JSONException e) {
            viewHolder.tv_content.setText("该消息无法显示，请更新版本");
        }

    }


    @Override
    public Spannable getContentSummary(FamilyWelcomeMessage familyWelcomeMessage) {
        //返回来的内容是json
        try {
            String content = familyWelcomeMessage.getContent();
            JSONObject jsonObject = new JSONObject(content);
            // Requires a data array whose elements each have a text field; a missing one returns
            // the fallback. For data [{"text":"Welcome "},{"text":"home"}] the result is "Welcome
            // home".
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            String string = "";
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

        // Inflates the same layout resource as the invitation provider, so the ids looked up below
        // must exist there.
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_invitation, viewGroup, false);
        ViewHolder tag = new ViewHolder();
        // The view with id cl_item must be a LinearLayout for this cast to hold.
        tag.ll_item = (LinearLayout) view.findViewById(R.id.cl_item);
        tag.tv_content = (TextView) view.findViewById(R.id.tv_content);


        view.setTag(tag);
        return view;
    }


    @Override
    public void onItemClick(View view, int i, FamilyWelcomeMessage familyWelcomeMessage, UIMessage uiMessage) {

    }


    private class ViewHolder {
        LinearLayout ll_item;
        TextView tv_content;
    }
}
