// Stand-in for RongCloud IMKit (vendor SDK, not served): the conversation list, newest first, each row rendered by
// the conversation provider registered for its type; a tap opens the conversation screen.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Conversation.ConversationType[] types = {
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM};
    private ListView list;
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final RongIMClient.OnStoreChangedListener storeListener = (type, targetId) -> reload();
    private final Runnable userInfoObserver = adapter::notifyDataSetChanged;

    /** rong://<package>/conversationlist?private=false&group=false: the listed types are the query's keys. */
    public void setUri(Uri uri) {
        List<Conversation.ConversationType> wanted = new ArrayList<>();
        for (String name : uri.getQueryParameterNames()) {
            Conversation.ConversationType t = Conversation.ConversationType.fromName(name);
            if (t != Conversation.ConversationType.NONE) {
                wanted.add(t);
            }
        }
        if (!wanted.isEmpty()) {
            types = wanted.toArray(new Conversation.ConversationType[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation c = adapter.items.get(position);
            RongIM.getInstance().startConversation(view.getContext(), c.getConversationType(), c.getConversationTargetId(),
                    c.getUIConversationTitle());
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIMClient.getInstance().addOnStoreChangedListener(storeListener);
        RongIM.getInstance().addUserInfoObserver(userInfoObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnStoreChangedListener(storeListener);
        RongIM.getInstance().removeUserInfoObserver(userInfoObserver);
        super.onDestroyView();
    }

    private void reload() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> items = new ArrayList<>();
                for (Conversation c : conversations) {
                    items.add(UIConversation.obtain(c));
                }
                adapter.items = items;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types);
    }

    private final class ConversationAdapter extends BaseAdapter {
        List<UIConversation> items = new ArrayList<>();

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
            return position;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIConversation item = items.get(position);
            IContainerItemProvider.ConversationProvider provider = RongIM.getInstance().getConversationProvider(item.getConversationType());
            FrameLayout holder = (FrameLayout) convertView;
            if (holder == null || holder.getTag() != provider) {
                holder = new FrameLayout(parent.getContext());
                holder.addView(provider.newView(parent.getContext(), holder));
                holder.setTag(provider);
            }
            provider.bindView(holder.getChildAt(0), position, item);
            return holder;
        }
    }
}
