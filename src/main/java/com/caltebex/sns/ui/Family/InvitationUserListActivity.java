/*
 * Shows up to ten recent private chat partners as people to invite to the family, and sends an
 * invitation message to the one tapped. onCreate builds the list, then fills it from the chat
 * SDK's conversation list, turning each target id into a profile before appending it to
 * userInfoList, which the adapter shares. A tap first asks the server whether that user can be
 * invited, then asks for confirmation in a dialog, then sends a FamilyInvitationMessage built from
 * familyName, myPosition and fid. Those three fields are filled by getMyFamilyInfo, which must
 * succeed and chain into getMyPositon before an invitation carries real values.
 */
package com.caltebex.sns.ui.Family;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.MyFamilyInfoBean;
import com.caltebex.sns.data.http.model.UserInFamilyInfoBean;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.im.message.FamilyInvitationMessage;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.Family.adapter.InvitationUserListAdapter;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;

public class InvitationUserListActivity extends BaseActivity {

    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private InvitationUserListAdapter adapter;
    /**
     * Shared with the adapter by reference, so rows come from whatever has been appended here.
     * Entries arrive in the order profile lookups return, which need not match conversation order.
     */
    private List<UserInfo> userInfoList;
    private String familyName;
    private String groupId;
    /**
     * Family id; stays 0 until getMyFamilyInfo succeeds, and is sent both to canShareFamily and
     * inside the invitation payload.
     */
    private int fid;
    /**
     * Title text derived from the role code in getMyPositon and spliced into the invitation text.
     */
    private String myPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_user_list);
        ButterKnife.bind(this);
        initTitle("邀请列表");
        initReyclerView();
        getMyFamilyInfo();
        getConversationList();
    }

    /**
     * Creates the list before the adapter so both hold the same instance; must run before
     * getConversationList, whose callbacks append to it.
     */
    private void initReyclerView() {
        userInfoList = new ArrayList<>();
        adapter = new InvitationUserListAdapter(this, userInfoList);
        rvUserList.setLayoutManager(new LinearLayoutManager(this));
        rvUserList.setAdapter(adapter);
        // position is captured and reused in every nested callback to read the same list entry, so
        // that entry must stay at that index until the dialog is confirmed.
        adapter.setOnItemClick(position -> {
            Call call = SnsRepository.getInstance().getFamilyService().canShareFamily(fid, userInfoList.get(position).getUserId());
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // A false answer ends the tap here with a toast; no dialog is shown and no
                    // message is sent.
                    if (!data) {
                        ToastUtils.showLong("该用户暂不可邀请");
                    } else {
                        CommitDialog commitDialog = new CommitDialog(InvitationUserListActivity.this, "家族邀请", "是否向" + userInfoList.get(position).getName() + "递上家族邀请函");
                        commitDialog.show();
                        commitDialog.setCommitText("邀请");
                        commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                            @Override
                            public void onClick() {
                                String targetId = userInfoList.get(position).getUserId();
                                // Payload is a "data" array of text segments, each with text,
                                // color, action and param. familyName is quoted as a JSON string,
                                // myPosition (one of four fixed titles) is concatenated as it is, and
                                // fid becomes the bare numeric param of the familyInfo and joinFamily
                                // segments.
                                String data = "{\"data\":[{\"text\":\"我以\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":" + JSONObject.quote(familyName) + ",\"color\":\"#00C6FF\",\"action\":\"familyInfo\",\"param\":" + fid + "},{\"text\":\"" + myPosition + "的身份，诚挚的邀请你成为我的家人们, \",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"一起畅聊“心”的世界。\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"点击同意成为TA的家人\",\"color\":\"#00C6FF\",\"action\":\"joinFamily\",\"param\":" + fid + "}]}";
                                FamilyInvitationMessage familyInvitationMessage = FamilyInvitationMessage.obtain(data);
                                // The message goes to a one-to-one conversation with the tapped
                                // user, not to the family group whose id is held in groupId.
                                Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, familyInvitationMessage);
                                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        ToastUtils.showLong("已递上家族邀请函,等待对方回复");
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        ToastUtils.showLong("家族邀请函递上失败，请重试");
                                    }
                                });
                                // The dialog closes as soon as sending starts; the outcome arrives
                                // later as one of the toasts above.
                                commitDialog.dismiss();
                            }
                        });
                    }
                }
            });

        });
    }

    /**
     * Passes System.currentTimeMillis() as the request argument, a new value on every call. On
     * success it stores the family's name, group id and fid, then chains to getMyPositon, which
     * needs that fid.
     */
    private void getMyFamilyInfo() {
        Call call = SnsRepository.getInstance().getFamilyService().myFamilyInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyFamilyInfoBean>() {
            @Override
            public void onSuccess(MyFamilyInfoBean data) {
                familyName = data.getName();
                groupId = data.getGroupId();
                fid = data.getFid();
                getMyPositon();
            }
        });
    }

    private void getMyPositon() {
        Call call = SnsRepository.getInstance().getFamilyService().getFamilyUserInfo(fid, SnsRepository.getInstance().getId());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInFamilyInfoBean>() {
            @Override
            public void onSuccess(UserInFamilyInfoBean data) {
                // Role codes 99, 88 and 10 map to the three titles in these branches; any other
                // code, 0 included, falls to the member title.
                int role = data.getRole();
                if (role == 99) {
                    myPosition = "族长";
                } else if (role == 88) {
                    myPosition = "副族长";
                } else if (role == 10) {
                    myPosition = "长老";
                } else {
                    myPosition = "成员";
                }
            }
        });
    }

    /**
     * Passes 0 and 10 as the paging start and count, so at most ten private conversations are
     * used. Each conversation starts its own asynchronous profile lookup. The error callback does
     * nothing, so the empty view stays as the layout set it.
     */
    private void getConversationList() {
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        String id = data.get(i).getTargetId();
                        SnsRepository.getInstance().getUserInfoSimple(id, new UserInfoSimpleCallback() {
                            @Override
                            public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                                // The IM header suffix from Constants is appended to the stored
                                // head image URL before it becomes the avatar Uri.
                                String httpPic = userInfoSimple.getHeadImgUrl() + Constants.URL_IM_HEADER;
                                UserInfo userInfo = new UserInfo(userInfoSimple.getUserId(), userInfoSimple.getNickName(), Uri.parse(httpPic));
                                userInfoList.add(userInfo);
                                adapter.notifyDataSetChanged();
                                if (userInfoList != null && userInfoList.size() > 0) {
                                    // Once a profile has been added, the empty placeholder is
                                    // hidden and the list is shown.
                                    llEmpty.setVisibility(View.GONE);
                                    rvUserList.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    rvUserList.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, 0, 10, Conversation.ConversationType.PRIVATE);
    }
}
