/*
 * Builds the cash-withdrawal screen. It loads a withdrawal notice and a channel configuration from
 * the take-money service, shows the channels in a two-column grid, and submits an integer amount
 * through one of two requests chosen by an intent flag. onCreate must run getData before
 * initConfig, because getData sets the config type. initReyclerView must also run before
 * initConfig, because the config callback writes into the list and adapter that initReyclerView
 * creates. The config load and any channel tap set the shared fields aisle, intLowest, myBalance
 * and alipayAccount, which the submit handler reads. Status entries in the config can disable the
 * submit button, an EarnMessage event can re-enable it, and onRestart reloads the config.
 */
package com.caltebex.sns.ui.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.MoneyConfigBean2;
import com.caltebex.sns.data.http.model.TakeMoneyNoticeBean;
import com.caltebex.sns.event.EarnMessage;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.me.Authentication.IdCardAuthenticationOldActivity;
import com.caltebex.sns.ui.me.MeAccountSecurityActivity;
import com.caltebex.sns.ui.me.MeAuthenticationActivity;
import com.caltebex.sns.ui.me.MeDialogBindAlipayFragment;
import com.caltebex.sns.ui.me.MeWithdrawalListActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;
import com.caltebex.sns.data.http.model.ApiBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 申请提现页面
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Log tag used by both Log.d and KLog calls in this class.
     */
    public static final String TAG = "SNS---WithdrawActivity";

    @BindView(R.id.tv_Balance)
    TextView tv_Balance;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;

    @BindView(R.id.btn_exchange_1)
    Button btnExchange1;


    /**
     * Adapter bound to moneyConfigBeanList; initConfig refills that same list in place and then
     * notifies this adapter.
     */
    private WithdrawAdapter adapter;
    /**
     * This instance is shared with the adapter, so it must be cleared and refilled rather than
     * reassigned, or the grid would stop seeing updates.
     */
    private List<MoneyConfigBean2.TakeMoneyTypeEntity> moneyConfigBeanList;
    /**
     * Channel id sent with either submit request; it stays 0 until the config loads a first
     * channel or the user taps one.
     */
    private int aisle = 0;

    /**
     * Withdrawable balance from the config response; null until the first successful load with at
     * least one channel, and submit returns silently while it is null.
     */
    private BigDecimal myBalance;

    /**
     * The same input text held three ways: the raw string, the BigDecimal used for comparisons and
     * the int sent to the server.
     */
    private BigDecimal inputMoney;
    private String strInputMoney;
    private int intInputMoney;
    private String alipayAccount; // 提现账号

    @BindView(R.id.et_exchange_2)
    EditText etExchange2;

    @BindView(R.id.rv_withdrawal_channel)
    RecyclerView rv_withdrawal_channel;

    /**
     * Intent flag "withDrawType" (default false); it picks both the config type and the submit
     * request.
     */
    private boolean withDrawType;
    /**
     * Config variant for getConfigV2: 1 when withDrawType is true, 2 when it is false, as set in
     * getData.
     */
    private int type = 1;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.ll_cash_sign)
    LinearLayout llCashSign;

    @BindView(R.id.tv_cash_sign)
    TextView tvCashSign;

    @BindView(R.id.tv_go_cash_sign)
    TextView tvGoCashSign;

    @BindView(R.id.ll_ali_info)
    LinearLayout ll_ali_info;
    @BindView(R.id.tv_ali_content)
    TextView tv_ali_content;
    @BindView(R.id.tv_go_binding_ali)
    TextView tv_go_binding_ali;

    @BindView(R.id.tv_service)
    TextView tv_service;

    @BindView(R.id.ll_id_card_info)
    LinearLayout ll_id_card_info;
    @BindView(R.id.tv_id_card_content)
    TextView tv_id_card_content;
    @BindView(R.id.tv_go_binding_id_card)
    TextView tv_go_binding_id_card;

    /**
     * Minimum withdrawal amount in whole units; 5 until the config or a channel tap supplies the
     * channel's lowest value.
     */
    private int intLowest=5;

    @BindView(R.id.tv_fast_withdrawals)
    TextView tvFastWithdrawals;

    @BindView(R.id.layout_btn_exchange_money)
    LinearLayout layoutBtnExchangeMoney;

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Agreement checkbox state: set to true when there is no agreement URL, otherwise flipped by
     * each tap on the agreement text.
     */
    private boolean accessAgreement = false;

    @BindView(R.id.tv_ordinary_withdrawals)
    TextView tvOrdinaryWithdrawals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);

        initTitle("申请提现");
        setTitleRight("提现明细", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(WithdrawActivity.this, MeWithdrawalListActivity.class);
                startActivity(intent);
            }
        });

        // Notice loading is independent of the config; getData must precede initConfig so that
        // type is set before the request is built.
        getNotice();

        getData();

        initReyclerView();

        initConfig();
    }



    /**
     * Called at the end of a successful config load. A blank or whitespace-only URL hides the
     * agreement line and counts it as accepted.
     */
    public void initAgreement(String url){
        if(StringUtils.isTrimEmpty(url)){
            tvAgreement.setVisibility(View.GONE);
            accessAgreement = true;
        }else{
            tvAgreement.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("遵守并同意《灵活就业合作伙伴协议》");
            // The span starts at index 5 because the lead-in "遵守并同意" is five characters, so only
            // the bracketed agreement title is tappable and it opens the URL in WebViewActivity.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(WithdrawActivity.this, WebViewActivity.class);
                    intent.putExtra("EXTRA_URL", url);
                    intent.putExtra("EXTRA_TITLE", "《灵活就业合作伙伴协议》");
                    startActivity(intent);
                }
            },5,spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the highlight color
            // is the tint drawn while the span is pressed.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(Color.parseColor("#36969696"));
            tvAgreement.setText(spannableString);

            // Separate from the span, a tap on the view flips accessAgreement and swaps the
            // leading drawable between the checked and unchecked radio images.
            tvAgreement.setOnClickListener(v -> {
                Tracker.onClick(v);
                accessAgreement = !accessAgreement;
                Log.d(TAG, "initAgreement -> accessAgreement:" + accessAgreement);
                runOnUiThread(()->{
                    if(accessAgreement){
                        tvAgreement.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.mipmap.ic_radio_check_white),null,null,null);
                    }else{
                        tvAgreement.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.mipmap.ic_radio_white),null,null,null);
                    }
                });

            });
        }
    }
    /**
     * 获取提现通知
     */
    private void getNotice() {
        //添加下划线
        tvNoticeContent.setPaintFlags(tvNoticeContent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The current time in milliseconds is passed on every request, so each call carries a
        // different argument.
        Call<ApiBean<TakeMoneyNoticeBean>> call = SnsRepository.getInstance().getTakeMoneyService().notice(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<TakeMoneyNoticeBean>() {
            @Override
            public void onSuccess(TakeMoneyNoticeBean data) {
                // title或url为空时什么都不展示，都不为空则展示出来并可跳转到详情
                if (data == null) return;
                // Both title and url must be non-empty; otherwise the notice row's visibility is
                // left as it is, and no click handler is set.
                if (TextUtils.isEmpty(data.getTitle()) || TextUtils.isEmpty(data.getUrl())) return;
                llNotice.setVisibility(View.VISIBLE);
                tvNoticeContent.setText(data.getTitle());
                tvNoticeContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        Intent intent = new Intent(WithdrawActivity.this, WebViewActivity.class);
                        intent.putExtra("EXTRA_URL", data.getUrl());
                        intent.putExtra("EXTRA_TITLE", "提现通知");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Creates the empty shared list and its adapter; initConfig fills them later.
     */
    private void initReyclerView() {
        moneyConfigBeanList = new ArrayList<>();
        adapter = new WithdrawAdapter(this, moneyConfigBeanList);
        adapter.setOnCheckChannelLister(new WithdrawAdapter.OnCheckChannelLister() {
            @Override
            public void onClick(int position) {
                // A channel tap updates the three values that submit depends on: the channel id,
                // the tip text and the minimum amount.
                aisle = moneyConfigBeanList.get(position).getAisle();
                tvTip.setText(moneyConfigBeanList.get(position).getDesc());
                intLowest=moneyConfigBeanList.get(position).getLowest();
            }
        });
        // Channels are laid out two per row.
        rv_withdrawal_channel.setLayoutManager(new GridLayoutManager(WithdrawActivity.this, 2));
        rv_withdrawal_channel.setAdapter(adapter);
    }

    private void initConfig() {
        // type comes from getData: 1 or 2, depending on the intent flag.
        Call<ApiBean<MoneyConfigBean2>> call = SnsRepository.getInstance().getTakeMoneyService().getConfigV2(type);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MoneyConfigBean2>() {
            @Override
            public void onSuccess(MoneyConfigBean2 data) {
                Log.d(TAG, "onSuccess: data:" + data);
                if (data == null) return;
                // Clearing before addAll keeps reloads from onRestart from duplicating channels.
                moneyConfigBeanList.clear();
                moneyConfigBeanList.addAll(data.getTakeMoneyType());
                adapter.notifyDataSetChanged();
                // With no channels, the method returns before the balance, account, status banners
                // and agreement are set. On a first load, myBalance therefore stays null and
                // submit does nothing.
                if(moneyConfigBeanList.size()==0){
                    ToastUtils.showShort("暂无可提现选项，请联系客服添加");
                    return;
                }
                // Defaults come from the first channel until the user taps another.
                aisle=moneyConfigBeanList.get(0).getAisle();
                intLowest=moneyConfigBeanList.get(0).getLowest();
                tvTip.setText(moneyConfigBeanList.get(0).getDesc());
                myBalance = data.getTakeMoneyMoney();
                alipayAccount = data.getAlipayAccount();
                // For example, a returned balance of 12.50 shows "你当前可提现余额为12.50".
                tv_Balance.setText("你当前可提现余额为" + myBalance.toString());
                List<MoneyConfigBean2.TakeMoneyStatusEntity> takeMoneyStatusList = data.getTakeMoneyStatus();
                // Each status entry is checked against 100, 200 and 600 independently, so several
                // banners can show at once. Each match reveals its banner and grays out and
                // disables the submit button, and nothing in this loop re-enables it.
                for (MoneyConfigBean2.TakeMoneyStatusEntity entity : takeMoneyStatusList) {
                    if (entity.getCode() == 100) {
                        ll_ali_info.setVisibility(View.VISIBLE);
                        tv_ali_content.setText(entity.getMsg());
                        btnExchange1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray));
                        btnExchange1.setEnabled(false);
                        btnExchange1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray));
                        btnExchange1.setEnabled(false);
                    }

                    if (entity.getCode() == 200) {
                        ll_id_card_info.setVisibility(View.VISIBLE);
                        tv_id_card_content.setText(entity.getMsg());
                        btnExchange1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray));
                        btnExchange1.setEnabled(false);
                        btnExchange1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray));
                        btnExchange1.setEnabled(false);
                    }

                    // The sign-up banner is shown only when an account value is present, since the
                    // sign-up link passes that account on.
                    if (entity.getCode() == 600 && (!TextUtils.isEmpty(alipayAccount))) { // 显示签约view
                        llCashSign.setVisibility(View.VISIBLE);
                        tvCashSign.setText(entity.getMsg());
                        btnExchange1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray));
                        btnExchange1.setEnabled(false);
                        btnExchange1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray));
                        btnExchange1.setEnabled(false);
                    }
                }
                // 加载协议
                initAgreement(data.getAgreementUrl());
            }
        });
    }

    /**
     * Reads the flag that decides both the config type and which submit request runs.
     */
    private void getData() {
        withDrawType = getIntent().getBooleanExtra("withDrawType", false);
        if (withDrawType) type = 1;
        else type = 2;
    }

