/*
 * Builds the earnings screen. On create it starts a set of separate repository requests, and each
 * success callback fills its own part of the screen: balance, unsettled amount, the Alipay line,
 * the withdrawal marquee and the link menu. It also decides locally whether to show a time-of-day
 * warning. getUserInfo sets isRealName, and the click handlers at the bottom read it to choose
 * between opening withdrawal, exchange, detail or binding screens and asking for verification.
 * getBankInfo sets isBinDingAli and strAlipayAccount for onBindingAliPay and runs again whenever
 * an EarnMessage event arrives, while user info is fetched again in onRestart.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.IncomeMenuBean;
import com.caltebex.sns.data.http.model.TodayStat;
import com.caltebex.sns.data.http.model.UserBalance;
import com.caltebex.sns.data.http.model.UserBankInfo;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.model.WithdrawalsDynamicModel;
import com.caltebex.sns.event.EarnMessage;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.me.AskFroWxRecord.AskForWxRecordActivity;
import com.caltebex.sns.ui.me.IncomeList.MeIncomelListActivity;
import com.caltebex.sns.ui.message.IncomeDetailsActivity;
import com.caltebex.sns.ui.recharge.WithdrawActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.xj.marqueeview.MarqueeView;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.MultiItemTypeAdapter;
import com.xj.marqueeview.base.ViewHolder;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MeEarnActivity extends BaseActivity {
    private final String TAG = "SNS--" + MeEarnActivity.class.getSimpleName();

    @BindView(R.id.nrtv_WithDraw)
    NumberRunningTextView nrtv_WithDraw;
    @BindView(R.id.tvWjs)
    TextView tvWjs;
    @BindView(R.id.tvAlipayAccount)
    TextView tvAlipayAccount;
    @BindView(R.id.tvEarnDetail)
    RelativeLayout tvEarnDetail;
    @BindView(R.id.tvWithdrawDetail)
    RelativeLayout tvWithdrawDetail;
    @BindView(R.id.vAliTip)
    View vAliTip;
    /**
     * Set true only when getBankInfo sees a non-empty Alipay account; nothing here sets it back to
     * false.
     */
    private boolean isBinDingAli;
    /**
     * Starts true, and only getUserInfo's callback sets it false, so the gated click handlers let
     * the user through unless its latest reply had a zero flag.
     */
    private boolean isRealName = true;
    @BindView(R.id.mv_marquee)
    MarqueeView mvMarquee;
    @BindView(R.id.lv_menu)
    ListView lv_menu;
    @BindView(R.id.tv_warring)
    TextView tv_warring;
    @BindView(R.id.iv_card_bg)
    ImageView ivCardBg;
    /**
     * Raw verification flags from the user info reply; any one of them equal to 0 marks the user
     * as not verified.
     */
    private int isMobile;
    private int isRealNameCertification;
    private int isUserCertify;
    /**
     * Alipay account from the last getBankInfo reply that had one, passed to the bind dialog; it
     * stays null until a non-empty account arrives.
     */
    private String strAlipayAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_earn);
        // Must run before any callback or helper touches the @BindView fields, which stay null
        // until bound.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so the activity stops receiving EarnMessage
        // events once it is destroyed.
        EventBus.getDefault().register(this);
        setTitle();
        GlideUtils.loadLocalRoundedCorner(this, R.mipmap.icon_income_bg, ivCardBg);
        // Each getter below issues its own request, and its callback writes only its own views and
        // fields, so no getter depends on another's result.
        getBalance();
        getUserInfo();
        getBankInfo();
        getTodayStat();
        getWithdrawalsDynamic();
        getMenu();
        pushToken();
        getData();
    }

    private void setTitle() {
        initTitle("我的收益");
        // The right-hand title action to IncomeDetailsActivity is added only when the stored user
        // sex equals 2; otherwise the title has no right action.
        if (SnsRepository.getInstance().getUserSex() == 2) {
            setTitleRight("收益明细", view -> {
                Tracker.onClick(view);
                Intent intent = new Intent(MeEarnActivity.this, IncomeDetailsActivity.class);
                startActivity(intent);
            });
        }
    }

    private void getBalance() {
        Call call =
                SnsRepository.getInstance()
                        .getUserService()
                        .balance(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
            @Override
            public void onSuccess(UserBalance data) {
                // The numeric balance is turned into a string before
                // NumberRunningTextView.setContent gets it.
                nrtv_WithDraw.setContent(data.getBalance() + "");
            }
        });
    }

    /**
     * Shows tv_warring from hour 0 up to and including 4:00 and hides it after that, reading
     * Calendar.HOUR_OF_DAY, the 24-hour field that ranges 0 to 23.
     */
    private void getData() {
        Calendar now = Calendar.getInstance();
        // Because HOUR_OF_DAY is the 24-hour field, 14:30 reads as hour 14 and takes a different
        // branch from 2:30.
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Worked cases: hour 0 or 3 shows the warning, 4:00 shows it, 4:01 hides it, and hour 5 or
        // later hides it.
        if (hour == 0) {
            tv_warring.setVisibility(View.VISIBLE);
        } else if (hour > 4){
            tv_warring.setVisibility(View.GONE);
        } else {
            tv_warring.setVisibility(View.VISIBLE);
            // Hour 4 is the boundary, where only minute 0 keeps the warning visible.
            if (hour == 4) {
                if (minute > 0) {
                    tv_warring.setVisibility(View.GONE);
                } else {
                    tv_warring.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    private void getUserInfo() {
        Call call =
                SnsRepository.getInstance()
                        .getUserService()
                        .myUserInfoSimple(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, (UserInfo userInfo) -> {
            isRealNameCertification = userInfo.getVerifyIdcard();
            isUserCertify = userInfo.getUserCertify();
            isMobile = userInfo.getVerifyMobile();
            // A value of 0 for any of the mobile, certification or ID-card flags turns isRealName
            // off, and a reply with all flags set turns it back on, so onRestart refreshes it.
            if (isMobile == 0 || isUserCertify == 0 || isRealNameCertification == 0) {
                //未实名
                isRealName = false;
            } else {
                isRealName = true;
            }
        });
    }

    private void getBankInfo() {
        Call call =
                SnsRepository.getInstance().getUserService().getBankInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBankInfo>() {
            @Override
            public void onSuccess(UserBankInfo data) {
                // A null reply and a reply with a null or empty account both show the unbound
                // label, and neither touches isBinDingAli or strAlipayAccount, so values from an
                // earlier reply are kept.
                if (data == null) {
                    tvAlipayAccount.setText("未绑定支付宝");
                } else if (data.getAlipayAccount() != null && !data.getAlipayAccount().isEmpty()) {
                    isBinDingAli = true;
                    tvAlipayAccount.setText(data.getAlipayAccount() + "");
                    strAlipayAccount = data.getAlipayAccount();
                } else {
                    tvAlipayAccount.setText("未绑定支付宝");
                }
            }
        });
    }

    private void getTodayStat() {
        Call call = SnsRepository.getInstance().getUserService().statToday(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<TodayStat>() {
            @Override
            public void onSuccess(TodayStat data) {
                int unsettledCrystal = data.getUnsettledCrystal();
                tvWjs.setText(unsettledCrystal + "");
                // Non-positive counts are replaced with "0", so -5 displays as 0 while 12 displays
                // as 12.
                if(unsettledCrystal<=0){
                    tvWjs.setText("0");
                }
            }
        });
    }

    private void getWithdrawalsDynamic() {
        Call call =
                SnsRepository.getInstance().getShareService().animation(System.currentTimeMillis());
        KLog.i(TAG, "请求发送");
        // Uses HttpCallBack rather than the success-only variant so that failures are logged under
        // TAG.
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<WithdrawalsDynamicModel>>() {
            @Override
            public void onSuccess(List<WithdrawalsDynamicModel> data) {
                KLog.i(TAG, "请求成功");
                // A null or empty list hides the marquee instead of giving it an adapter with
                // nothing to flip.
                if (data == null || data.size() <= 0) {
                    mvMarquee.setVisibility(View.GONE);
                } else {
                    mvMarquee.setVisibility(View.VISIBLE);
                    SimpleTextAdapter adapter = new SimpleTextAdapter(MeEarnActivity.this, data);
                    // Tapping any item toggles the marquee between flipping and stopped.
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            if (mvMarquee.isStart()) {
                                mvMarquee.stopFilp();
                            } else {
                                mvMarquee.startFlip();
                            }
                        }
                    });
                    mvMarquee.setAdapter(adapter);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, message);
            }
        });
    }

    /**
     * Binds each withdrawal entry into item_simple_text with its nickname and its amount followed
     * by 元. The avatar is requested and the image view is then set to GONE.
     */
    public class SimpleTextAdapter extends CommonAdapter<WithdrawalsDynamicModel> {
        private Context context;

        public SimpleTextAdapter(Context context, List<WithdrawalsDynamicModel> datas) {
            super(context, R.layout.item_simple_text, datas);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder holder, WithdrawalsDynamicModel item, int position) {
            ImageView iv_head = holder.getView(R.id.iv_head);
            TextView tv_nick_name = holder.getView(R.id.tv_nick_name);
            TextView tv_money = holder.getView(R.id.tv_money);
            // Loads the image through the application context rather than the adapter's own
            // context field.
            GlideUtils.loadRounded(SnsApplication.getContext(), item.getAvatar(), iv_head);
            tv_nick_name.setText(item.getNickname());
            tv_money.setText(item.getAmount() + "元");
            iv_head.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the device check request and only logs the Boolean reply; because onError is empty, a
     * failure has no visible effect.
     */
    private void pushToken() {
        Call call = SnsRepository.getInstance().getDeviceService().check("");
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                KLog.i(TAG, "反作弊token上传成功" + data);
            }

            @Override
            public void onError(int errCode, String message) {

            }
        });

    }

    /**
     * Shared by MenuAdapter and the item-click listener, which both index it by list position, so
     * it must hold the same items the adapter shows.
     */
    private List<IncomeMenuBean> menuBeanList = new ArrayList<>();

    private void getMenu() {
        Call call = SnsRepository.getInstance().getIncomeDetailsService().cusMenuV2(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<IncomeMenuBean>>() {
            @Override
            public void onSuccess(List<IncomeMenuBean> data) {
                // Clearing first means a repeated reply replaces the previous menu instead of
                // adding to it.
                menuBeanList.clear();
                if (data != null) {
                    menuBeanList.addAll(data);
                    for (int i = 0; i < menuBeanList.size(); i++) {
                        KLog.i(TAG, "标题：" + menuBeanList.get(i).getTitle() + "," + "红点：" + menuBeanList.get(i) + "," + "地址：" + menuBeanList.get(i).getUrl());
                    }
                    // An empty reply sets no adapter or listener, so the ListView keeps whatever
                    // it had before.
                    if (menuBeanList.size() > 0) {
                        MenuAdapter adapter = new MenuAdapter(MeEarnActivity.this, R.layout.item_earn_menu, menuBeanList);
                        lv_menu.setAdapter(adapter);
                        lv_menu.setOnItemClickListener((parent, view, position, id) -> {
                            Tracker.onItemClick(parent, view, position, id);
                            // Each entry opens WebViewActivity with its url and title as extras;
                            // for example, a tap at position 1 reads menuBeanList.get(1).
                            Intent intent = new Intent(MeEarnActivity.this, WebViewActivity.class);
                            intent.putExtra("EXTRA_URL", menuBeanList.get(position).getUrl());
                            intent.putExtra("EXTRA_TITLE", menuBeanList.get(position).getTitle());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                    }
                }
            }
        });
    }

    //红点显示：0--不显示，1--显示
    public class MenuAdapter extends ArrayAdapter<IncomeMenuBean> {
        /**
         * Row layout id, kept because getView inflates it directly.
         */
        private int resourceId;

        public MenuAdapter(Context context, int textViewResourceId, List<IncomeMenuBean> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IncomeMenuBean incomeMenuBean = getItem(position);
            // A fresh row is inflated on every call and convertView is never reused, so each
            // getView returns a new view.
            View view = LayoutInflater.from(MeEarnActivity.this).inflate(resourceId, parent, false);
            TextView tv_menu_title = (TextView) view.findViewById(R.id.tv_menu_title);
            View v_menu_red = view.findViewById(R.id.v_menu_red);
            tv_menu_title.setText(incomeMenuBean.getTitle());
            // Any mark other than 0 shows the red dot.
            if (incomeMenuBean.getMark() == 0) {
                v_menu_red.setVisibility(View.GONE);
            } else {
                v_menu_red.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the verification flags whenever the activity restarts, for example after the
        // user comes back from MeAccountSecurityActivity.
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; any EarnMessage, whatever it carries, just reloads the bank
     * info so the Alipay line can show a new binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EarnMessage event) {
        getBankInfo();
    }

    /**
     * If the user is not verified, shows a dialog whose confirm button opens
     * MeAccountSecurityActivity, and stops there; otherwise it opens WithdrawActivity with
     * withDrawType set to true.
     */
    public void onWithDraw(View view) {
        if (!isRealName) {
            CommitDialog commitDialog = new CommitDialog(MeEarnActivity.this, "提醒", "根据国家相关规定，提现必须进行实名认证，请先进行认证");
            commitDialog.show();
            commitDialog.setCommitText("去认证");

            commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(MeEarnActivity.this, MeAccountSecurityActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("withDrawType", true);
        startActivity(intent);
    }

    /**
     * Uses the same verification gate and dialog as onWithDraw, but a verified user is taken to
     * ExchangeActivity with the same withDrawType extra.
     */
    public void onExchange(View view) {
        if (!isRealName) {
            CommitDialog commitDialog = new CommitDialog(MeEarnActivity.this, "提醒", "根据国家相关规定，提现必须进行实名认证，请先进行认证");
            commitDialog.show();
            commitDialog.setCommitText("去认证");
            commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(MeEarnActivity.this, MeAccountSecurityActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }
        Intent intent = new Intent(this, ExchangeActivity.class);
        intent.putExtra("withDrawType", true);
        startActivity(intent);
    }

    /**
     * An account that is already bound only gets a toast. Otherwise the tip view is made visible
     * before the verification check, so it stays shown even when the toast stops the flow; a
     * verified user then gets the bind dialog, seeded with strAlipayAccount.
     */
    public void onBindingAliPay(View view) {
        if (isBinDingAli) {
            ToastUtils.showLong("已绑定支付宝");
        } else {
            vAliTip.setVisibility(View.VISIBLE);
            if (!isRealName) {
                ToastUtils.showLong("请先进行实名认证");
                return;
            }
            MeDialogBindAlipayFragment meDialogBindAlipayFragment = new MeDialogBindAlipayFragment();
            meDialogBindAlipayFragment.AlipayDialog(this, strAlipayAccount);
        }
    }

    /**
     * The two detail screens share a toast-only verification gate, unlike the dialog used for
     * withdraw and exchange.
     */
    public void onEarnDetail(View view) {
        if (!isRealName) {
            ToastUtils.showLong("请先进行实名认证");
            return;
        }
        startActivity(new Intent(this, MeIncomelListActivity.class));
    }

    public void onWithDrawDetail(View view) {
        if (!isRealName) {
            ToastUtils.showLong("请先进行实名认证");
            return;
        }
        startActivity(new Intent(this, MeWithdrawalListActivity.class));
    }

    /**
     * Opens the record screen with no verification check.
     */
    public void onAskForWxRecord(View view) {
        startActivity(new Intent(this, AskForWxRecordActivity.class));
    }
}
