package com.caltebex.sns.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.LoginToken;
import com.caltebex.sns.event.WeChatLoginEvent;
import com.caltebex.sns.ui.init.CompletionActivity;
import com.caltebex.sns.ui.login.AccountLoginActivity;
import com.caltebex.sns.ui.utils.MobileInfoUtil;
import com.caltebex.sns.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 登录方式选择：一键登录、验证码登录、账号登录、微信登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.one_login_ll)
    TextView oneLoginLl;
    @BindView(R.id.ll_verify_code_login)
    LinearLayout llVerifyCodeLogin;
    @BindView(R.id.account_login)
    TextView account_login;
    @BindView(R.id.tv_account_divider)
    TextView tv_account_divider;
    @BindView(R.id.sms_login)
    TextView smsLogin;
    @BindView(R.id.cbCheckProtocol)
    TextView cbCheckProtocol;
    @BindView(R.id.tvProtocol)
    TextView tvProtocol;
    @BindView(R.id.tvPolicy)
    TextView tvPolicy;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.iv_wx_login)
    ImageView ivWxLogin;
    @BindView(R.id.rl_alert)
    RelativeLayout rlAlert;

    private final String TAG = "--LoginActivity";
    private boolean startLogin;
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        isNotTitle(true);
        startLogin = getIntent().getBooleanExtra("startLogin", false);
        KLog.i(TAG, "startLogin=" + startLogin);
        initView();
    }

    private void initView() {
        //是否显示账号登录
        if (SnsRepository.getInstance().getShowAccountLogin() == 1) {
            account_login.setVisibility(View.VISIBLE);
            tv_account_divider.setVisibility(View.VISIBLE);
        } else {
            account_login.setVisibility(View.GONE);
            tv_account_divider.setVisibility(View.GONE);
        }
        //是否默认勾选协议
        cb_agree.setChecked(SnsRepository.getInstance().getAutoCheckAgreement() == 1);
        rlAlert.setVisibility(View.GONE);
        cb_agree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                rlAlert.setVisibility(View.GONE);
            }
        });
        cbCheckProtocol.setOnClickListener(v -> {
            Tracker.onClick(v);
            cb_agree.setChecked(!cb_agree.isChecked());
        });
        tvProtocol.setOnClickListener(v -> {
            Tracker.onClick(v);
            openWeb(SnsApplication.sysOption.getFuwuUrl(), "用户服务协议");
        });
        tvPolicy.setOnClickListener(v -> {
            Tracker.onClick(v);
            openWeb(SnsApplication.sysOption.getYinsiUrl(), "用户隐私协议");
        });
        //本机号码一键登录：没有运营商认证服务，转到验证码登录
        oneLoginLl.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (!checkAgree()) {
                return;
            }
            ToastUtils.showShort("暂不支持一键登录，请使用验证码登录");
            toSmsLogin();
        });
        llVerifyCodeLogin.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (checkAgree()) {
                toSmsLogin();
            }
        });
        smsLogin.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (checkAgree()) {
                toSmsLogin();
            }
        });
        account_login.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (checkAgree()) {
                startActivity(new Intent(this, AccountLoginActivity.class));
            }
        });
        ivWxLogin.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (checkAgree()) {
                wxLogin();
            }
        });
    }

    private void openWeb(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        startActivity(intent);
    }

    /**
     * 未勾选协议时提示
     */
    private boolean checkAgree() {
        if (!cb_agree.isChecked()) {
            rlAlert.setVisibility(View.VISIBLE);
            ToastUtils.showShort("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    private void toSmsLogin() {
        Intent intent = new Intent(this, LoginSmsActivity.class);
        intent.putExtra("appStore", getIntent().getStringExtra("appStore"));
        startActivity(intent);
    }

    private void wxLogin() {
        if (Constants.wx_api == null) {
            Constants.wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), Constants.WX_APP_ID, true);
            Constants.wx_api.registerApp(Constants.WX_APP_ID);
        }
        if (!Constants.wx_api.isWXAppInstalled()) {
            ToastUtils.showLong("您还未安装微信客户端");
            return;
        }
        WXEntryActivity.loginWeixin();
    }

    /**
     * 微信授权成功（WXEntryActivity 发出），用 code 登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatLoginEvent(WeChatLoginEvent event) {
        KLog.i(TAG, "微信授权code：" + event.getCode());
        String finalChannel = Constants.installChannelCode;
        String finalJson = Constants.installBindData;
        if (!TextUtils.isEmpty(Constants.wakeUpChannelCode)) {
            finalChannel = Constants.wakeUpChannelCode;
        }
        if (!TextUtils.isEmpty(Constants.wakeUpBindData)) {
            finalJson = Constants.wakeUpBindData;
        }
        if (TextUtils.isEmpty(finalChannel)) {
            finalChannel = getString(R.string.channel);
        }
        String tempChannel = SnsRepository.getInstance().getChannelBeforeUpdate();
        if ("share".equals(finalChannel) && !TextUtils.isEmpty(tempChannel)) {
            finalChannel = tempChannel;
        }
        Call call = SnsRepository.getInstance().getLoginService().loginWeChat(
                event.getCode(),
                finalChannel,
                finalJson,
                MobileInfoUtil.getIMEI(this),
                MobileInfoUtil.getIMSI(this),
                MobileInfoUtil.getOAID(this),
                MobileInfoUtil.getMac(this),
                MobileInfoUtil.getAndroidID(this),
                "",
                "",
                getIntent().getStringExtra("appStore"));
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                SnsRepository.getInstance().removeChannelBeforeUpdate();
                SnsRepository.getInstance().loginSuccess(data, getApplication());
                SnsRepository.getInstance().setUserToken(data.getToken());
                SnsRepository.getInstance().setRongToken(data.getRongToken());
                SnsRepository.getInstance().setUserSex(data.getUserInfo().getSex());
                SnsRepository.getInstance().setUserId(data.getUserInfo().getUserId());
                SnsRepository.getInstance().setId(data.getUserInfo().getId());
                SnsRepository.getInstance().initDataBase(getApplication());
                SnsRepository.getInstance().setOpenMessageWarring(true);
                Intent intent;
                if (data.getUserInfo().getIsInit() == 0) {
                    //新用户用微信昵称、头像完善资料
                    intent = new Intent(getApplicationContext(), CompletionActivity.class);
                    intent.putExtra("wxNickName", data.getUserInfo().getNickName());
                    intent.putExtra("wxHeadImgUrl", data.getUserInfo().getHeadImgUrl());
                } else {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("showQsn", true);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "微信登录失败：" + errCode + "," + message);
                ToastUtils.showLong(message);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                SnsApplication.removeAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