/**
 * Single ButterKnife handler for the listed views, dispatched by view id.
 */
@OnClick({R.id.btn_exchange_1, R.id.tv_service, R.id.tv_go_binding_ali, R.id.tv_go_binding_id_card, R.id.tv_go_cash_sign, R.id.tv_ordinary_withdrawals, R.id.tv_fast_withdrawals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_exchange_1:

                // Validation runs in this order: non-empty input, integer parse, then the
                // branch-specific balance and minimum checks.
                strInputMoney = etExchange2.getText().toString();
                if (TextUtils.isEmpty(strInputMoney)) {
                    ToastUtils.showLong("请输入提现金额");
                    return;
                }

                try {
                    // parseInt rejects decimals such as "10.5" and values beyond the int range;
                    // both show the integer-only toast.
                    intInputMoney = Integer.parseInt(strInputMoney);
                } catch (Exception e) {
                    // 输入的不是整数
                    ToastUtils.showLong("提现只能输入整数");
                    return;
                }

                // Because the parse succeeded, this BigDecimal always holds a whole number,
                // including a possible leading minus sign.
                inputMoney = new BigDecimal(strInputMoney);
                if (withDrawType) {
                    if (inputMoney == null) return;
                    if (myBalance == null) return;
                    // With a balance of 12.50, an input of 13 is rejected here and 10 continues.
                    if (inputMoney.compareTo(myBalance) > 0) {
                        ToastUtils.showShort("可提现余额不足，请重新输入");
                        return;
                    }
                    if (inputMoney.compareTo(new BigDecimal(0.0)) == 0) {
                        ToastUtils.showShort("金额为零不可提交");
                        return;
                    }

                    // With intLowest 5, an input of 3 shows "提现余额最低为5元"; a negative input also
                    // stops here while intLowest is positive.
                    if (inputMoney.compareTo(new BigDecimal(intLowest)) < 0) {
                        ToastUtils.showShort("提现余额最低为"+intLowest+"元");
                        return;
                    }

                    // Flag-true path: submits the channel id and integer amount through
                    // incomeTakeMoneyV2 with an empty third argument.
                    Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getTakeMoneyService().incomeTakeMoneyV2(aisle, intInputMoney, "");
                    SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // Only a true result shows the toast and closes the screen; a false
                            // result leaves the screen open with no message.
                            if (data) {
                                ToastUtils.showLong("提现申请中");
                                finish();
                            }
                        }

                        @Override
                        public void onError(int errCode, String message1) {
                            // 200、500 时提示前往实名认证
                            if (errCode == 200 || errCode == 500) {
                                CommitDialog commitDialog = new CommitDialog(WithdrawActivity.this, "实名认证", message1);
                                commitDialog.show();
                                commitDialog.setCancelText("暂不认证");
                                commitDialog.setCommitText("前往认证");
                                commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                                    @Override
                                    public void onClick() {
                                        startActivity(new Intent(WithdrawActivity.this, MeAccountSecurityActivity.class));
                                    }
                                });
                            } else {
                                ToastUtils.showLong("提现失败：" + message1);
                            }

                        }


                    });
                    // Returning here keeps the flag-true path from also reaching the
                    // comTakeMoneyV2 request below.
                    return;
                } else { // 用余额直接提现
                    // 把输入的金额转成int值
                    intInputMoney = Integer.parseInt(strInputMoney);
                    if (myBalance == null) return;
                    //判断提现金额不能大于可提现金额
                    if (inputMoney.compareTo(myBalance) > 0) {
                        ToastUtils.showShort("可提现余额不足，请重新输入");
                        return;
                    }

                    //判断提现金额低于最低提现金额
                    if (inputMoney.compareTo(new BigDecimal(intLowest)) < 0) {
                        ToastUtils.showShort("提现余额最低为"+intLowest+"元");
                        return;
                    }

                }

                // Flag-false path: submits the same channel id and amount through comTakeMoneyV2.
                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getTakeMoneyService().comTakeMoneyV2(aisle, intInputMoney, "");
                SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // A null or false result is treated as failure.
                        if (!Boolean.TRUE.equals(data)) {
                            ToastUtils.showLong("提现失败");
                            return;
                        }
                        ToastUtils.showLong("提现成功");
                        // UI 更新
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The displayed balance is reduced locally by the whole amount,
                                // for example 12.50 − 10 = 2.50, before the screen closes.
                                myBalance = myBalance.subtract(new BigDecimal(intInputMoney));
                                tv_Balance.setText("您当前可提现余额为" + String.valueOf(myBalance));
                            }
                        });
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String message) {

                        KLog.i(TAG, "错误码：" + errCode + "错误提示：" + message);
                        ToastUtils.showLong(message);
                        // Error 546 also opens IdCardAuthenticationOldActivity; the error toasts
                        // are shown in every case.
                        if (errCode == 546) {
                            startActivity(new Intent(WithdrawActivity.this, IdCardAuthenticationOldActivity.class));
                        }
                        ToastUtils.showLong("提现失败：" + message);
                    }
                });

                break;
            case R.id.tv_service:
                // Opens the customer-service chat, tagged with this page's name.
                OpenQYServiceUtils.getInstance().OpenQY("提现页面", WithdrawActivity.this);
                break;
            case R.id.tv_go_binding_ali:
                // Opens the binding dialog with an empty second argument.
                MeDialogBindAlipayFragment myFragment = new MeDialogBindAlipayFragment();
                myFragment.AlipayDialog(this, "");
                break;
            case R.id.tv_go_binding_id_card:
                Intent intent = new Intent(this, MeAccountSecurityActivity.class);
                startActivity(intent);
                // The ID-card banner is hidden as soon as the user leaves; onRestart reloads the
                // config when they return.
                ll_id_card_info.setVisibility(View.GONE);
                break;
            case R.id.tv_go_cash_sign:
                Intent signIntent = new Intent(this, SignUpActivity.class);
                // Passes the account from the last config load, which is non-empty whenever this
                // sign-up banner is shown.
                signIntent.putExtra("alipayAccount", alipayAccount);
                startActivity(signIntent);
                break;
        }
    }

    /**
     * code 为 220 时跳转认证页面，否则隐藏支付宝提示并恢复提现按钮
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EarnMessage event) {
        // Delivered on the main thread. The else branch hides only the ali info banner before
        // re-enabling the button; the ID-card and sign-up banners are left as they are.
        if (event.getCode() == 220) {

            startActivity(new Intent(this, MeAuthenticationActivity.class));

        } else {
            ll_ali_info.setVisibility(View.GONE);
            btnExchange1.setEnabled(true);
            btnExchange1.setBackground(getResources().getDrawable(R.drawable.button_blue_round2));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initConfig();
    }
}
