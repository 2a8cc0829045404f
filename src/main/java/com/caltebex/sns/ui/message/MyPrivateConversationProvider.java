/*
 * Customizes the private-chat row of the conversation list. newView inflates the row and caches
 * its views in an extended ViewHolder stored as the view's tag. bindView runs the inherited
 * binding, then asks SnsRepository for extra information about the conversation's target id and
 * fills up to three text tags and a like icon from it. newView must have created a view before
 * bindView receives it, because bindView reads the holder back from the tag.
 */
package com.caltebex.sns.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltebex.sns.R;
import com.caltebex.sns.data.ConversationCallback;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ConversationInfo;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

import me.goldze.mvvmhabit.utils.StringUtils;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class MyPrivateConversationProvider extends PrivateConversationProvider {
    public MyPrivateConversationProvider() {
    }

    public View newView(Context context, ViewGroup parent) {
        // Inflated without a parent, so the layout parameters on the row's root element are not
        // applied at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_base_conversation, (ViewGroup) null);
        ViewHolder mViewHolder = new MyPrivateConversationProvider.ViewHolder();
        mViewHolder.title = (TextView) view.findViewById(R.id.rc_conversation_title);
        mViewHolder.time = (TextView) view.findViewById(R.id.rc_conversation_time);
        mViewHolder.content = (TextView) view.findViewById(R.id.rc_conversation_content);
        mViewHolder.notificationBlockImage = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);
        mViewHolder.readStatus = (ImageView) view.findViewById(R.id.rc_conversation_status);
        mViewHolder.tag1 = view.findViewById(R.id.rc_conversation_tag1);
        mViewHolder.tag2 = view.findViewById(R.id.rc_conversation_tag2);
        mViewHolder.tag3 = view.findViewById(R.id.rc_conversation_tag3);
        mViewHolder.icLike = view.findViewById(R.id.rc_conversation_like);
        view.setTag(mViewHolder);
        return view;
    }

    public void bindView(final View v, int position, final UIConversation data) {
        super.bindView(v, position, data);
        // The cast only works for views built by newView, which stores this holder type as the
        // tag.
        final MyPrivateConversationProvider.ViewHolder holder = (MyPrivateConversationProvider.ViewHolder) v.getTag();

        SnsRepository.getInstance().getConversationInfo(data.getConversationTargetId(), new ConversationCallback() {
            @Override
            public void onGotConversationInfo(ConversationInfo convInfo) {
                // Each tag is shown with its text only when that text is non-empty and is hidden
                // otherwise, so a reused row does not keep another conversation's tags. The like
                // icon appears only when getLike() is exactly 1.
                if (!StringUtils.isEmpty(convInfo.getTag1())) {
                    holder.tag1.setVisibility(View.VISIBLE);
                    holder.tag1.setText(convInfo.getTag1());
                } else {
                    holder.tag1.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(convInfo.getTag2())) {
                    holder.tag2.setVisibility(View.VISIBLE);
                    holder.tag2.setText(convInfo.getTag2());
                } else {
                    holder.tag2.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(convInfo.getTag3())) {
                    holder.tag3.setVisibility(View.VISIBLE);
                    holder.tag3.setText(convInfo.getTag3());
                } else {
                    holder.tag3.setVisibility(View.GONE);
                }
                if (convInfo.getLike() == 1) {
                    holder.icLike.setVisibility(View.VISIBLE);
                } else {
                    holder.icLike.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Adds the three tag labels and the like icon to the inherited holder fields; newView fills
     * all of them.
     */
    protected class ViewHolder extends PrivateConversationProvider.ViewHolder {
        public TextView tag1;
        public TextView tag2;
        public TextView tag3;
        public ImageView icLike;

        protected ViewHolder() {
            super();
        }
    }
}
