package com.caltebex.sns.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.event.IMMessageEvent;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未读：有未读消息的私聊会话，点击进入会话
 */
public class UnreadMessageFragment extends Fragment {
    private static final String TAG = "SNS--UnreadMessageFragment";

    private RecyclerView rvList;
    private LinearLayout llEmpty;
    private final List<Conversation> list = new ArrayList<>();
    private final UnreadAdapter adapter = new UnreadAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unread_message, container, false);
        rvList = view.findViewById(R.id.rv_list);
        llEmpty = view.findViewById(R.id.ll_empty);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IMMessageEvent event) {
        refreshData();
    }

    private void refreshData() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (getView() == null) {
                    return;
                }
                list.clear();
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        if (conversation.getUnreadMessageCount() > 0) {
                            list.add(conversation);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                llEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                rvList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                KLog.i(TAG, "getConversationList error:" + errorCode);
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    private class UnreadAdapter extends RecyclerView.Adapter<UnreadAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unread_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Conversation conversation = list.get(position);
            String targetId = conversation.getTargetId();
            holder.tvNickName.setText(conversation.getConversationTitle() == null ? targetId : conversation.getConversationTitle());
            holder.tvUnreadNum.setText(conversation.getUnreadMessageCount() + "条未读消息");
            holder.itemView.setTag(targetId);
            SnsRepository.getInstance().getUserInfoSimple(targetId, new UserInfoSimpleCallback() {
                @Override
                public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                    if (targetId.equals(holder.itemView.getTag())) {
                        holder.tvNickName.setText(userInfoSimple.getNickName());
                        GlideUtils.loadRoundedCorner(holder.itemView.getContext(), userInfoSimple.getHeadImgUrl(), holder.ivHead);
                    }
                }
            });
            holder.itemView.setOnClickListener(v -> {
                Tracker.onClick(v);
                RongIM.getInstance().startConversation(v.getContext(), Conversation.ConversationType.PRIVATE, targetId,
                        holder.tvNickName.getText().toString());
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivHead;
            TextView tvNickName;
            TextView tvUnreadNum;

            ViewHolder(View itemView) {
                super(itemView);
                ivHead = itemView.findViewById(R.id.iv_head);
                tvNickName = itemView.findViewById(R.id.tv_nick_name);
                tvUnreadNum = itemView.findViewById(R.id.tv_unread_num);
            }
        }
    }
}
