/*
 * Lets the user send a gift back to someone in a group chat, starting from a JSON gift
 * description, the recipient's userId and the group's targetId. onCreate binds the views and
 * parses the JSON into gift, count, price and fid fields; it then shows count × price and fetches
 * the recipient's profile to fill the "回赠" line and the gift image. The quantity buttons and a
 * custom-number InputDialog change count, repaint the highlight and recompute the total. Send
 * calls giveGift on the server and, on success, posts a FamilyGiftMessage to the group through
 * RongIM, toasting the outcome.
 */
package com.caltebex.sns.ui.Family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.FamilyGiftBean;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.im.message.FamilyGiftMessage;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements OnClickListener so one onClick handles every button, branching on the view id.
 */
public class ResultGifDialog extends Dialog implements View.OnClickListener {
    ImageView ivGifImg, ivClose;
    TextView tvContent, tvOneNum, tvTwoNum, tvThreeNum, tvFourNum,
            tvFiveNum, tvSixNum, tvSevenNum, tvEightNum, tvOtherNum, tvGiftPrice, tvSendGift;
    /**
     * count starts at 1 but is replaced by the JSON "count" in initData, and later by the chosen
     * quantity.
     */
    private int count = 1, price, giftId;
    private String giftName, giftUrl, imgUrl, svgUrl;
    private String nickName, headUrl;
    /**
     * giftContent is the JSON gift text, userId is the recipient, targetId is the group
     * conversation id the message goes to.
     */
    private String giftContent, userId, targetId;
    private Context context;
    private final String TAG = "SNS--ResultGifDialog";
    /**
     * Read from the JSON "fid" and passed both to giveGift and into the sent message.
     */
    int fid;
    public ResultGifDialog(Context context, String giftContent, String userId, String targetId) {
        super(context);
        this.context = context;
        this.giftContent = giftContent;
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_result_gif);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        getWindow().setGravity(Gravity.CENTER);
        // Full screen width, height sized to content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        // initView runs first because initData's error path and price text use tvSendGift and
        // tvGiftPrice.
        initView();
        initData();
    }
    private void initView(){
        ivGifImg = findViewById(R.id.iv_gif_img);
        ivClose = findViewById(R.id.iv_close);
        tvContent = findViewById(R.id.tv_content);
        tvOneNum = findViewById(R.id.tv_one_num);
        tvTwoNum = findViewById(R.id.tv_two_num);
        tvThreeNum = findViewById(R.id.tv_three_num);
        tvFourNum = findViewById(R.id.tv_four_num);
        tvFiveNum = findViewById(R.id.tv_five_num);
        tvSixNum = findViewById(R.id.tv_six_num);
        tvSevenNum = findViewById(R.id.tv_seven_num);
        tvEightNum = findViewById(R.id.tv_eight_num);
        tvOtherNum = findViewById(R.id.tv_other_num);
        tvGiftPrice = findViewById(R.id.tv_gift_price);
        tvSendGift = findViewById(R.id.tv_send_gift);
        // Ten views share this one listener; onClick tells them apart by id.
        ivClose.setOnClickListener(this);
        tvOneNum.setOnClickListener(this);
        tvTwoNum.setOnClickListener(this);
        tvThreeNum.setOnClickListener(this);
        tvFourNum.setOnClickListener(this);
        tvFiveNum.setOnClickListener(this);
        tvSixNum.setOnClickListener(this);
        tvSevenNum.setOnClickListener(this);
        tvEightNum.setOnClickListener(this);
        tvOtherNum.setOnClickListener(this);
        tvSendGift.setOnClickListener(this);
    }

    private void initData() {
        // All nine keys must be present with the right types; any missing key or wrong type throws
        // and lands in the catch, leaving the fields read so far set.
        try {
            JSONObject jsonObject = new JSONObject(giftContent);
            giftId = jsonObject.getInt("giftId");
            giftName = jsonObject.getString("giftName");
            price = jsonObject.getInt("price");
            imgUrl = jsonObject.getString("imgUrl");
            svgUrl = jsonObject.getString("svgUrl");
            count = jsonObject.getInt("count");
            nickName = jsonObject.getString("nickName");
            headUrl = jsonObject.getString("headUrl");
            fid = jsonObject.getInt("fid");
        } catch (Exception e) {
            // Toasts "gift format error", then closes the dialog.
            ToastUtils.showLong("礼物格式错误");
            // Dismissal is posted to the view's queue instead of being called directly, so it runs
            // after onCreate has returned; the return skips the profile request.
            tvSendGift.post(this::dismiss);
            return;
        }
        // Total price shown as an integer string, e.g. count 3 and price 10 give "30".
        tvGiftPrice.setText(count * price + "");
        // The nickname and head URL from the JSON are overwritten with the recipient's current
        // profile for userId; the content text and gift image are filled only inside onSuccess.
        Call call = SnsRepository.getInstance().getUserListService().userDetailSimpleByUserId(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfoSimple>() {
            @Override
            public void onSuccess(UserInfoSimple data) {
                nickName = data.getNickName();
                headUrl = data.getHeadImgUrl();
                tvContent.setText("回赠" + nickName + giftName + "×" + count);
                // imgUrl is the gift's image from the JSON, not the user's avatar.
                GlideUtils.load(context, imgUrl, ivGifImg);
            }
        });
    }

    /**
     * Resets all nine quantity buttons to gray so only the one highlighted next stays blue.
     */
    public void textViewNormal() {
        tvOneNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvTwoNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvThreeNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvFourNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvFiveNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvSixNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvSevenNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvEightNum.setBackgroundResource(R.drawable.button_gray_corner);
        tvOtherNum.setBackgroundResource(R.drawable.button_gray_corner);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        int i = view.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tv_send_gift) {
            // Sends the current count, i.e. the last quantity chosen (or the JSON count if none
            // was picked).
            Call call = SnsRepository.getInstance().getFamilyService().giveGift(userId,fid, giftId, count);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<FamilyGiftBean>>() {
                @Override
                public void onSuccess(List<FamilyGiftBean> data) {
                    // The log id of the first record the server returns is turned into a String
                    // and carried in the message, together with the gift details and the
                    // recipient's userId and fid.
                    FamilyGiftMessage giftMessage = FamilyGiftMessage.obtain(giftId, giftName, imgUrl, svgUrl, count, price,data.get(0).getLogId()+"", nickName, headUrl, userId,fid);
                    // Addressed to the GROUP conversation identified by targetId.
                    Message message = Message.obtain(targetId, Conversation.ConversationType.GROUP, giftMessage);
                    String content = "[礼物]" + giftName;
                    // The two strings are the push content ("收到礼物") and the push data ("[礼物]" plus
                    // the gift name).
                    RongIM.getInstance().sendMessage(message, "收到礼物", content, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                            // The success toast appears only once the IM message is sent, not when
                            // giveGift succeeds.
                            ToastUtils.showShort("回赠礼物成功！");
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            // The error code is appended to the failure toast text.
                            ToastUtils.showShort("回赠礼物失败：" + errorCode);
                        }
                    });
                }
            });
        } else if (i == R.id.tv_other_num) {
            // The "other" button is highlighted before the number is entered, so it stays blue
            // even if the input is rejected.
            textViewNormal();
            tvOtherNum.setBackgroundResource(R.drawable.button_blue3);
            // Prompt titled "其他礼物数量" with an empty default value.
            InputDialog inputDialog = new InputDialog(context, "其他礼物数量", "");
            inputDialog.show();
            inputDialog.setOnClick(new InputDialog.OnCommitResult() {
                @Override
                public void onClick(String content) {
                    try {
                        // Non-integer text such as "abc" throws, so the toast shows and count, the
                        // total and the button label keep their old values; any parsed integer,
                        // including 0 or "-2", is used as is.
                        count = Integer.parseInt(content);
                        // Shows the chosen number on the "other" button itself.
                        tvOtherNum.setText(count + "");
                        tvGiftPrice.setText(count * price + "");
                        tvContent.setText("回赠" + nickName + giftName + "×" + count);
                    } catch (Exception e) {
                        ToastUtils.showLong("数量需为整型");
                    }
                }
            });
        } else {
            textViewNormal();
            view.setBackgroundResource(R.drawable.button_blue3);
            // The remaining ids are the eight fixed quantity buttons, whose label text is parsed
            // as the count; e.g. label "5" with price 20 shows a total of "100".
            count = Integer.parseInt(((TextView) view).getText().toString());
            tvGiftPrice.setText(count * price + "");
            tvContent.setText("回赠" + nickName + giftName + "×" + count);
        }
    }
}
