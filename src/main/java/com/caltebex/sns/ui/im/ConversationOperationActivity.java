/*
 * Shows the operations page for one chat target. It reads the target id and conversation type from
 * the launching intent, loads a ChatInfo from the server and fills in the avatar, nickname and the
 * labels for blocking and invisibility. The public methods that take a View act on the target.
 * Blocking and hiding read and flip flags on the shared info field after the server answers, so
 * the next tap picks the opposite action. The others open the profile or report screen, or clear
 * the message history. Until the load succeeds, info is null and the block and invisibility
 * handlers return at once.
 */
package com.caltebex.sns.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.ChatInfo;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.me.ReportUserActivity;
import com.caltebex.sns.ui.task.View.dialog.CommonDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class ConversationOperationActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_invisible)
    TextView tvInvisible;
    @BindView(R.id.ll_invisible)
    LinearLayout llInvisible;


    private String TAG = "SNS--ConversationOperationActivity";
    /**
     * Chat target id from the intent extra "mTargetId". It is also passed as userId to the profile
     * and report screens.
     */
    private String mTargetId;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * Conversation type string from the intent. It is sent with the target id in the chat info
     * request.
     */
    private String convType;
    /**
     * Holds null until getUserInfo succeeds. After that, the block and invisibility handlers read
     * its flags and keep them in step with the server.
     */
    private ChatInfo info;
    private int orderId;
    private int apply;
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_operation);
        ButterKnife.bind(this);
        initTitle("用户操作");
        // getStringExtra gives null for a missing extra, so an absent id or type reaches the
        // request as null.
        mTargetId = getIntent().getStringExtra("mTargetId");
        convType = getIntent().getStringExtra("convType");

        // Starts the asynchronous load; the views keep their layout defaults until the callback
        // fills them.
        getUserInfo();
    }

    /**
     * Requests ChatInfo through the repository's IM service. Only a success callback is given, and
     * it stores the result in info and binds it to the views.
     */
    private void getUserInfo() {
        Call<ApiBean<ChatInfo>> call = SnsRepository.getInstance().getIMService().chat(mTargetId, convType);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<ChatInfo>() {
            @Override
            public void onSuccess(ChatInfo chatInfo) {
                // A null payload closes the screen, because the block and invisibility actions
                // need the loaded info.
                if (chatInfo == null) {
                    ToastUtils.showLong("用户信息加载失败");
                    ConversationOperationActivity.this.finish();
                    return;
                }
                info = chatInfo;
                if (chatInfo.getTargetHeadImgUrl() != null) {
                    GlideUtils.loadRounded(SnsApplication.getContext(), chatInfo.getTargetHeadImgUrl(), ivHead);
                }
                if (chatInfo.getTargetNickName() != null) {
                    tvUserName.setText(chatInfo.getTargetNickName());
                }
                // An isBlack of 0 means not blocked, so the label offers blocking. Any other value
                // offers unblocking.
                if (chatInfo.getIsBlack() == 0) {
                    tvBlackList.setText("拉黑");
                } else {
                    tvBlackList.setText("取消拉黑");
                }
                // The invisibility row is made visible only when isShowInvisible is 1. Its label
                // follows the invisible flag the same way the block label follows isBlack.
                if (chatInfo.getIsShowInvisible() == 1) {
                    llInvisible.setVisibility(View.VISIBLE);
                    if (chatInfo.getInvisible() == 0) {
                        tvInvisible.setText("对TA隐身");
                    } else {
                        tvInvisible.setText("取消对TA隐身");
                    }
                }
            }
        });
    }


    /**
     * 查看用户信息
     *
     * @param view
     */
    public void UserInfo(View view) {
        // Without a target id there is no profile to open.
        if (TextUtils.isEmpty(mTargetId)) {
            return;
        }
        // The ids online_notice, system and kefu are excluded, so only other ids open
        // UserInfoActivity with the id as userId.
        if (!mTargetId.equals("online_notice") && !mTargetId.equals("system") && !mTargetId.equals("kefu")) {
            Intent intent = new Intent(ConversationOperationActivity.this, UserInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", mTargetId);
            startActivity(intent);
        }
    }

    /**
     * 清除聊天记录
     *
     * @param view
     */
    public void ClearMessage(View view) {
        // Asks for confirmation first; nothing is deleted unless the dialog's commit callback
        // runs.
        CommitDialog dialog = new CommitDialog(ConversationOperationActivity.this, "清空消息记录", "是否清空消息记录");
        dialog.show();
        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                // Uses PRIVATE here whatever convType was passed in.
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                String targetId = mTargetId;
                // Deletes the local messages first. Only after that succeeds is the server-side
                // history cleaned, with a record time of 0 and empty callbacks. The success toast
                // is shown before the remote call returns.
                RongIM.getInstance().deleteMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtils.showLong("清除完成");
                        RongIMClient.getInstance().cleanRemoteHistoryMessages(conversationType, targetId, 0, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        ToastUtils.showLong("清除失败，请重试");
                    }
                });
            }
        });
    }

    /**
     * 拉黑
     *
     * @param view
     */
    public void BlackList(View view) {
        // Does nothing until getUserInfo has stored info.
        if (info == null) {
            return;
        }
        // Blocking is confirmed in a dialog, while unblocking is sent straight away. Both use the
        // target uid from info.
        if (info.getIsBlack() == 0) {
            CommonDialog commonDialog = new CommonDialog(ConversationOperationActivity.this, "拉黑", "是否确定拉黑该用户");
            commonDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserBlackService().black(info.getTargetUid());
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // Setting the cached flag to 1 makes the next tap take the unblock
                            // branch without reloading.
                            info.setIsBlack(1);
                            tvBlackList.setText("已拉黑");
                            ToastUtils.showShort("您已拉黑" + info.getTargetNickName());
                            // The dialog is dismissed only from the success callback.
                            commonDialog.dismiss();
                        }
                    });
                }
            });
            commonDialog.isShowCancel();
            commonDialog.show();
        } else {
            // On success the flag goes back to 0 and the label offers blocking again.
            Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserBlackService().unblack(info.getTargetUid());
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    info.setIsBlack(0);
                    tvBlackList.setText("拉黑");
                    ToastUtils.showShort("您已取消拉黑" + info.getTargetNickName());
                }
            });
        }

    }

    /**
     * 隐身
     *
     * @param view
     */
    public void Invisible(View view) {
        if (info == null) {
            return;
        }
        // Follows the same pattern as blocking. Turning invisibility on sends 1 after a
        // confirmation dialog. Turning it off sends 0 directly. Both calls go to userInvisible
        // with the target uid.
        if (info.getInvisible() == 0) {
            CommonDialog commonDialog = new CommonDialog(ConversationOperationActivity.this, "隐身", "确认对该用户隐身，隐身后该用户将无法看到您在线");
            commonDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().userInvisible(info.getTargetUid(), 1);
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // Caching 1 sends the next tap to the branch that sends 0.
                            info.setInvisible(1);
                            tvInvisible.setText("已对TA隐身");
                            ToastUtils.showShort("您已对该用户隐身" + info.getTargetNickName());
                            // The dialog is dismissed only once the request reports success.
                            commonDialog.dismiss();
                        }
                    });
                }
            });
            commonDialog.isShowCancel();
            commonDialog.show();
        } else {

            Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().userInvisible(info.getTargetUid(), 0);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // Resets the cached flag so the next tap asks for confirmation again.
                    info.setInvisible(0);
                    tvInvisible.setText("对TA隐身");
                    ToastUtils.showShort("您取消对该该用户隐身" + info.getTargetNickName());
                }
            });
        }


    }

    /**
     * 举报
     *
     * @param view
     */
    public void Report(View view) {

        // Opens the report screen for the target with the extras type and callId both set to 0.
        Intent intent = new Intent(ConversationOperationActivity.this, ReportUserActivity.class);
        intent.putExtra("userId", mTargetId);
        intent.putExtra("type", 0);
        intent.putExtra("callId", 0);
        startActivity(intent);

    }

    //投诉
    private void complaint(int orderId) {

        // Collects complaint text for one order in an input dialog limited to 120 characters. It
        // then sends the text as feedback with that order id.
        InputDialog dialog = new InputDialog(this, "输入投诉内容", null);
        dialog.show();
        // Style, hint, length and button text are set after show, on the dialog that is already
        // displayed.
        dialog.setEditTextStyle(2);
        dialog.setHintText("如对方微信有问题，请详细描述投诉内容");
        dialog.setMaxLeng(120);
        dialog.setCommitText("投诉");
        dialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String mInputText) {
                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getWeiXinService().feedback(orderId, mInputText);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The server's Boolean result decides the toast: true reports the
                        // complaint as submitted for review, false asks the user to retry.
                        if (data) {
                            ToastUtils.showLong("投诉成功，请等待工作人员审核");
                        } else {
                            ToastUtils.showLong("投诉失败，请重试");
                        }
                    }
                });
            }
        });

    }

}
