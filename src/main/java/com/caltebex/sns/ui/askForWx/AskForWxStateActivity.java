/*
 * One "view WeChat ID" order (extra intOrderId): the other party, the gift paid and the order
 * state. The owner of the WeChat ID agrees or refuses a pending order; the asker sees the ID once
 * agreed, can copy it, confirm it or file a complaint. Agreeing and refusing also send the asker
 * an AskForWxMessage with the new state.
 */
package com.caltebex.sns.ui.askForWx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.WxOrderInfoNewBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.SendWxTradeMessageUtil;
import com.google.gson.JsonObject;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class AskForWxStateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SNS--AskForWxStateActivity";

    /** 订单状态 */
    public static final int STATE_PENDING = 0;
    public static final int STATE_AGREED = 1;
    public static final int STATE_REFUSED = 2;
    public static final int STATE_CONFIRMED = 10;
    public static final int STATE_REFUNDED = 99;

    private ImageView ivHead;
    private TextView tvNickName;
    private TextView tvContent;
    private ImageView ivGift;
    private TextView tvGiftName;
    private TextView tvGiftPrice;
    private TextView tvTime;
    private TextView tvState;
    private LinearLayout llWxCode;
    private TextView tvWxCode;
    private LinearLayout llSeller;
    private LinearLayout llBuyer;

    private int orderId;
    private WxOrderInfoNewBean order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_wx_state);
        initTitle("查看微信");
        orderId = getIntent().getIntExtra("intOrderId", 0);
        ivHead = findViewById(R.id.iv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvContent = findViewById(R.id.tv_content);
        ivGift = findViewById(R.id.iv_gift_icon);
        tvGiftName = findViewById(R.id.tv_gift_name);
        tvGiftPrice = findViewById(R.id.tv_price);
        tvTime = findViewById(R.id.tv_time);
        tvState = findViewById(R.id.tv_state);
        llWxCode = findViewById(R.id.ll_wx_code);
        tvWxCode = findViewById(R.id.tv_wx_code);
        llSeller = findViewById(R.id.ll_seller);
        llBuyer = findViewById(R.id.ll_buyer);
        for (int id : new int[]{R.id.tv_copy_wx, R.id.tv_agree, R.id.tv_refuse, R.id.tv_confirm, R.id.tv_feedback, R.id.tv_fzp}) {
            findViewById(id).setOnClickListener(this);
        }
        if (orderId <= 0) {
            ToastUtils.showShort("订单信息错误");
            finish();
            return;
        }
        getOrder();
    }

    private void getOrder() {
        Call call = SnsRepository.getInstance().getWeiXinService().queryOrderInfoById2(orderId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<WxOrderInfoNewBean>() {
            @Override
            public void onSuccess(WxOrderInfoNewBean data) {
                if (data != null) {
                    order = data;
                    showOrder();
                }
            }
        });
    }

    /** myRule 1：我是索要方（送礼的一方），0：我是微信号的主人。 */
    private boolean isBuyer() {
        return order.getMyRule() == 1;
    }

    private void showOrder() {
        boolean buyer = isBuyer();
        GlideUtils.loadRounded(this, buyer ? order.getToUserHeadImgUrl() : order.getFromUserHeadImgUrl(), ivHead);
        tvNickName.setText(buyer ? order.getToUserNickName() : order.getFromUserNickName());
        tvContent.setText(buyer ? "向TA赠送礼物索要微信" : "向你赠送礼物索要微信");
        GlideUtils.load(this, order.getGiftImgUrl(), ivGift);
        tvGiftName.setText(order.getGiftName());
        tvGiftPrice.setText(order.getGiftPrice() + "钻石");
        tvTime.setText(order.getCtime());
        int status = order.getStatus();
        tvState.setText(stateText(status, buyer));
        boolean showWx = buyer && (status == STATE_AGREED || status == STATE_CONFIRMED) && !TextUtils.isEmpty(order.getWxCode());
        llWxCode.setVisibility(showWx ? View.VISIBLE : View.GONE);
        tvWxCode.setText(showWx ? order.getWxCode() : "");
        llSeller.setVisibility(!buyer && status == STATE_PENDING ? View.VISIBLE : View.GONE);
        llBuyer.setVisibility(buyer && status == STATE_AGREED ? View.VISIBLE : View.GONE);
    }

    private static String stateText(int status, boolean buyer) {
        switch (status) {
            case STATE_PENDING:
                return buyer ? "等待对方处理" : "待处理";
            case STATE_AGREED:
                return "已同意";
            case STATE_REFUSED:
                return buyer ? "对方已拒绝，钻石已退回" : "已拒绝";
            case STATE_CONFIRMED:
                return "已确认";
            case STATE_REFUNDED:
                return "已退款";
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (order == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_copy_wx:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("simple text", order.getWxCode()));
                ToastUtils.showShort("微信号已复制");
                break;
            case R.id.tv_agree:
                answer(SnsRepository.getInstance().getWeiXinService().agree(orderId), STATE_AGREED);
                break;
            case R.id.tv_refuse:
                answer(SnsRepository.getInstance().getWeiXinService().refuse(orderId), STATE_REFUSED);
                break;
            case R.id.tv_confirm:
                Call call = SnsRepository.getInstance().getWeiXinService().confirm(orderId);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (Boolean.TRUE.equals(data)) {
                            ToastUtils.showShort("已确认");
                        }
                        getOrder();
                    }
                });
                break;
            case R.id.tv_feedback:
                feedback();
                break;
            case R.id.tv_fzp:
                if (!TextUtils.isEmpty(order.getFzpUrl())) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, order.getFzpUrl());
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, "防诈骗提醒");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /** 同意或拒绝，成功后通知索要方并刷新。 */
    private void answer(Call call, int newState) {
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (!Boolean.TRUE.equals(data)) {
                    ToastUtils.showShort("操作失败，请重试");
                    return;
                }
                JsonObject content = new JsonObject();
                content.addProperty("orderId", String.valueOf(orderId));
                content.addProperty("messageIcon", order.getGiftImgUrl());
                content.addProperty("messageTitle", newState == STATE_AGREED ? "已同意你查看微信" : "已拒绝你查看微信");
                content.addProperty("messageDsc", newState == STATE_AGREED ? "点击查看微信号" : "");
                content.addProperty("orderState", newState);
                SendWxTradeMessageUtil.sendMessage(order.getFromUidUserId(), content.toString(), newState,
                        () -> KLog.i(TAG, "订单消息已发送：" + orderId));
                ToastUtils.showShort(newState == STATE_AGREED ? "已同意" : "已拒绝");
                getOrder();
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showShort(message);
                getOrder();
            }
        });
    }

    private void feedback() {
        InputDialog dialog = new InputDialog(this, "输入投诉内容", null);
        dialog.show();
        dialog.setEditTextStyle(2);
        dialog.setHintText("如对方微信有问题，请详细描述投诉内容");
        dialog.setMaxLeng(120);
        dialog.setCommitText("投诉");
        dialog.setOnClick(text -> {
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请输入投诉内容");
                return;
            }
            Call call = SnsRepository.getInstance().getWeiXinService().feedback(orderId, text);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    ToastUtils.showLong(Boolean.TRUE.equals(data) ? "投诉成功，请等待工作人员审核" : "投诉失败，请重试");
                }
            });
        });
    }
}
