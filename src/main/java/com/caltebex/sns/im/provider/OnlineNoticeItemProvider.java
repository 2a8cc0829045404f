/*
 * Renders a centered notice listing users who came online, from JSON content holding a userList
 * array of objects with nickName and userId. newView caches a FlowLayout, and bindView rebuilds it
 * with one rounded button per user. Tapping a button opens a private conversation with that user
 * through a view intent and posts a click log to SnsRepository. getContentSummary reports only the
 * number of users. When parsing fails, bindView shows the raw content in a plain text view and the
 * summary uses a fixed phrase.
 */
package com.caltebex.sns.im.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.im.message.OnlineNoticeMessage;
import com.zhy.view.flowlayout.FlowLayout;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centered horizontally, with no portrait and no sender name in the summary.
 */
@ProviderTag(
        messageContent = OnlineNoticeMessage.class,
        showPortrait = false,
        showProgress = false,
        showReadState = true,
        showSummaryWithName = false,
        centerInHorizontal = true
)
public class OnlineNoticeItemProvider extends IContainerItemProvider.MessageProvider<OnlineNoticeMessage> {

    @Override
    public void bindView(View v, int position, OnlineNoticeMessage onlineNoticeMessage, UIMessage uiMessage) {
        // The view must come from newView, since this cast relies on its ViewHolder tag.
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        //返回来的内容是json
        String content = onlineNoticeMessage.getContent();
        //添加文字点击事件
        try {
            JSONObject jsonObject = new JSONObject(content);


            // A missing userList key throws and sends control to the raw-content fallback.
            JSONArray userList = jsonObject.getJSONArray("userList");


            // The flow layout is reused across messages, so old buttons are removed first;
            // otherwise each bind would append to the previous list.
            viewHolder.floatLayout.removeAllViews();

            for (int i = 0; i < userList.length(); i++) {
                JSONObject item  = userList.getJSONObject(i);
                Button button = new Button(viewHolder.floatLayout.getContext());




                // nickName is required at bind time; a missing one aborts the loop and falls back.
                String nickName = item.getString("nickName");
                // Names longer than five characters are cut to their first four plus "...":
                // "abcdefg" shows as "abcd...", while a five-character name is shown whole.
                if(nickName.length()>5){
                    //大于5个字显示
                    button.setText(nickName.substring(0,4) + "...");
                }else{
                    button.setText(nickName);
                }

                button.setPadding(5, 5, 5, 5);

                // Falls back to new wrap-content params when the button has none, then spaces
                // buttons with 5-pixel margins.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                params.setMargins(5, 5, 5, 5);
                params.weight = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                button.setLayoutParams(params);

                // Captured for the listener, which runs later when the button is tapped.
                final Context context = button.getContext();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        // Any exception in this block, including a missing userId, is swallowed,
                        // so a failed tap neither crashes nor posts the click log.
                        try {
                            String userId = item.getString("userId");
                            String title = item.getString("nickName");

                            String packageName = context.getApplicationInfo().packageName;
                            Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                                    .appendPath("conversation")
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                                    .appendQueryParameter("targetId", userId)
                                    .appendQueryParameter("title", title)
                                    .build();
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                            // from a context that is not an Activity.
                            if (!(context instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // setPackage limits the intent to screens inside this app that handle
                            // the URI.
                            intent.setPackage(packageName);
                            context.startActivity(intent);

                            //发送点击上线用户消息
                            SnsRepository.getInstance().postClickLog("action_online_notice_userinfo_click", userId);

                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });

                button.setBackgroundResource(R.drawable.btn_round_text_bg);
                button.setTextColor(Color.BLACK);
                button.setTextSize(12);
                // The container padding is set on every loop pass, always to the same value.
                viewHolder.floatLayout.setPadding(5,5,0,0);
                viewHolder.floatLayout.addView(button);
            }


        } catch (JSONException e) {
            // This fallback is reached from any JSON error in the loop as well as from bad
            // content.
            KLog.e(LogTag.IM, e);
            //解析失败显示没解析的内容
            TextView textView = new TextView(viewHolder.floatLayout.getContext());
            textView.setText("消息无法显示:" + content);

            // Clears any buttons added before the parse failure as well as those from a previous
            // bind.
            viewHolder.floatLayout.removeAllViews();
            viewHolder.floatLayout.addView(textView);
        }

    }


    @Override
    public Spannable getContentSummary(OnlineNoticeMessage onlineNoticeMessage) {
        try {
            String content = onlineNoticeMessage.getContent();
            JSONObject jsonObject = new JSONObject(content);
            JSONArray userList = jsonObject.getJSONArray("userList");


            // For three users the summary reads "3位用户上线了", and an empty list gives "0位用户上线了".
            return new SpannableString(userList.length()+"位用户上线了");
        } catch (JSONException e) {
            return new SpannableString("用户上线消息");
        }

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        // Passing false for attachToRoot leaves it to the kit to add the view to its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_online_notice_message, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder();


        // The id qmuidemo_floatlayout must refer to a FlowLayout for this cast to hold.
        viewHolder.floatLayout = (FlowLayout) view.findViewById(R.id.qmuidemo_floatlayout);


        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void onItemClick(View view, int i, OnlineNoticeMessage onlineNoticeMessage, UIMessage uiMessage) {

    }




    private class ViewHolder {
        FlowLayout floatLayout;



    }

    public static String TAG ="SNS---OnlineNoticeItemProvider";
}
