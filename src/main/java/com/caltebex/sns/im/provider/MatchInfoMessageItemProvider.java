/*
 * Renders a match card from JSON content holding two avatar URLs and a province. newView inflates
 * the card and caches its container, both avatar image views and the city text in a ViewHolder
 * tag. bindView widens the card to the screen width minus 80 pixels, loads both avatars rounded
 * through GlideUtils and shows the province. If parsing fails, it clears those views instead.
 * getContentSummary uses the JSON only to check that it parses. It then returns a headline chosen
 * by the current user's sex from SnsRepository, with two characters colored.
 */
package com.caltebex.sns.im.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.im.message.MatchInfoMessage;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers for MatchInfoMessage content without portrait or progress indicator, with read state
 * shown.
 */
@ProviderTag(messageContent = MatchInfoMessage.class, showPortrait = false, showProgress = false, showReadState = true)
public class MatchInfoMessageItemProvider extends IContainerItemProvider.MessageProvider<MatchInfoMessage> {
    private boolean isSend;
    /**
     * Prefix for every log line this provider writes through KLog.
     */
    private final String TAG = "---MatchInfoMessageItemProvider";

    @Override
    public void bindView(View view, int i, MatchInfoMessage matchInfoMessage, UIMessage uiMessage) {
        // The view must come from newView, since this cast relies on its ViewHolder tag.
        ViewHolder tag = (ViewHolder) view.getTag();

        String content = matchInfoMessage.getContent();
        KLog.i(TAG, matchInfoMessage.getContent());


        JSONObject jsonObject;
        try {

            //宽度为屏幕宽度减去边距
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            // On a 1080-pixel-wide screen the card becomes 1000 pixels wide; this runs before
            // parsing, so the width applies even when the content is invalid.
            int width = wm.getDefaultDisplay().getWidth();
            // cl_item must sit inside a ConstraintLayout for this cast to hold.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tag.ll_item.getLayoutParams();

            layoutParams.width = width - 80;
            tag.ll_item.setLayoutParams(layoutParams);

            jsonObject = new JSONObject(content);

            // Keys are matched exactly as written, including fromUseHeadImg; any missing key jumps
            // to the catch block.
            String fromUseHeadImg = jsonObject.getString("fromUseHeadImg");
            String toUserHeadImg = jsonObject.getString("toUserHeadImg");
            // The province value is what tv_city displays.
            String city = jsonObject.getString("province");

            GlideUtils.loadRounded(view.getContext(),fromUseHeadImg,tag.iv_from_user_head);
            GlideUtils.loadRounded(view.getContext(),toUserHeadImg,tag.iv_to_user_head);
            tag.tv_city.setText(city);


        } catch (JSONException e) {
            KLog.e(TAG, e.getMessage());
            // Clearing both avatars and the city keeps a recycled card from showing the previous
            // match after a parse failure.
            tag.iv_from_user_head.setImageDrawable(null);
            tag.iv_to_user_head.setImageDrawable(null);
            tag.tv_city.setText("");
        }



    }

    @Override
    public Spannable getContentSummary(MatchInfoMessage matchInfoMessage) {
        try {
            String content = matchInfoMessage.getContent();
            // The parsed object is discarded; parsing here only decides between the headline and
            // the fallback.
            new JSONObject(content);
            KLog.i(TAG, matchInfoMessage.toString());
            SpannableStringBuilder headBuilder;
            // The headline depends on the signed-in user's stored sex, not on anything in the
            // message.
            if(SnsRepository.getInstance().getUserSex()==1){
                //用户是男生
                headBuilder = new SpannableStringBuilder("[为你匹配到同省的她]");
            }else{
                headBuilder = new SpannableStringBuilder("[为你匹配到同省的他]");
            }
            int color = Color.argb(0xff, 0xff, 0x66,0);  //橙色
            // Indices 6 to 8 cover 同省 in either headline: [ is 0, 为你匹配到 are 1 to 5, 同 is 6 and 省
            // is 7, and the end 8 is exclusive.
            headBuilder.setSpan(new ForegroundColorSpan(color), 6, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色


            return headBuilder;
        } catch (JSONException e) {
            return new SpannableString("该消息无法显示");
        }

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        // Passing false for attachToRoot leaves it to the kit to add the view to its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_info, viewGroup, false);

        KLog.i(TAG,"Match");
        ViewHolder tag = new ViewHolder();
        // The view with id cl_item must be a ConstraintLayout for this cast to hold.
        tag.ll_item = (ConstraintLayout) view.findViewById(R.id.cl_item);
        tag.iv_from_user_head = (ImageView) view.findViewById(R.id.iv_from_user_head);
        tag.iv_to_user_head = (ImageView) view.findViewById(R.id.iv_to_user_head);
        tag.tv_city = (TextView) view.findViewById(R.id.tv_city);


        view.setTag(tag);
        KLog.i(TAG,"布局");
        return view;
    }

    @Override
    public void onItemClick(View view, int i, MatchInfoMessage matchInfoMessage, UIMessage uiMessage) {

    }

    private class ViewHolder {

        ConstraintLayout ll_item;
        ImageView iv_from_user_head;
        ImageView iv_to_user_head;
        TextView tv_city;

    }
}
