/*
 * Builds styled text from a JSON object whose "data" array holds segments with "text", "color" and
 * optional "action" and "param". Segment texts are joined first, then each segment's character
 * range gets a MyClickableSpan in its colour; segments with an action also pass it to
 * MessageActionUtil when clicked.
 */
package com.caltebex.sns.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.caltebex.sns.ui.utils.MyClickableSpan;

import io.rong.imlib.model.Conversation;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpannableUtils {
    private static final String TAG = "SNS--SpannableUtils";

    public static SpannableStringBuilder setSpannable(Context context, JSONObject jobj) throws JSONException {
        // A missing "data" array, or a segment without "text" or "color", throws JSONException to
        // the caller.
        JSONArray content = jobj.getJSONArray("data");
        String strContent = "";
        for (int i = 0; i < content.length(); i++) {
            strContent += content.getJSONObject(i).getString("text");
        }
        KLog.i(TAG, "--ChatNoticeMessageItemProvider-strContent=" + strContent);
        SpannableStringBuilder builder = new SpannableStringBuilder(strContent);
        // Start offset of the current segment: segments "ab" and "cde" get ranges [0,2) and [2,5).
        int temp = 0;//自身长度也就是开始的位置
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.getJSONObject(i);
            String m = item.getString("text");
            KLog.i(TAG, "--ChatNoticeMessageItemProvider--分段：" + item.getString("text"));
            // Color.parseColor throws IllegalArgumentException for an unrecognised colour string,
            // which is not caught here.
            final int textColor = Color.parseColor(item.getString("color"));
            int end = temp + m.length();//结尾也就是结束的位置
            if (item.has("action")) {
                KLog.i(TAG, "--ChatNoticeMessageItemProvider--分段：action=" + item.getString("action"));
                builder.setSpan(new MyClickableSpan(context, textColor) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        // Action and param are read when clicked; a segment without "param" throws
                        // here, the error is only logged, and nothing beyond super.onClick
                        // happens.
                        try {
                            String action = item.getString("action");
                            final String param = item.getString("param");
                            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                            MessageActionUtil.MessageActionUtil(context, action, param);
                        } catch (Exception e) {
                            KLog.e(TAG, e);
                        }
                    }
                }, temp, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Segments without an action still get a span so they show their colour; clicking
                // runs only the base class behaviour.
                builder.setSpan(new MyClickableSpan(context, textColor), temp, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            temp += m.length();
        }
        return builder;
    }
}
