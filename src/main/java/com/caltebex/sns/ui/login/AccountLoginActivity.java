package com.caltebex.sns.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.LoginToken;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.init.InitUserInfoActivity;
import com.caltebex.sns.ui.utils.MobileInfoUtil;
import com.caltebex.sns.utils.MD5Util;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 账号密码登录、注册
 */
public class AccountLoginActivity extends BaseActivity {

    private final String TAG = "--AccountLoginActivity";
    private EditText etAccount, etPassword, etPasswordAgain;
    private Button btLogin;
    private TextView tvSwitchMode;
    private CheckBox cbAgree;
    private boolean registerMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        initTitle("账号登录");
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        btLogin = findViewById(R.id.bt_login);
        tvSwitchMode = findViewById(R.id.tv_switch_mode);
        cbAgree = findViewById(R.id.cb_agree);
        cbAgree.setChecked(SnsRepository.getInstance().getAutoCheckAgreement() == 1);

        findViewById(R.id.tvProtocol).setOnClickListener(v -> {
            Tracker.onClick(v);
            openWeb(SnsApplication.sysOption.getFuwuUrl(), "用户服务协议");
        });
        findViewById(R.id.tvPolicy).setOnClickListener(v -> {
            Tracker.onClick(v);
            openWeb(SnsApplication.sysOption.getYinsiUrl(), "用户隐私协议");
        });
        tvSwitchMode.setOnClickListener(v -> {
            Tracker.onClick(v);
            switchMode(!registerMode);
        });
        btLogin.setOnClickListener(v -> {
            Tracker.onClick(v);
            commit();
        });
    }

    private void switchMode(boolean register) {
        registerMode = register;
        initTitle(register ? "账号注册" : "账号登录");
        btLogin.setText(register ? "注册" : "登录");
        tvSwitchMode.setText(register ? "已有账号？去登录" : "没有账号？立即注册");
        etPasswordAgain.setVisibility(register ? View.VISIBLE : View.GONE);
    }

    private void openWeb(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        startActivity(intent);
    }

    private void commit() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showLong("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong("请输入密码");
            return;
        }
        if (!cbAgree.isChecked()) {
            ToastUtils.showLong("请先阅读并同意用户协议和隐私政策");
            return;
        }
        if (registerMode) {
            if (password.length() < 6) {
                ToastUtils.showLong("密码不能少于6位");
                return;
            }
            if (!password.equals(etPasswordAgain.getText().toString())) {
                ToastUtils.showLong("两次输入密码不一致");
                return;
            }
            register(account, MD5Util.md5(password));
        } else {
            login(account, MD5Util.md5(password));
        }
    }

    private void register(String account, String password) {
        Call call = SnsRepository.getInstance().getLoginService().accountRegister(account, password);
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showShort("注册成功");
                login(account, password);
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "注册失败：" + errCode + "," + message);
                ToastUtils.showLong(message);
            }
        });
    }

    private void login(String account, String password) {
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
        Call call = SnsRepository.getInstance().getLoginService().loginByUserName(
                account,
                password,
                null,
                null,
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
                    intent = new Intent(getApplicationContext(), InitUserInfoActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("showQsn", true);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "登录失败：" + errCode + "," + message);
                ToastUtils.showLong(message);
            }
        });
    }
}
