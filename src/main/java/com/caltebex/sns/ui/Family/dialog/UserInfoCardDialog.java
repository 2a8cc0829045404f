/*
 * A bottom-anchored card dialog for one chat user that shows the user's avatar, nickname, age and
 * sex, and offers four actions: open the profile, start a private chat, mention the user, or send
 * a gift. onCreate sets up the window, then binds views, attaches listeners and fires the
 * user-detail request, in that order, because the listeners and the request callback use the view
 * fields. The Rong UserInfo passed in supplies the id, name and portrait that every action uses.
 * fid and targetId are only passed on to the gift dialog.
 */
package com.caltebex.sns.ui.Family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class UserInfoCardDialog extends Dialog {

    private Context context;
    private UserInfo userInfo;
    /**
     * Not read by this dialog itself; forwarded unchanged to ShowFamilyGiftDialog together with
     * targetId.
     */
    private int fid;
    private String targetId;

    private ImageView ivCardUserHead;
    private TextView tvLookUserinfo;
    private TextView tvCardUserName;
    private LinearLayout llSexAndAge;
    private ImageView ivCardUserSex;
    private TextView tvCardUserAge;
    private LinearLayout llChat;
    private LinearLayout llAt;
    private LinearLayout llCardSendGift;

    public UserInfoCardDialog(Context context, UserInfo userInfo, int fid, String targetId) {
        super(context);
        this.context = context;
        this.userInfo = userInfo;
        this.fid = fid;
        this.targetId = targetId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_userinfo_card);
        // Clearing the window background removes the default dialog frame, so only the layout's
        // own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);//设置dialog显示在底部
        // Full screen width with height fitted to content; together with bottom gravity this makes
        // a bottom sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);// 点击外部可dismiss

        // initView must run first: setListener and the request callback dereference the view
        // fields and would throw NullPointerException if they were still null.
        initView();
        setListener();
        setData();
    }

    private void initView() {
        ivCardUserHead = (ImageView)findViewById(R.id.iv_card_user_head);
        tvLookUserinfo = (TextView)findViewById(R.id.tv_look_userinfo);
        tvCardUserName = (TextView)findViewById(R.id.tv_card_user_name);
        llSexAndAge = (LinearLayout)findViewById(R.id.ll_sex_and_age);
        ivCardUserSex = (ImageView)findViewById(R.id.iv_card_user_sex);
        tvCardUserAge = (TextView)findViewById(R.id.tv_card_user_age);
        llChat = (LinearLayout)findViewById(R.id.ll_chat);
        llAt = (LinearLayout)findViewById(R.id.ll_at);
        llCardSendGift = (LinearLayout)findViewById(R.id.ll_card_send_gift);

    }

    private void setListener() {
        tvLookUserinfo.setOnClickListener(lookUserListener);
        llChat.setOnClickListener(chatListener);
        llAt.setOnClickListener(atListener);
        llCardSendGift.setOnClickListener(sendGiftListener);
    }

    private void setData() {
        // The detail request is keyed by the Rong user id of the card's user.
        Call call = SnsRepository.getInstance().getUserListService().userDetail(userInfo.getUserId());

        SnsRepository.getInstance().execute(call,new HttpSuccessCallBack<com.caltebex.sns.data.http.model.UserInfo>() {
            @Override
            public void onSuccess(com.caltebex.sns.data.http.model.UserInfo data) {
                // The avatar comes from the passed-in Rong portrait URI, not from the response;
                // only name, age and sex come from the response.
                GlideUtils.loadRounded(context,userInfo.getPortraitUri().toString(),ivCardUserHead);
                tvCardUserName.setText(data.getNickName());
                // Concatenating with "" turns the int age into text; setText(int) would otherwise
                // treat the number as a string resource id.
                tvCardUserAge.setText(data.getAge()+"");
                // Stored in the field so the sex checks below read it.
                sex = data.getSex();

                //与本人同性别时不显示私聊按钮
                if (SnsRepository.getInstance().getUserSex() == sex) {
                    llChat.setVisibility(View.GONE);
                }

                // Any value other than 1, such as 0 or 2, gets the woman icon and background.
                if (sex == 1) {
                    ivCardUserSex.setImageResource(R.drawable.ic_sex_man);
                    llSexAndAge.setBackgroundResource(R.drawable.bg_man);
                }else{
                    ivCardUserSex.setImageResource(R.drawable.ic_sex_woman);
                    llSexAndAge.setBackgroundResource(R.drawable.bg_woman);
                }
            }
        });

    }
    View.OnClickListener lookUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            Intent intent = new Intent();
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity. Unlike the other actions, the dialog stays open.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId",userInfo.getUserId());
            intent.setClass(getContext(), UserInfoActivity.class);
            SnsApplication.getContext().startActivity(intent);
        }
    };
    View.OnClickListener chatListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
            // Opens a private conversation with the card's user, then closes the card.
            RongIM.getInstance().startConversation(context, type, userInfo.getUserId(), userInfo.getName());
            dismiss();
        }
    };

    private int sex;
    View.OnClickListener atListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            // A copy of the user whose name is prefixed with "@" (e.g. "Amy" becomes "@Amy") is
            // handed to the mention manager, and the original UserInfo is left unchanged.
            UserInfo userInfoDetail = new UserInfo(userInfo.getUserId(),"@" + userInfo.getName(),userInfo.getPortraitUri());
            RongMentionManager.getInstance().mentionMember(userInfoDetail);
            dismiss();
        }
    };

    View.OnClickListener sendGiftListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            // Without a user id no gift can be addressed; a toast is shown and the card stays
            // open.
            if (TextUtils.isEmpty(userInfo.getUserId())) {
                ToastUtils.showShort("未知用户id");
                return;
            }
            // The gift dialog is shown before this card is dismissed, so the user sees it replace
            // the card.
            ShowFamilyGiftDialog familyGiftDialog = new ShowFamilyGiftDialog(getContext(),fid ,targetId,userInfo.getUserId(),userInfo.getName(),userInfo.getPortraitUri().toString());
            familyGiftDialog.show();
            dismiss();
        }
    };

}
