/*
 * Shows the user's diamond balance and a two-column grid of recharge products, lets the user
 * choose WeChat Pay or Alipay, and creates an order through SnsRepository services. onCreate
 * starts independent network requests whose callbacks fill shared fields and may arrive in any
 * order: user info, pay-type switches, balance, product list and the first-recharge offer. The
 * pay-type callback builds the payment buttons and the confirm listener. The product list sets
 * productId, which taps in the nested adapter then update. Confirm reads payStyle, productId and
 * the install channel data, creates an order, hands it to the matching payment SDK, and four
 * seconds later asks the user whether the payment succeeded. The balance is refreshed after a
 * reported success and on every resume except the first.
 */
package com.caltebex.sns.ui.recharge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.LuckDrawInfoBean;
import com.caltebex.sns.data.http.model.LuckyDrawBean;
import com.caltebex.sns.data.http.model.PayType;
import com.caltebex.sns.data.http.model.Product;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.model.WxPayInfo;
import com.caltebex.sns.event.PaySuccessEvent;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.luckyDraw.LuckyDrawDialog;
import com.caltebex.sns.ui.task.View.dialog.luckyDraw.LuckyDrawResultDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;
import com.caltebex.sns.utils.AppLogUtils;
import com.caltebex.sns.utils.WXPayUtils;
import com.caltebex.sns.utils.alipay.Pay;
import com.caltebex.sns.data.http.model.ApiBean;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 充值页面
 */
public class RechargeNewActivity extends BaseActivity {

