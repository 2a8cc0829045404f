package com.caltebex.sns.ui.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyEnterInfoBean;
import com.caltebex.sns.data.http.model.FamilyRobRedInfoBean;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.event.MentionEvent;
import com.caltebex.sns.im.message.FamilyNoticeMessage;
import com.caltebex.sns.ui.Family.FamilyInfoActivity;
import com.caltebex.sns.ui.Family.FamilyMentionListActivity;
import com.caltebex.sns.ui.Family.dialog.FamilyGiveGiftDialog;
import com.caltebex.sns.ui.Family.dialog.FamilyOpenRedDialog;
import com.caltebex.sns.ui.Family.dialog.FamilyRedDialog;
import com.caltebex.sns.ui.Family.dialog.FamilyRobRedDialog;
import com.caltebex.sns.ui.Family.dialog.ShowFamilyGiftDialog;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 家族群聊：进群时的免费礼物和未抢红包，发红包、送礼物、@成员（输入 @ 打开成员列表），右上角进入家族详情
 */
public class SnsConversationGroupFragment extends ConversationFragment {
    private static final String TAG = "SNS--SnsConversationGroupFragment";
    private int fid;
    /** 输入框中刚输入的 @ 的位置，-1 为没有 */
    private int mentionAt = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        try {
            fid = Integer.parseInt(data.getQueryParameter("fid"));
        } catch (Exception e) {
            KLog.e(TAG, "没有家族id：" + data);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.imageAudioCall).setVisibility(View.GONE);
        view.findViewById(R.id.imageVideoCall).setVisibility(View.GONE);
        view.findViewById(R.id.imageGallay).setVisibility(View.GONE);
        View redPack = view.findViewById(R.id.imageRedPack);
        redPack.setVisibility(View.VISIBLE);
        redPack.setOnClickListener(v -> {
            Tracker.onClick(v);
            sendRedPack();
        });
        view.findViewById(R.id.imageGift).setOnClickListener(v -> {
            Tracker.onClick(v);
            new ShowFamilyGiftDialog(getContext(), fid, mTargetId, "", "", "").show();
        });
        view.findViewById(R.id.rightImage).setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(getContext(), FamilyInfoActivity.class);
            intent.putExtra("fid", fid);
            startActivity(intent);
        });
        EditText input = mRongExtension.getInputEditText();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@') {
                    mentionAt = start;
                    Intent intent = new Intent(getContext(), FamilyMentionListActivity.class);
                    intent.putExtra("fid", fid);
                    startActivity(intent);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        enterFamily();
    }

    /** 进群提醒：今日免费礼物与还没抢的红包 */
    private void enterFamily() {
        SnsRepository.getInstance().execute(SnsRepository.getInstance().getFamilyService().interMessage(fid),
                new HttpSuccessCallBack<FamilyEnterInfoBean>() {
                    @Override
                    public void onSuccess(FamilyEnterInfoBean data) {
                        if (data == null || getContext() == null) {
                            return;
                        }
                        if (data.getFreeGift() != null) {
                            FamilyGiveGiftDialog dialog = new FamilyGiveGiftDialog(getContext(), data.getFreeGift());
                            dialog.setOnSendRedListener(() -> ToastUtils.showShort("礼物已放入背包"));
                            dialog.show();
                        }
                        if (data.getRedPacks() != null) {
                            for (FamilyEnterInfoBean.RedPacksEntity red : data.getRedPacks()) {
                                showRobRed(red);
                            }
                        }
                    }
                });
    }

    private void showRobRed(FamilyEnterInfoBean.RedPacksEntity red) {
        FamilyRobRedDialog robDialog = new FamilyRobRedDialog(getContext(), red);
        robDialog.setOnOpenRedListener(() -> SnsRepository.getInstance().execute(
                SnsRepository.getInstance().getFamilyService().grabRedPack(red.getRid()),
                new HttpSuccessCallBack<FamilyRobRedInfoBean>() {
                    @Override
                    public void onSuccess(FamilyRobRedInfoBean data) {
                        if (getContext() != null) {
                            new FamilyOpenRedDialog(getContext(), data, red.getRid(), robDialog).show();
                        }
                    }
                }));
        robDialog.show();
    }

    private void sendRedPack() {
        FamilyRedDialog dialog = new FamilyRedDialog(getContext());
        dialog.setOnSendRedListener((total, couple, remark) -> SnsRepository.getInstance().execute(
                SnsRepository.getInstance().getFamilyService().sendRedPack(fid, total, couple, remark),
                new HttpCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer rid) {
                        dialog.dismiss();
                        ToastUtils.showShort("红包已发出");
                        noticeRedPack(remark);
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong(message);
                        if (errCode == 7005 && getContext() != null) {
                            startActivity(new Intent(getContext(), RechargeNewActivity.class));
                        }
                    }
                }));
        dialog.show();
    }

    /** 群里告知发了红包，成员进群时可以领取 */
    private void noticeRedPack(String remark) {
        try {
            JSONArray parts = new JSONArray();
            parts.put(new JSONObject().put("text", "[红包]").put("color", "#FF5555").put("action", "").put("param", ""));
            parts.put(new JSONObject().put("text", remark + "，进群即可领取").put("color", "#000000").put("action", "").put("param", ""));
            FamilyNoticeMessage notice = FamilyNoticeMessage.obtain(new JSONObject().put("data", parts).toString());
            RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, notice), "[红包]" + remark, null, null);
        } catch (JSONException e) {
            KLog.e(TAG, e);
        }
    }

    /** 成员列表选中了要 @ 的人 */
    public void onEventMainThread(MentionEvent event) {
        EditText input = mRongExtension.getInputEditText();
        Editable text = input.getText();
        if (mentionAt >= 0 && mentionAt < text.length() && text.charAt(mentionAt) == '@') {
            text.delete(mentionAt, mentionAt + 1);
            input.setSelection(mentionAt);
        }
        mentionAt = -1;
        SnsRepository.getInstance().getUserInfoSimple(event.getUserId(), new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple info) {
                Uri head = info.getHeadImgUrl() == null ? null : Uri.parse(info.getHeadImgUrl());
                RongMentionManager.getInstance().mentionMember(new UserInfo(event.getUserId(), info.getNickName(), head));
            }
        });
    }
}
