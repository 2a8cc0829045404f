/*
 * Dialog that shows the users from a chat-up event in a three-column grid and, with one button
 * press, sends the same text message to each of them through the IM client. initView wires the
 * views and calls initData, which copies the event's users into mList and the adapter and builds
 * the message content: the event text, or a default greeting when that text is empty. The send
 * button starts a background thread that sends one message per user about a second apart. Each
 * result callback reports success or failure to the server, updates the shared counters and the
 * status text, and dismisses the dialog once every user has an outcome. Tapping a user opens that
 * user's profile.
 */
package com.caltebex.sns.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.CMDUserChatUpMessageEvent;
import com.caltebex.sns.im.message.FreeTextMessage;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.AppLogUtils;

import com.luck.picture.lib.thread.PictureThreadUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 推荐用户弹窗，可一键向列表中的用户发送招呼消息
 */
public class NewRecommendAnchorDialog extends DialogQueue {

    View view;
    RelativeLayout btn_send_contact;
    ImageView button_right;
    RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    Context mContext;

    /**
     * Users to greet; filled once in initData and read by the send thread and by the completion
     * check.
     */
    List<CMDUserChatUpMessageEvent.ChatUpUser> mList = new ArrayList();
    TextView tv_send_statu;

    /**
     * Finished-send counters, incremented from the IM callbacks; when their sum reaches
     * mList.size(), sending is complete.
     */
    int intSuccess = 0;
    int intError = 0;

    Conversation.ConversationType conversationType;
    /**
     * Built once in initData and reused for every recipient, so each user gets identical text.
     */
    FreeTextMessage messageContent;
    /**
     * Reassigned on every iteration of the send loop.
     */
    Message message;
    private String targetId;
    private String content;

    private CMDUserChatUpMessageEvent event;