    /**
     * ButterKnife fills these bound views in ButterKnife.bind during onCreate, so they are null
     * before that call; every network callback below writes to them and relies on bind having run
     * first.
     */
    @BindView(R.id.recharge_my_diamond)
    TextView rechargeMyDiamond;
    @BindView(R.id.recharge_view_label)
    TextView rechargeViewLabel;
    @BindView(R.id.rv_recharge_list)
    RecyclerView rvRechargeList;
    @BindView(R.id.recharge_diamond_pay)
    ConstraintLayout rechargeDiamondPay;
    @BindView(R.id.v_View)
    View vView;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_charge_agreement)
    TextView tvChargeAgreement;
    @BindView(R.id.tv_charge_rule)
    TextView tvChargeRule;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.iv_wx_icon)
    ImageView iv_wx_icon;
    @BindView(R.id.tv_wx_text)
    TextView tv_wx_text;
    @BindView(R.id.iv_ali_icon)
    ImageView iv_ali_icon;
    @BindView(R.id.tv_ali_text)
    TextView tv_ali_text;
    @BindView(R.id.fragment_recharge_diamond_sure)
    TextView fragmentRechargeDiamondSure;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_diamonds)
    TextView tvDiamonds;
    @BindView(R.id.ll_first_recharge)
    LinearLayout llFirstRecharge;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.recharge_diamond_wechat)
    LinearLayout rechargeDiamondWechat;

    @BindView(R.id.recharge_diamond_zfb)
    LinearLayout rechargeDiamondZfb;

    /**
     * Looked up again by id in initView, which runs only after the pay-type response; they point
     * at the same layouts as rechargeDiamondWechat and rechargeDiamondZfb.
     */
    private LinearLayout recharge_diamond_wechat;
    private LinearLayout recharge_diamond_zfb;

    /**
     * Becomes 1 in initView when only Alipay is enabled, or when the Alipay button is tapped, and
     * goes back to 0 when the WeChat button is tapped. It is read when confirm is tapped and again
     * when a failure is reported from the dialog.
     */
    private int payStyle = 0; // 0   微信  1  支付宝

    private final String TAG = "SNS---RechargeNewActivity";
    /**
     * 微信 支付宝开关 0 关闭 1 打开
     */
    private int wxPaySwitchStatus = 0;
    /**
     * initView counts only the value 1 as enabled, so any other value leaves that payment button
     * without a listener.
     */
    private int aliPaySwitchStatus = 0;
    UserBalance mUserBalance;
    RechargeListAdapter mRechargeListAdapter;
    RecyclerView mRecyclerView;
    List<Product> mList;
    /**
     * Starts at 0 and is set from the default product when the list arrives, then from each grid
     * tap. It is sent with both order requests, so an empty product list leaves it at 0.
     */
    private int productId;//商品主键ID
    /**
     * Static so the nested adapter can reach it for Glide loads and color lookups; onCreate
     * assigns it before any request is started.
     */
    public static Context mContext; //上下文对象
    private String wxAppId;  //微信AppId
    private String payFailUrl;//支付失败后跳转 Url
    private int openType;
    private ScaleAnimation scaleAnimation;
    /**
     * Filled asynchronously by the OpenInstall callback in onCreate. Both stay null until that
     * callback runs, and whatever they hold when confirm is tapped is sent with the order.
     */
    private String channelCode; //渠道号
    private String bindData; //渠道绑定的数据

    /**
     * 判断页面是否是第一次创建 onCreate  不需要重新加载数据  第二次及以后在 onResume 中刷新余额
     */
    private boolean isOnCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_new);
        ButterKnife.bind(this);
        // 解析渠道号
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                //获取渠道数据
                channelCode = appData.getChannel();
                //获取自定义数据
                bindData = appData.getData();
            }
        });
        mContext = this;
        initTopBar();
        initData();
        initBalanceData();
        initProductListData();
        getLuckyDrawaInfo();

        // The agreement and rule links are hidden when sysOption has no URL for them, so click()
        // can only be reached for a link that has one.
        if (TextUtils.isEmpty(SnsApplication.sysOption.getChargeUrl())) {
            tvChargeAgreement.setVisibility(View.GONE);
        } else {
            tvChargeAgreement.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(SnsApplication.sysOption.getChargeRuleUrl())) {
            tvChargeRule.setVisibility(View.GONE);
        } else {
            tvChargeRule.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取充值折扣信息
     */
    private void getLuckyDrawaInfo() {
        // The current time is passed as the request argument, as in the other fetches here; the
        // response decides whether the first-recharge banner appears.
        Call<ApiBean<LuckDrawInfoBean>> luckDrawInfoBeanCall = SnsRepository.getInstance().getLuckDrawService().luckDrawInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(luckDrawInfoBeanCall, new HttpSuccessCallBack<LuckDrawInfoBean>() {
            @Override
            public void onSuccess(LuckDrawInfoBean luckDrawInfoBean) {
                // A null body or an empty label leaves the banner as the layout defines it; only a
                // non-empty label shows the banner, fills its texts and starts the pulse.
                if (luckDrawInfoBean==null||TextUtils.isEmpty(luckDrawInfoBean.getLabel())){
                    return;
                }
                llFirstRecharge.setVisibility(View.VISIBLE);
                tvDiamonds.setText(luckDrawInfoBean.getName() + "钻石");
                tvDiscount.setText("现价：" + luckDrawInfoBean.getLabel());
                tvOriginalPrice.setText("原价：￥" + luckDrawInfoBean.getShowPrice());
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint flags the view already has and
                // adds the strike-through to the original price.
                tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                startAnimation();
            }
        });
    }

    /**
     * 请求开通支付方式
     */
    private void initData() {
        //获取个人信息
        Call<ApiBean<UserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfoSimple(System.currentTimeMillis());
        // The response is only logged (the avatar URL); nothing else on this screen uses the user
        // info.
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                KLog.i(LogTag.COMMON, "头像地址" + userInfo.getHeadImgUrl());
            }

        });
        //获取支付类型
        Call<ApiBean<PayType>> payTypeCall = SnsRepository.getInstance().getPayService().payType(System.currentTimeMillis());
        SnsRepository.getInstance().execute(payTypeCall, new HttpSuccessCallBack<PayType>() {
            @Override
            public void onSuccess(PayType payType) {
                // These fields are stored before initView is called, because initView reads the
                // switches to pick buttons and listeners, and the failure dialog later reads
                // payFailUrl and openType.
                wxPaySwitchStatus = payType.getWxPay();
                aliPaySwitchStatus = payType.getAliPay();
                payFailUrl = payType.getPayFailUrl();
                openType = payType.getOpenType();
                initView();
                KLog.i(LogTag.COMMON, "aliPay:" + payType.getAliPay() + " wxPay:" + payType.getWxPay() + "wxAppId" + payType.getWxPayAppId());
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {

        recharge_diamond_wechat = findViewById(R.id.recharge_diamond_wechat);
        recharge_diamond_zfb = findViewById(R.id.recharge_diamond_zfb);

        // When WeChat is enabled it starts in the selected style, matching payStyle's default of
        // 0. Its listener restores that style and gives the Alipay button its unselected look.
        if (wxPaySwitchStatus == 1) {
            recharge_diamond_wechat.setVisibility(View.VISIBLE);
            recharge_diamond_wechat.setBackgroundResource(R.drawable.button_green2);
            iv_wx_icon.setImageResource(R.mipmap.icon_wx_select);
            tv_wx_text.setTextColor(getResources().getColor(R.color.white));
            // Tracker.onClick records the tap before the handler's own work; each click listener
            // in this file starts with it.
            recharge_diamond_wechat.setOnClickListener(view -> {
                Tracker.onClick(view);
                payStyle = 0;
                recharge_diamond_wechat.setBackgroundResource(R.drawable.button_green2);
                iv_wx_icon.setImageResource(R.mipmap.icon_wx_select);
                tv_wx_text.setTextColor(getResources().getColor(R.color.white));
                recharge_diamond_zfb.setBackgroundResource(R.drawable.button_blue);
                iv_ali_icon.setImageResource(R.mipmap.icon_ali_normal);
                tv_ali_text.setTextColor(getResources().getColor(R.color.color_0C72E3));
            });
        }

        if (aliPaySwitchStatus == 1) {
            recharge_diamond_zfb.setVisibility(View.VISIBLE);
            // Selecting Alipay mirrors the WeChat listener: WeChat gets its unselected style and
            // payStyle becomes 1.
            recharge_diamond_zfb.setOnClickListener(view -> {
                Tracker.onClick(view);
                payStyle = 1;
                recharge_diamond_wechat.setBackgroundResource(R.drawable.button_green);
                iv_wx_icon.setImageResource(R.mipmap.icon_wx_normal);
                tv_wx_text.setTextColor(getResources().getColor(R.color.green));
                recharge_diamond_zfb.setBackgroundResource(R.drawable.button_blue2);
                iv_ali_icon.setImageResource(R.mipmap.icon_ali_select);
                tv_ali_text.setTextColor(getResources().getColor(R.color.white));
            });
        }

        // With Alipay at 1 and WeChat exactly 0, payStyle is forced to 1 and Alipay is drawn
        // selected, so the default 0 cannot point at a disabled method. If both are 1, WeChat
        // remains the initial choice.
        if (aliPaySwitchStatus == 1 && wxPaySwitchStatus == 0) {
            payStyle = 1;
            recharge_diamond_zfb.setVisibility(View.VISIBLE);
            recharge_diamond_zfb.setBackgroundResource(R.drawable.button_blue2);
            iv_ali_icon.setImageResource(R.mipmap.icon_ali_select);
            tv_ali_text.setTextColor(getResources().getColor(R.color.white));
        }

        // The confirm listener is attached only when at least one switch equals 1, and only after
        // the pay-type response has arrived.
        if (aliPaySwitchStatus == 1 || wxPaySwitchStatus == 1) {
            fragmentRechargeDiamondSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // The agreement check runs before the debounce, so a refused tap does not
                    // update firstTime.
                    if (cbAgree.isChecked() == false) {
                        ToastUtils.showLong("请先阅读并同意用户充值协议");
                        return;
                    }
                    // A tap less than 2000 ms after the last accepted one is dropped. If a tap was
                    // accepted at 10,000 ms, a tap at 11,500 ms gives 1,500 and returns. A tap at
                    // 12,100 ms gives 2,100, proceeds and becomes the new firstTime.
                    long l = System.currentTimeMillis();
                    if (l - firstTime < 2000) {
                        return;
                    }
                    firstTime = l;
                    // Each outcome below dismisses this loading indicator: app not installed,
                    // order created, and order error, for both payment methods.
                    showLoading();
                    switch (payStyle) {
                        case 0:
                            if (isWeixinAvilible(mContext)) {
                                // The WeChat order is created from the selected productId and the
                                // channel data. The response supplies the app id, partner id,
                                // prepay id, nonce, timestamp and sign that WXPayUtils passes on.
                                Call<ApiBean<WxPayInfo>> call = SnsRepository.getInstance().getPayService().wxpay3(productId, channelCode, bindData);
                                SnsRepository.getInstance().execute(call, new HttpCallBack<WxPayInfo>() {
                                    @Override
                                    public void onSuccess(WxPayInfo wxPayInfo) {
                                        // Dismissing first removes the spinner before the WeChat
                                        // app is opened.
                                        dismissLoading();
                                        KLog.w(TAG, "创建订单成功：" + wxPayInfo.getPrepayid() + "," + wxPayInfo.getAppid());
                                        // An exception while building or launching the WeChat
                                        // request ends in a toast. Nothing here waits for the
                                        // payment result; the PaySuccessEvent subscriber and the
                                        // delayed dialog are the follow-ups in this file.
                                        try {
                                            new WXPayUtils.WXPayBuilder()
                                                    .setAppId(wxPayInfo.getAppid())
                                                    .setPartnerId(wxPayInfo.getPartnerid())
                                                    .setPrepayId(wxPayInfo.getPrepayid())
                                                    .setNonceStr(wxPayInfo.getNoncestr())
                                                    .setTimeStamp(wxPayInfo.getTimestamp() + "")
                                                    .setSign(wxPayInfo.getSign())
                                                    .build()
                                                    .toWXPayNotSign(mContext);
                                            KLog.w(TAG, "调起微信支付成功：" + wxPayInfo.getPrepayid() + "," + wxPayInfo.getAppid());
                                        } catch (Exception e) {
                                            ToastUtils.showLong("调起微信支付失败");
                                            KLog.e(TAG, "调起微信支付失败");
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        dismissLoading();
                                        ToastUtils.showLong("创建订单失败:code=" + errCode + "," + errMsg);
                                        KLog.i(TAG, "ErrCOde" + errMsg);
                                    }
                                });
                            } else {
                                dismissLoading();
                                ToastUtils.showLong("暂未安装微信");
                            }
                            break;
                        case 1:
                            if (isAliPayInstalled(mContext)) {
                                // The Alipay order endpoint returns the order string itself, which
                                // Pay hands to the Alipay SDK; success, error and cancel each come
                                // back through AliPayListener.
                                Call<ApiBean<String>> call2 = SnsRepository.getInstance().getPayService().alipay2(productId, channelCode, bindData);
                                SnsRepository.getInstance().execute(call2, new HttpCallBack<String>() {
                                    @Override
                                    public void onSuccess(String orderString) {
                                        KLog.e(TAG, "支付宝参数" + orderString);
                                        dismissLoading();
                                        // OpenInstall effect points count Alipay orders created
                                        // here and, in onPaySuccess, payments completed.
                                        OpenInstall.reportEffectPoint("AliOrder", 1L);//统计支付宝充值订单
                                        Pay.getIntance(RechargeNewActivity.this).toAliPay(orderString, new Pay.AliPayListener() {
                                            @Override
                                            public void onPaySuccess() {
                                                OpenInstall.reportEffectPoint("AliPaySuccess", 1L);//统计支付宝支付成功
                                                ToastUtils.showLong("支付成功");
                                                initBalanceData();//刷新余额
                                            }

                                            @Override
                                            public void onPayError(int error_code, String message) {
                                                KLog.e(TAG, "支付宝支付异常：" + message + ":" + error_code);
                                                ToastUtils.showLong(message);
                                            }

                                            @Override
                                            public void onPayCancel() {
                                                ToastUtils.showLong("取消支付");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        ToastUtils.showLong(errMsg);
                                        KLog.e(TAG, "创建订单失败：" + errMsg);
                                        dismissLoading();
                                    }
                                });

                            } else {
                                dismissLoading();
                                ToastUtils.showLong("暂未安装支付宝");
                            }
                            break;
                    }
                    //4s 后弹出是否支付成功的 Dialog
                    showIsPaySuccessDialog();
                    // Reports the chosen product id through AppLogUtils for every tap that passed
                    // the agreement check and the debounce.
                    AppLogUtils.rehcarge(productId);
                }
            });

        }
    }

    /**
     * Time in milliseconds of the last accepted confirm tap; because it starts at 0, the first tap
     * always passes the 2000 ms check.
     */
    private long firstTime = 0;

    /**
     * 4s 后弹出是否支付成功 Dialog  支付成功刷新余额  支付失败上报服务端并打开帮助页
     */
    private void showIsPaySuccessDialog() {
        // new Handler() uses the looper of the calling thread, here the main thread of the click
        // listener, so the dialog code runs on the UI thread 4000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommitDialog commitDialog = new CommitDialog(RechargeNewActivity.this, "支付完成", "是否支付成功");
                // show is skipped while the activity is finishing, so no window is attached to an
                // activity that is going away; the setters below still run on the dialog object.
                if (!RechargeNewActivity.this.isFinishing()) {
                    commitDialog.show();
                }
                commitDialog.setCommitText("支付成功");
                commitDialog.setCancelText("支付失败");
                commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                    @Override
                    public void onClick() {
                        initBalanceData();//刷新余额
                    }
                });

                commitDialog.setOnCancelClick(new CommitDialog.OnCancelResult() {
                    @Override
                    public void onClick() {
                        // payStyle is read when the user taps "支付失败", not when the dialog was
                        // scheduled, and the report's result is ignored.
                        Call<ApiBean<Integer>> call = SnsRepository.getInstance().getPayService().failReport(payStyle);
                        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer integer) {
                            }
                        });
                        // With openType 0, payFailUrl opens inside WebViewActivity with the title
                        // 帮助; any other value lets the system choose a handler for the URL through
                        // ACTION_VIEW.
                        if (openType == 0) {
                            Intent intent = new Intent(RechargeNewActivity.this, WebViewActivity.class);
                            intent.putExtra("EXTRA_URL", payFailUrl);
                            intent.putExtra("EXTRA_TITLE", "帮助");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(payFailUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                });

            }
        }, 4000);
    }

    /**
     * 初始化商品列表
     */
    private void initProductListData() {
        // The lambda parameter shadows the field mList; this.mList is the field that item clicks
        // use to map a position to a product id.
        Call<ApiBean<List<Product>>> call = SnsRepository.getInstance().getProductService().list(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, mList -> {
            if (mList != null) {
                mRecyclerView = (RecyclerView) findViewById(R.id.rv_recharge_list);
                if (mList != null) {
                    this.mList = mList;
                    int defaultIndex = 0;
                    // The last product with isDefault == 1 wins, otherwise index 0. For flags
                    // [0,1,1] the loop ends with selectIdx 2 and that item's productId. An empty
                    // list leaves productId unchanged and the index at 0.
                    if (mList.size() > 0) {
                        productId = this.mList.get(0).getId();
                        int selectIdx = 0;
                        for (int i = 0; i < this.mList.size(); i++) {
                            KLog.i(TAG, "赠送钻石：" + this.mList.get(i).getFirstTimeDiamonds());
                            if (this.mList.get(i).getIsDefault() == 1) {
                                productId = this.mList.get(i).getId();
                                selectIdx = i;
                            }
                        }
                        defaultIndex = selectIdx;
                    }

                    // The grid has two columns, and the adapter is rebuilt on each response.
                    // defaultIndex both highlights a cell and matches the productId chosen above.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(RechargeNewActivity.this,2));
                    mRechargeListAdapter = new RechargeListAdapter(this.mList, mContext, defaultIndex);
                    // A tap updates the highlight and productId together, so confirm orders the
                    // product that is highlighted.
                    mRechargeListAdapter.setOnItemClickListener((View view, int position) -> {
                        this.mRechargeListAdapter.setSelectedIndex(position);
                        productId = this.mList.get(position).getId();
                    });
                    mRecyclerView.setAdapter(mRechargeListAdapter);
                }
            }
        });
    }

    /**
     * 初始化余额信息
     */
    private void initBalanceData() {
        Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance(System.currentTimeMillis());
        // Called from onCreate, from onResume after the first resume, after an Alipay success and
        // from the dialog's success button; each call writes the diamond count into the bound
        // TextView.
        SnsRepository.getInstance().execute(call, mUserBalance -> {
            this.mUserBalance = mUserBalance;
            rechargeMyDiamond.setText(mUserBalance.getDiamonds() + "");
        });
    }

    private void initTopBar() {
        //TopBar
        initTitle("充值");
        // The right-hand title action opens the recharge details screen.
        setTitleRight("充值明细", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(RechargeNewActivity.this, RechargeDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.tv_service)
    public void onViewClicked() {
        OpenQYServiceUtils.getInstance().OpenQY("充值页面", this);

    }

    @OnClick({R.id.tv_charge_agreement, R.id.tv_charge_rule})
    public void click(View view) {
        // One intent serves both links: the switch only fills the URL and title from sysOption,
        // and only these two ids are bound to this handler.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.tv_charge_agreement:
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getChargeUrl());
                intent.putExtra("EXTRA_TITLE", "用户充值协议");
                break;
            case R.id.tv_charge_rule:
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getChargeRuleUrl());
                intent.putExtra("EXTRA_TITLE", "平台收费规则");
                break;
        }
        startActivity(intent);
    }

    /**
     * 首充的动画
     */
    private void startAnimation() {
        // Scales from 100% to 99% around the view's centre (pivot 0.5, 0.5 relative to itself)
        // over 500 ms and repeats forever with the default restart mode, which gives a slight
        // pulse; onDestroy cancels it.
        scaleAnimation = new ScaleAnimation(1.00f, 0.99f, 1.00f, 0.99f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        llFirstRecharge.startAnimation(scaleAnimation);
    }

    /**
     * 判断手机中是否安装微信应用
     *
     * @param context 安卓上下文环境
     * @return true 已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Creates an IWXAPI through WXAPIFactory and asks it whether the WeChat app is installed.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        return msgApi.isWXAppInstalled();
    }

    /**
     * 检测手机是否安装支付宝客户端
     */
    public static boolean isAliPayInstalled(Context context) {
        // Resolves an ACTION_VIEW intent for the alipays URI against the package manager; a
        // non-null component means some installed app can handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * With sticky delivery, a PaySuccessEvent posted before this activity subscribes is still
     * handed over when it registers. MAIN runs the handler on the UI thread so it can re-enable
     * the button.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        fragmentRechargeDiamondSure.setEnabled(true);
        KLog.i(LogTag.COMMON, "ConversationActivity,PaySuccessEvent=" + event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, which already requested the balance, so only later
        // resumes refresh it, such as returning from a payment app.
        if (!isOnCreate){
            //初始化余额数据- 进来默认不刷新 但是充值完需要向用户展示最新的账户余额
            initBalanceData();
        }
        isOnCreate = false;
    }

    /**
     * Takes a View so it can serve as a click handler, but never reads it. A null body means no
     * draws are left, an empty name means no prize, and a non-empty name opens the result dialog
     * with the bean.
     */
    public void LuckyDraw(View view) {
        Call<ApiBean<LuckyDrawBean>> call = SnsRepository.getInstance().getLuckDrawService().queryDraw(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LuckyDrawBean>() {
            @Override
            public void onSuccess(LuckyDrawBean luckyDrawBean) {
                if (luckyDrawBean == null) {
                    ToastUtils.showShort("抽奖次数已用完");
                    return;
                }
                if (TextUtils.isEmpty(luckyDrawBean.getName())) {
                    //未中奖
                    LuckyDrawDialog dialog = new LuckyDrawDialog(RechargeNewActivity.this);
                    dialog.show();
                } else {

                    //中奖了
                    LuckyDrawResultDialog dialog = new LuckyDrawResultDialog(RechargeNewActivity.this, luckyDrawBean);
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner animation repeats forever, so it is cancelled here; it is still null when no
        // first-recharge offer arrived.
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
    }

    //RecycleAdapter类开始
    public static class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.RecyclerHolder> {
        /**
         * Index of the highlighted row; -1 makes getSelectProduct return null. setSelectedIndex
         * calls notifyDataSetChanged, which rebinds every row so both the old and the new
         * highlight update.
         */
        private int selectedIndex = 0;
        private List<Product> productList;
        private OnItemClickListener mOnItemClickListener;

        //点击事件的接口
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * The context argument is not stored; binding reads the activity's static mContext
         * instead.
         */
        public RechargeListAdapter(List<Product> productList, Context context, int defaultIndex) {
            this.productList = productList;
            this.selectedIndex = defaultIndex;
        }

        public void setSelectedIndex(int position) {
            this.selectedIndex = position;
            notifyDataSetChanged();
        }

        public Product getSelectProduct() {
            if (this.selectedIndex == -1) {
                return null;
            }
            // Guards an index past the end: selectedIndex 3 on a three-item list returns null.
            if(null != this.productList && this.productList.size() > selectedIndex) {
                return productList.get(selectedIndex);
            }
            return null;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        static class RecyclerHolder extends RecyclerView.ViewHolder {
            TextView tv_recharge_amount, tv_recharge_diamond, tv_gifted_diamond, tv_text;
            LinearLayout ll_layout;
            ConstraintLayout cl_layout;
            ImageView iv_label;
            public RecyclerHolder(View itemView) {
                super(itemView);
                ll_layout = itemView.findViewById(R.id.ll_layout);
                cl_layout = itemView.findViewById(R.id.cl_layout);
                tv_recharge_amount = itemView.findViewById(R.id.tv_recharge_amount);
                tv_recharge_diamond = itemView.findViewById(R.id.tv_recharge_diamond);
                tv_text = itemView.findViewById(R.id.tv_text);
                tv_gifted_diamond = itemView.findViewById(R.id.tv_gifted_diamond);
                iv_label = itemView.findViewById(R.id.iv_label);
            }
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recharge_diamond_new, parent, false);
            return new RecyclerHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerHolder holder, final int position) {
            Product product = productList.get(position);
            holder.tv_recharge_diamond.setText(product.getName() + "钻");
            KLog.i(LogTag.COMMON, "充值名称:" + product.getName() + "," + product.getPrice() + "," + product.getId() + "," + product.getIcon());
            // getPrice() is divided by 100 before display, so a price of 600 is shown as an amount
            // of 6.
            holder.tv_recharge_amount.setText("充 ¥" + product.getPrice() / 100);
            if (!TextUtils.isEmpty(product.getIcon())) {
                holder.iv_label.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext, product.getIcon(), holder.iv_label);
            } else {
                holder.iv_label.setVisibility(View.GONE);
            }
            //此处进行监听
            holder.itemView.setOnClickListener((View v) -> {
                Tracker.onClick(v);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });

            // A selected row gets the blue background and white text, other rows a bordered
            // background with gray, black and red text. A non-empty background image for that
            // state is then loaded into cl_layout through GlideUtils.
            if (selectedIndex == position) {
                holder.cl_layout.setBackgroundResource(R.drawable.button_blue2);
                holder.tv_recharge_amount.setTextColor(Color.WHITE);
                holder.tv_recharge_diamond.setTextColor(Color.WHITE);
                holder.tv_gifted_diamond.setTextColor(Color.WHITE);
                holder.tv_text.setTextColor(Color.WHITE);
                if (!TextUtils.isEmpty(product.getBgImgUrl())) {
                    GlideUtils.loadView(mContext, product.getBgImgUrl(), holder.cl_layout);
                }
            } else {
                holder.cl_layout.setBackgroundResource(R.drawable.recharge_boder_normal);
                holder.tv_recharge_amount.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.tv_recharge_diamond.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_gifted_diamond.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tv_text.setTextColor(mContext.getResources().getColor(R.color.red));
                if (!TextUtils.isEmpty(product.getBgImgUrl2())) {
                    GlideUtils.loadView(mContext, product.getBgImgUrl2(), holder.cl_layout);
                }
            }
            // If either background image URL is set, the texts become INVISIBLE and keep their
            // space. The gift check below then resets tv_text and tv_gifted_diamond, so those two
            // follow the gift rule either way.
            if (TextUtils.isEmpty(product.getBgImgUrl()) && TextUtils.isEmpty(product.getBgImgUrl2())) {
                holder.tv_recharge_amount.setVisibility(View.VISIBLE);
                holder.tv_recharge_diamond.setVisibility(View.VISIBLE);
                holder.tv_gifted_diamond.setVisibility(View.VISIBLE);
                holder.tv_text.setVisibility(View.VISIBLE);
            } else {
                holder.tv_recharge_amount.setVisibility(View.INVISIBLE);
                holder.tv_recharge_diamond.setVisibility(View.INVISIBLE);
                holder.tv_gifted_diamond.setVisibility(View.INVISIBLE);
                holder.tv_text.setVisibility(View.INVISIBLE);
            }

            //如果赠送钻石为零需要隐藏 "赠送"  字
            if (product.getFirstTimeDiamonds() <= 0 && product.getGiveDiamonds() <= 0) {
                holder.tv_text.setVisibility(View.GONE);
                holder.tv_gifted_diamond.setVisibility(View.GONE);
            } else {
                //赠送钻石部分的显示
                holder.tv_text.setVisibility(View.VISIBLE);
                holder.tv_gifted_diamond.setVisibility(View.VISIBLE);
            }
            //首充赠送优先，否则显示普通赠送钻石数目
            if (product.getFirstTimeDiamonds() > 0) {
                holder.tv_gifted_diamond.setText(product.getFirstTimeDiamonds() + "钻");
            } else {
                holder.tv_gifted_diamond.setText(product.getGiveDiamonds() + "钻");
            }
        }

        @Override
        public int getItemCount() {
            // Reads productList directly, so the list passed to the constructor must not be null.
            return productList.size();
        }
    }
    //RecycleAdapter类结束

}
