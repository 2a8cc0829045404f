/*
 * Shows a card-style system message from a JSON string as a title, a relative time, a colored
 * status dot and a clickable body. newView inflates item_chat_system2 and stores a ViewHolder in
 * the tag. bindView reads the tag back, parses the JSON, builds the body with
 * SpannableUtils.setSpannable, sets the body width from the display width, and then fills the dot,
 * title and date from the title, time and iconColor keys. getContentSummary joins the text field
 * of each entry in the data array into the preview. On a JSONException only the body gets a
 * fallback string.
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
import com.caltebex.sns.im.message.System2Message;
import com.caltebex.sns.utils.DateUtils;
import com.caltebex.sns.utils.SpannableUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片消息
 */
@ProviderTag(messageContent = System2Message.class, showPortrait = false, showProgress = false, showReadState = true, showSummaryWithName = false)
public class SystemMessageItem2Provider extends IContainerItemProvider.MessageProvider<System2Message> {

    /**
     * Child views cached once per inflated row. bindView depends on newView having set this as the
     * tag.
     */
    private class ViewHolder {
        LinearLayout ll_item;
        TextView tv_content;
        TextView tv_title;
        TextView tv_date;
        View v_Status;
    }

    private final String TAG = "SNS--SystemMessageItem2Provider";



    @Override
    public void bindView(View v, int position, System2Message data, UIMessage message) {
        SystemMessageItem2Provider.ViewHolder holder = (SystemMessageItem2Provider.ViewHolder) v.getTag();
        String content = data.getContent();
        try {
            Context context = holder.tv_content.getContext();
            JSONObject jsonObject = new JSONObject(content);
            SpannableStringBuilder spannableStringBuilder = SpannableUtils.setSpannable(context, jsonObject);

            WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Widths are raw pixels, not dp. On a 1080px display the body is 960px wide and the
            // two 60px margins fill the rest.
            int width = wm.getDefaultDisplay().getWidth();
            // This cast requires tv_content's parent in item_chat_system2 to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.tv_content.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = width - 120;// 控件的宽强制设成屏幕宽度减120
            linearParams.leftMargin = 60;
            linearParams.rightMargin = 60;
            holder.tv_content.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上


            // These keys are read after the width change. If one is missing, the catch replaces
            // only the body text, and the title, date and dot keep whatever the view last showed.
            String title = jsonObject.getString("title");
            // Read as milliseconds since the epoch and given directly to Date.
            long time = jsonObject.getLong("time");
            int iconcolor = jsonObject.getInt("iconColor");
            KLog.i(TAG, "状态颜色："+time);
            // iconColor values 1 to 4 each pick a drawable. Any other value clears the background
            // with resource 0, so a reused row does not keep the previous dot.
            switch (iconcolor){
                case 1:
                    holder.v_Status.setBackgroundResource(R.drawable.bg_msg_count);
                    break;
                case 2:
                    holder.v_Status.setBackgroundResource(R.drawable.bg_msg_count_blue);
                    break;
                case 3:
                    holder.v_Status.setBackgroundResource(R.drawable.bg_msg_count_black);
                    break;
                case 4:
                    holder.v_Status.setBackgroundResource(R.drawable.bg_msg_count_orange);
                    break;
                default:
                    holder.v_Status.setBackgroundResource(0);
                    break;
            }

            holder.tv_title.setText(title);
            Date groupDate = new Date(time);

            holder.tv_date.setText(DateUtils.getAutoTimeNew(groupDate));

            // Needed so the ClickableSpans from SpannableUtils receive taps.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_content.setText(spannableStringBuilder);
        } catch (JSONException e) {
            KLog.e(TAG, e);
            holder.tv_content.setText("该消息无法显示，请更新版本");
        }
    }

    @Override
    public Spannable getContentSummary(System2Message data) {
        try {
            String content = data.getContent();
            JSONObject jsonObject = new JSONObject(content);
            // Example: data [{"text":"A"},{"text":"B"}] gives "AB", and an empty array gives an
            // empty preview. A missing data array, or an entry without text, falls through to the
            // fallback string.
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
    public void onItemClick(View view, int i, System2Message data, UIMessage uiMessage) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_system2, group, false);
        SystemMessageItem2Provider.ViewHolder holder = new SystemMessageItem2Provider.ViewHolder();
        holder.ll_item = view.findViewById(R.id.cl_item);
        holder.tv_content = view.findViewById(R.id.tv_content);
        holder.v_Status = view.findViewById(R.id.v_Status);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.tv_date = view.findViewById(R.id.tv_date);
        view.setTag(holder);
        return view;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and time zone. Any exception, including
     * one from unparseable or null input, returns null.
     */
    public Date getDate(String datetime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.parse(datetime);
        } catch (Exception e) {
            return null;
        }
    }
}
