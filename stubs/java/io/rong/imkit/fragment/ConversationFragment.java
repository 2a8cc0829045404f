// Stand-in for the app's customised RongCloud IMKit (vendor SDK, not served): the conversation screen. It reads
// the conversation from its arguments ("targetId", "conversationType") or from the activity's
// rong://<package>/conversation/<type>?targetId=... data, lists the conversation's messages through the registered
// message providers (newView/bindView), and sends text and voice from the input bar (RongExtension) whose plugin
// board shows the registered extension modules' plugins. The profile card fields are the customised kit's.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import io.rong.eventbus.EventBus;
import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.event.CardOnclickEvent;
import io.rong.imkit.manager.AudioRecordManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends Fragment implements IExtensionClickListener {
    private static final int HISTORY_COUNT = 200;

    protected String mTargetId;
    protected Conversation.ConversationType mConversationType;
    protected String mTitle;
    protected RongExtension mRongExtension;

    protected LinearLayout ll_card;
    protected ImageView iv_head;
    protected TextView tvName;
    protected TextView tvAge;
    protected ImageView ivSex;
    protected TextView tvId;
    protected TextView tvStatus;
    protected ImageView ivAuthVideo;
    protected ImageView ivAuthName;
    protected TextView tvAddress;
    protected TextView tvDesc;
    protected ImageView iv_pay_user;

    private Conversation.ConversationType openedType;
    private ListView mList;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private boolean resumed;
    private final RongIMClient.OnStoreChangedListener storeListener = (type, targetId) -> {
        if (type == null || (type == openedType && TextUtils.equals(targetId, mTargetId))) {
            reload();
        }
    };
    private final Runnable userInfoObserver = mAdapter::notifyDataSetChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getString("targetId") != null) {
            mTargetId = args.getString("targetId");
            mConversationType = Conversation.ConversationType.fromName(args.getString("conversationType", "private"));
            mTitle = args.getString("title");
        } else if (getActivity() != null && getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            mTargetId = uri.getQueryParameter("targetId");
            mConversationType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            mTitle = uri.getQueryParameter("title");
        }
        if (mConversationType == null || mConversationType == Conversation.ConversationType.NONE) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        }
        openedType = mConversationType;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mList = view.findViewById(R.id.rc_list);
        mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mList.setAdapter(mAdapter);
        mRongExtension = view.findViewById(R.id.rc_extension);
        mRongExtension.setConversation(this, mConversationType, mTargetId, this);

        ll_card = view.findViewById(R.id.rc_card);
        iv_head = view.findViewById(R.id.rc_card_head);
        tvName = view.findViewById(R.id.rc_card_name);
        tvAge = view.findViewById(R.id.rc_card_age);
        ivSex = view.findViewById(R.id.rc_card_sex);
        tvId = view.findViewById(R.id.rc_card_id);
        tvStatus = view.findViewById(R.id.rc_card_status);
        ivAuthVideo = view.findViewById(R.id.rc_card_auth_video);
        ivAuthName = view.findViewById(R.id.rc_card_auth_name);
        tvAddress = view.findViewById(R.id.rc_card_address);
        tvDesc = view.findViewById(R.id.rc_card_desc);
        iv_pay_user = view.findViewById(R.id.rc_card_pay_user);
        ll_card.setOnClickListener(v -> EventBus.getDefault().post(new CardOnclickEvent(mTargetId)));

        TextView title = view.findViewById(R.id.tv_friend_name);
        title.setText(mTitle != null ? mTitle : mTargetId);
        view.findViewById(R.id.leftButton).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIMClient.getInstance().addOnStoreChangedListener(storeListener);
        RongIM.getInstance().addUserInfoObserver(userInfoObserver);
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        RongIMClient.getInstance().clearMessagesUnreadStatus(openedType, mTargetId, null);
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnStoreChangedListener(storeListener);
        RongIM.getInstance().removeUserInfoObserver(userInfoObserver);
        if (mRongExtension != null) {
            mRongExtension.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        AudioRecordManager.getInstance().destroyRecord();
        super.onDestroy();
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public View findViewById(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    private void reload() {
        if (mTargetId == null) {
            return;
        }
        RongIMClient.getInstance().getHistoryMessages(openedType, mTargetId, -1, HISTORY_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        List<UIMessage> items = new ArrayList<>();
                        for (Message m : messages) {
                            items.add(UIMessage.obtain(m));
                        }
                        Collections.reverse(items);
                        mAdapter.items = items;
                        mAdapter.notifyDataSetChanged();
                        if (resumed) {
                            RongIMClient.getInstance().clearMessagesUnreadStatus(openedType, mTargetId, null);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    // ---- input bar ----

    @Override
    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextMessage content = TextMessage.obtain(text);
        if (mConversationType == Conversation.ConversationType.GROUP) {
            content.setMentionedInfo(RongMentionManager.getInstance().takeMentionedInfo(text));
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, openedType, content), null, null, null);
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (AudioRecordManager.getInstance().startRecord(v.getContext()) && v instanceof Button) {
                    ((Button) v).setText("松开 结束");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v instanceof Button) {
                    ((Button) v).setText("按住 说话");
                }
                if (mConversationType == Conversation.ConversationType.NONE) {
                    // the screen refused this voice message: drop it and keep the conversation usable
                    AudioRecordManager.getInstance().destroyRecord();
                    mConversationType = openedType;
                    return;
                }
                Uri uri = AudioRecordManager.getInstance().stopRecord();
                if (uri != null) {
                    HQVoiceMessage voice = HQVoiceMessage.obtain(uri, AudioRecordManager.getInstance().getLastDuration());
                    RongIMClient.getInstance().sendMediaMessage(Message.obtain(mTargetId, openedType, voice), null, null, null);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v instanceof Button) {
                    ((Button) v).setText("按住 说话");
                }
                AudioRecordManager.getInstance().destroyRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
    }

    // ---- message list ----

    private static final class Row {
        IContainerItemProvider.MessageProvider<?> provider;
        ProviderTag tag;
        LinearLayout row;
        ImageView leftPortrait;
        ImageView rightPortrait;
        TextView name;
        TextView status;
        FrameLayout content;
        View providerView;
    }

    private static final class FallbackProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return new TextView(context);
        }

        @Override
        public void bindView(View v, int position, MessageContent content, UIMessage message) {
            ((TextView) v).setText("[" + message.getObjectName() + "]");
        }

        @Override
        public android.text.Spannable getContentSummary(MessageContent data) {
            return null;
        }

        @Override
        public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        }
    }

    private static final FallbackProvider FALLBACK = new FallbackProvider();

    private final class MessageAdapter extends BaseAdapter {
        List<UIMessage> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIMessage ui = items.get(position);
            IContainerItemProvider.MessageProvider<?> provider = RongIM.getInstance().getMessageProvider(ui.getContent().getClass());
            if (provider == null) {
                provider = FALLBACK;
            }
            Row row = convertView == null ? null : (Row) convertView.getTag();
            if (row == null || row.provider != provider) {
                row = newRow(parent.getContext(), provider, parent);
            }
            bindRow(row, position, ui);
            return row.row;
        }

        private Row newRow(Context context, IContainerItemProvider.MessageProvider<?> provider, ViewGroup parent) {
            float dp = context.getResources().getDisplayMetrics().density;
            Row r = new Row();
            r.provider = provider;
            r.tag = provider.getClass().getAnnotation(ProviderTag.class);
            r.row = new LinearLayout(context);
            r.row.setOrientation(LinearLayout.HORIZONTAL);
            r.row.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
            r.leftPortrait = new ImageView(context);
            r.rightPortrait = new ImageView(context);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            r.name = new TextView(context);
            r.name.setTextSize(12);
            r.content = new FrameLayout(context);
            r.status = new TextView(context);
            r.status.setTextSize(11);
            r.providerView = provider.newView(context, r.content);
            r.content.addView(r.providerView);
            column.addView(r.name);
            column.addView(r.content);
            column.addView(r.status);
            int size = (int) (40 * dp);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins((int) (4 * dp), 0, (int) (4 * dp), 0);
            r.row.addView(r.leftPortrait, lp);
            r.row.addView(column, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            r.row.addView(r.rightPortrait, new LinearLayout.LayoutParams(lp));
            r.row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            r.row.setTag(r);
            return r;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void bindRow(Row r, int position, UIMessage ui) {
            boolean send = ui.getMessageDirection() == Message.MessageDirection.SEND;
            boolean hide = r.tag != null && r.tag.hide();
            boolean center = r.tag != null && r.tag.centerInHorizontal();
            boolean portrait = (r.tag == null || r.tag.showPortrait()) && !center;
            r.row.setVisibility(hide ? View.GONE : View.VISIBLE);
            r.row.setGravity(center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
            UserInfo sender = RongIM.getInstance().getUserInfo(ui.getSenderUserId());
            ImageView shown = send ? r.rightPortrait : r.leftPortrait;
            r.leftPortrait.setVisibility(portrait && !send ? View.VISIBLE : View.GONE);
            r.rightPortrait.setVisibility(portrait && send ? View.VISIBLE : View.GONE);
            if (portrait) {
                shown.setImageDrawable(null);
                if (sender != null && sender.getPortraitUri() != null) {
                    Glide.with(shown.getContext()).load(sender.getPortraitUri()).into(shown);
                }
                shown.setOnClickListener(v -> portraitClick(ui, false));
                shown.setOnLongClickListener(v -> portraitClick(ui, true));
            }
            boolean showName = !send && !center && ui.getConversationType() == Conversation.ConversationType.GROUP;
            r.name.setVisibility(showName ? View.VISIBLE : View.GONE);
            r.name.setText(sender != null && sender.getName() != null ? sender.getName() : ui.getSenderUserId());
            String status = !send ? null : ui.getSentStatus() == Message.SentStatus.FAILED ? "发送失败"
                    : ui.getSentStatus() == Message.SentStatus.SENDING && (r.tag == null || r.tag.showProgress()) ? "发送中" : null;
            r.status.setVisibility(status == null ? View.GONE : View.VISIBLE);
            r.status.setText(status);
            IContainerItemProvider.MessageProvider provider = r.provider;
            provider.bindView(r.providerView, position, ui);
            View target = r.providerView;
            r.content.setOnClickListener(v -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l == null || !l.onMessageClick(v.getContext(), target, ui.getMessage())) {
                    provider.onItemClick(target, position, ui.getContent(), ui);
                }
            });
            r.content.setOnLongClickListener(v -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l == null || !l.onMessageLongClick(v.getContext(), target, ui.getMessage())) {
                    provider.onItemLongClick(target, position, ui.getContent(), ui);
                }
                return true;
            });
        }

        private boolean portraitClick(UIMessage ui, boolean longClick) {
            RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
            if (l == null || getContext() == null) {
                return false;
            }
            UserInfo info = RongIM.getInstance().getUserInfo(ui.getSenderUserId());
            if (info == null) {
                info = new UserInfo(ui.getSenderUserId(), null, null);
            }
            return longClick ? l.onUserPortraitLongClick(getContext(), ui.getConversationType(), info, mTargetId)
                    : l.onUserPortraitClick(getContext(), ui.getConversationType(), info, mTargetId);
        }
    }
}
