package com.caltebex.sns.ui.init;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.ui.BaseActivity;

import java.util.regex.Pattern;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 手机号绑定（短信验证）
 */
public class SMSAuthentication extends BaseActivity {

    private final String TAG = "--SMSAuthentication";
    private EditText etPhone, etCode;
    private TextView tvGetCode;
    private Button btCommit;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_authentication);
        initTitle("手机号绑定");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        btCommit = findViewById(R.id.bt_commit);
        tvGetCode.setOnClickListener(v -> {
            Tracker.onClick(v);
            getCode();
        });
        btCommit.setOnClickListener(v -> {
            Tracker.onClick(v);
            commit();
        });
    }

    private String checkPhone() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("请输入手机号码");
            return null;
        }
        if (!Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()) {
            ToastUtils.showLong("手机格式有误，请重新输入 ");
            return null;
        }
        return phone;
    }

    private void getCode() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        tvGetCode.setEnabled(false);
        Call call = SnsRepository.getInstance().getUserService().sendSms(phone);
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showLong("发送成功，请注意查收");
                countDown();
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "短信" + message + errCode);
                tvGetCode.setEnabled(true);
                ToastUtils.showLong(message);
            }
        });
    }

    private void countDown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setTextColor(getResources().getColor(R.color.gray_4));
                tvGetCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setTextColor(getResources().getColor(R.color.color_0C72E3));
                tvGetCode.setText("重新获取");
            }
        };
        countDownTimer.start();
    }

    private void commit() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong("请输入验证码");
            return;
        }
        Call call = SnsRepository.getInstance().getUserService().checkCode(phone, code);
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data != null && data) {
                    ToastUtils.showLong("绑定成功");
                    finish();
                } else {
                    ToastUtils.showLong("验证码错误");
                }
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG, "绑定" + message + errCode);
                ToastUtils.showLong(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
