package com.caltebex.sns.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.NotReplyMsgNumBean;

import io.rong.imkit.fragment.ConversationListFragment;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

/**
 * 消息页：亲密好友、有缘人、未回复三个入口（带未回复数）和会话列表
 */
public class MessageListFragment extends Fragment {
    private static final String TAG = "SNS--MessageListFragment";

    private TextView tvCloseFriends;
    private TextView tvFastPeople;
    private TextView tvNoReply;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        tvCloseFriends = view.findViewById(R.id.tv_close_friends);
        tvFastPeople = view.findViewById(R.id.tv_fast_people);
        tvNoReply = view.findViewById(R.id.tv_no_reply);
        tvCloseFriends.setText("亲密好友");
        tvFastPeople.setText("有缘人");
        tvNoReply.setText("未回复");

        tvCloseFriends.setOnClickListener(v -> {
            Tracker.onClick(v);
            startActivity(new Intent(getActivity(), CloseFriendsActivity.class));
        });
        tvFastPeople.setOnClickListener(v -> {
            Tracker.onClick(v);
            startActivity(new Intent(getActivity(), FastPeopleActivity.class));
        });
        tvNoReply.setOnClickListener(v -> {
            Tracker.onClick(v);
            startActivity(new Intent(getActivity(), NoReplyListActivty.class));
        });

        if (savedInstanceState == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            listFragment.setUri(Uri.parse("rong://" + inflater.getContext().getPackageName()).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter("private", "false")
                    .appendQueryParameter("group", "false")
                    .appendQueryParameter("system", "false")
                    .build());
            getChildFragmentManager().beginTransaction().replace(R.id.fl_conversation_list, listFragment).commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotReplyNum();
    }

    /**
     * 各入口的未回复消息数
     */
    private void refreshNotReplyNum() {
        Call<ApiBean<NotReplyMsgNumBean>> call = SnsRepository.getInstance().getIMService().notReplyMsgNum(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<NotReplyMsgNumBean>() {
            @Override
            public void onSuccess(NotReplyMsgNumBean data) {
                if (data == null || getView() == null) {
                    return;
                }
                int intimate = data.getIntimateNotReply() == null ? 0 : data.getIntimateNotReply().getNotReplyMsgNum();
                tvCloseFriends.setText(title("亲密好友", intimate));
                tvFastPeople.setText(title("有缘人", data.getFateNotReplyMsgNum()));
                tvNoReply.setText(title("未回复", data.getNotReplyMsgNum()));
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "notReplyMsgNum " + errCode + "," + message);
            }
        });
    }

    private static String title(String name, int num) {
        return num > 0 ? name + "（" + num + "条未回复）" : name;
    }
}