    /**
     * event must be non-null, because initData reads its user list and text during onCreate.
     */
    public NewRecommendAnchorDialog(Context context, CMDUserChatUpMessageEvent event) {
        super(context);
        this.mContext = context;
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommend_anchor);
        //去掉Dialog默认的padding
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击外部不可消失
        setCanceledOnTouchOutside(false);
        initView();
        AppLogUtils.showChatUp();
    }

    /**
     * Runs at the end of initView, so myAdapter already exists when users are added to it.
     */
    private void initData() {
        if (event.getUserList() != null) {
            mList.addAll(event.getUserList());
            // addItems does not notify; the rows appear because the adapter is attached to the
            // RecyclerView right after.
            myAdapter.addItems(mList);
        }
        mRecyclerView.setAdapter(myAdapter);

        //招呼话术为空时使用默认话术
        if (!TextUtils.isEmpty(event.getTxt())) {
            KLog.i("招呼语" + LogTag.COMMON, event.getTxt());
            content = "" + event.getTxt();
            conversationType = Conversation.ConversationType.PRIVATE;
            messageContent = FreeTextMessage.obtain(content);
        } else {
            content = "你好！";
            conversationType = Conversation.ConversationType.PRIVATE;
            messageContent = FreeTextMessage.obtain(content);
        }

    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recommed_persons);
        tv_send_statu = findViewById(R.id.tv_send_statu);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        myAdapter = new MyAdapter(mContext);
        btn_send_contact = findViewById(R.id.btn_send_contact);
        button_right = findViewById(R.id.button_right);
        button_right.setOnClickListener(view -> {
            Tracker.onClick(view);
            dismiss();
        });
        btn_send_contact.setOnClickListener(view -> {
            Tracker.onClick(view);
            // With an empty list nothing is sent; the dismiss after this block closes the dialog
            // in both cases.
            if (!mList.isEmpty()) {
                // Disabling the button keeps a second tap from starting a second send loop over
                // the same users.
                btn_send_contact.setEnabled(false);
                tv_send_statu.setVisibility(View.GONE);
                AppLogUtils.onclickChatUp();
                // The loop runs off the UI thread because it sleeps between users.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mList.size(); i++) {
                            CMDUserChatUpMessageEvent.ChatUpUser chatUpUser = mList.get(i);
                            String strUserId = mList.get(i).getUserId();
                            // Each message goes to one user's id as a PRIVATE conversation
                            // carrying the shared content.
                            message = Message.obtain(chatUpUser.getUserId(), conversationType, messageContent);
                            KLog.i(LogTag.COMMON, mList.get(i).getUserId() + "");
                            SnsRepository.getInstance().postLog("一键搭讪ID:" + strUserId);
                            RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    intSuccess++;
                                    // The report uses the target id of the message passed to the
                                    // callback, so it names the user this result belongs to.
                                    Call<ApiBean<Object>> objectCall = SnsRepository.getInstance().getUserListService().reportSuccess(message.getTargetId());
                                    // The report's response is ignored by this empty callback.
                                    SnsRepository.getInstance().execute(objectCall, o -> {});
                                    // tv_send_statu is a view, so its text is updated through the
                                    // UI thread.
                                    PictureThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_send_statu.setText("消息发送成功:" + intSuccess + ",失败:" + intError);
                                            // With 4 users, 3 successes and 1 failure sum to 4,
                                            // which triggers the completion toast and the dismiss.
                                            if (intSuccess + intError == mList.size()) {
                                                ToastUtils.showLong("发送完成");
                                                dismiss();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    intError++;
                                    Call<ApiBean<Object>> objectCall = SnsRepository.getInstance().getUserListService().reportFail(message.getTargetId());
                                    SnsRepository.getInstance().execute(objectCall, o -> {});
                                    PictureThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_send_statu.setText("消息发送成功:" + intSuccess + ",失败:" + intError);
                                            if (intSuccess + intError == mList.size()) {
                                                ToastUtils.showLong("发送完成");
                                                dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                            try {
                                // Spaces the sends one second apart, so 10 users take about 10
                                // seconds.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
            // Runs right after the thread starts, so the dialog closes while the sends continue in
            // the background.
            dismiss();
        });
        initData();
    }

    /**
     * Grid adapter that shows each user's nickname and avatar; item ids are simply row positions.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        List<CMDUserChatUpMessageEvent.ChatUpUser> mDataSet = new ArrayList<>();
        Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_recommend_anchor_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            CMDUserChatUpMessageEvent.ChatUpUser chatUpUser = mDataSet.get(position);
            viewHolder.tv_live_nickname.setText(chatUpUser.getNickName());
            GlideUtils.load250X(mContext, chatUpUser.getHeadImgUrl(), viewHolder.iv_live_pic);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * 用新的用户列表替换当前列表
         * @param chatUpUsers 所有的用户
         */
        public void refreshItems(List<CMDUserChatUpMessageEvent.ChatUpUser> chatUpUsers) {
            // Replaces the whole data set and redraws every row.
            mDataSet.clear();
            mDataSet.addAll(chatUpUsers);
            notifyDataSetChanged();
        }

        /**
         * 增加一下用户的列表
         * @param chatUpUsers 所有的用户
         */
        public void addItems(List<CMDUserChatUpMessageEvent.ChatUpUser> chatUpUsers) {
            // Unlike refreshItems, neither this method nor addItem notifies the RecyclerView, so
            // the caller must attach the adapter or notify afterwards.
            mDataSet.addAll(chatUpUsers);
        }

        public void addItem(CMDUserChatUpMessageEvent.ChatUpUser chatUpUser) {
            mDataSet.add(chatUpUser);
        }

        /**
         * Notifies the removal, then rebinds all remaining rows so their positions stay current;
         * index must be in range or remove throws.
         */
        public void deleteItem(int index) {
            mDataSet.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(0, mDataSet.size());
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_live_pic;
            ImageView iv_anchor_selected;
            TextView tv_live_nickname;
            /**
             * Time of the last accepted tap on this row, used to ignore taps less than 1000 ms
             * apart.
             */
            long lastTime = 0;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_live_pic = itemView.findViewById(R.id.iv_live_pic);
                iv_anchor_selected = itemView.findViewById(R.id.iv_anchor_selected);
                tv_live_nickname = itemView.findViewById(R.id.tv_live_nickname);
                itemView.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    long currentTimeMillis = System.currentTimeMillis();
                    // For example, after a tap accepted at 1000 ms, a tap at 1500 ms is ignored;
                    // lastTime is not updated, so the next tap from 2000 ms on is accepted.
                    if (currentTimeMillis - lastTime < 1000) {
                        return;
                    }
                    lastTime = currentTimeMillis;
                    // getLayoutPosition maps the tapped row back to its entry in mDataSet.
                    CMDUserChatUpMessageEvent.ChatUpUser itemInfo = mDataSet.get(getLayoutPosition());
                    Intent intent = new Intent();
                    // The activity is started from the application context rather than an
                    // activity, so it needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId", itemInfo.getUserId());
                    intent.setClass(mContext, UserInfoActivity.class);
                    SnsApplication.getContext().startActivity(intent);
                    // Logs the profile click with the user id after the activity has been started.
                    SnsRepository.getInstance().postClickLog("action_index_userinfo_click", itemInfo.getUserId());
                });
            }
        }
    }
}
