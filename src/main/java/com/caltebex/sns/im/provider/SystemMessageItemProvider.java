/*
 * Shows a system message whose JSON content is turned into clickable body text by
 * SpannableUtils.setSpannable. Only the single body TextView is filled. newView inflates
 * item_chat_system and stores a ViewHolder in the tag. bindView reads that holder, parses the
 * JSON, builds the spans, sets the body width from the display width and turns on link handling.
 * getContentSummary joins the text field of every entry in the JSON data array into the preview.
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
import com.caltebex.sns.im.message.SystemMessage;
import com.caltebex.sns.utils.SpannableUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统类消息
 */
@ProviderTag(messageContent = SystemMessage.class, showPortrait = false, showProgress = false, showReadState = true, showSummaryWithName = false)
public class SystemMessageItemProvider extends IContainerItemProvider.MessageProvider<SystemMessage> {

    /**
     * Holds the looked-up child views so bindView can read them from the tag without searching the
     * tree again.
     */
    private class ViewHolder {
        LinearLayout ll_item;
        TextView tv_content;
    }
    @Override
    public void bindView(View v, int position, SystemMessage data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String content = data.getContent();
        try {
            Context context = holder.tv_content.getContext();
            // Content that is not valid JSON throws here, and the row shows the fallback text
            // instead of the body.
            JSONObject jsonObject = new JSONObject(content);
            SpannableStringBuilder spannableStringBuilder = SpannableUtils.setSpannable(context,jsonObject);
            WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Pixel values: on a 1080px display the body is 1000px wide with 40px on each side.
            int width = wm.getDefaultDisplay().getWidth();
            // This cast requires tv_content's parent in item_chat_system to be a LinearLayout.
            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.tv_content.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = width-80;// 控件的宽强制设成屏幕宽度减80
            linearParams.leftMargin = 40;
            linearParams.rightMargin = 40;
            holder.tv_content.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
            // LinkMovementMethod is what delivers taps to the ClickableSpans in the body.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_content.setText(spannableStringBuilder);
        } catch (JSONException e) {
            holder.tv_content.setText("该消息无法显示，请更新版本");
        }
    }




    @Override
    public Spannable getContentSummary(SystemMessage data) {
        try {
            String content = data.getContent();
            JSONObject jsonObject = new JSONObject(content);
            // A missing data array or an entry without text throws, and the preview becomes the
            // fallback string. An empty array gives an empty preview.
            JSONArray data1 = jsonObject.getJSONArray("data");
            String txt = "";
            for (int i = 0; i < data1.length(); i++) {
                JSONObject jsonObject1 = data1.getJSONObject(i);
                txt += jsonObject1.getString("text");
            }
            return new SpannableString(txt);
        } catch (JSONException e) {
            return new SpannableString("该消息无法显示");
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is inflated unattached, and the caller adds it to the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_system, group, false);
        ViewHolder holder = new ViewHolder();
        holder.ll_item = view.findViewById(R.id.cl_item);
        holder.tv_content = view.findViewById(R.id.tv_content);
        view.setTag(holder);
        return view;
    }

    /**
     * Row taps do nothing, and any clickable part is handled by spans in the body text.
     */
    @Override
    public void onItemClick(View view, int i, SystemMessage content, UIMessage uiMessage) {
    }

}
