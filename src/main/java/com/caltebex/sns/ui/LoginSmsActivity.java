/*
 * Runs the SMS-code login screen. On creation it starts location updates; the listener keeps the
 * latest latitude and longitude as text, and those values go out with the verification request.
 * GetCode checks the phone number, asks the server to send a code, and on success runs a 60-second
 * countdown on the label. Login checks the phone number and the code, then checkCode picks a
 * channel, collects device identifiers and calls verifySms. A successful login stores the tokens
 * and user fields, then opens either the completion screen or the main screen. onPause stops
 * location updates and onDestroy cancels the timer.
 */
package com.caltebex.sns.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.LoginToken;
import com.caltebex.sns.service.LocationService;
import com.caltebex.sns.ui.init.CompletionActivity;
import com.caltebex.sns.ui.utils.MobileInfoUtil;

import java.util.regex.Pattern;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class LoginSmsActivity extends BaseActivity {

    @BindView(R.id.bt_commit)
    Button btCommit;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * GetCode and Login re-read both fields from the inputs at their start, so getCode and
     * checkCode send the values that were just validated.
     */
    private String strPhone;
    private String strCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    private final String TAG="--LoginSmsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms);
        ButterKnife.bind(this);
        initTitle("验证码登录");
        // getStringExtra returns null when the extra is absent, which replaces the "" default, so
        // appStore can reach verifySms as null.
        appStore = getIntent().getStringExtra("appStore");
        initLocation();
    }

    /**
     * longitude and latitude stay "" until the listener gets a usable fix, so a login sent before
     * that carries empty coordinates.
     */
    private LocationService locationService;
    //经度
    private String longitude = "";
    //纬度
    private String latitude = "";
    private String appStore = "";

    private void initLocation() {
        locationService = ((SnsApplication) getApplicationContext()).locationService;
        // The default options are applied before the listener is registered and before start, so
        // the first fixes already use them.
        LocationService.setLocationOption(locationService.getDefaultLocationClientOption());
        //注册监听
        locationService.registerListener(mListener);
        locationService.start();
    }

    /**
     * Checks run in this order: empty, non-digit, length other than 11, prefix pattern. The first
     * failure shows a toast and returns without a request. The View argument is not read.
     */
    public void GetCode(View view) {
        strPhone = etPhone.getText().toString();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.showLong("请输入手机号码");
            return;
        }
        if (!isNumer(strPhone)) {
            ToastUtils.showLong("手机格式有误，请重新输入 ");
            return;
        }
        if (strPhone.length() != 11) {
            ToastUtils.showLong("手机格式有误，请重新输入 ");
            return;
        }

        if (!isMobileNO(strPhone)) {
            ToastUtils.showLong("手机格式有误，请重新输入 ");
            return;
        }

        getCode();
    }


    /**
     * The phone number gets the empty, digit and length checks but not isMobileNO. The code must
     * have at least six characters, so a longer one such as "1234567" passes.
     */
    public void Login(View view) {
        strPhone = etPhone.getText().toString();
        strCode = etCode.getText().toString();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.showLong("请输入手机号码");
            return;
        }
        if (!isNumer(strPhone)) {
            ToastUtils.showLong("手机格式有误，请重新输入 ");
            return;
        }
        if (strPhone.length() != 11) {
            ToastUtils.showLong("手机格式有误，请重新输入 ");
            return;
        }
        if (TextUtils.isEmpty(strCode)) {
            ToastUtils.showLong("请输入验证码");
            return;
        }
        if (strCode.length() < 6) {
            ToastUtils.showLong("请输入六位验证码");
            return;
        }

        checkCode();
    }

    private void checkCode() {
        //获取手机信息
        String deviceImei = MobileInfoUtil.getIMEI(LoginSmsActivity.this);
        String deviceImsi = MobileInfoUtil.getIMSI(LoginSmsActivity.this);
        String oaid = MobileInfoUtil.getOAID(LoginSmsActivity.this);
        String mac = MobileInfoUtil.getMac(LoginSmsActivity.this);
        String androidId = MobileInfoUtil.getAndroidID(LoginSmsActivity.this);

        String finalChannel = Constants.installChannelCode;
        String finalJson= Constants.installBindData;

        // A non-empty wake-up value overrides the install value, and the resource string is used
        // only when both are empty. For example, install "" and wake-up "" resolve to
        // getString(R.string.channel).
        if (!TextUtils.isEmpty(Constants.wakeUpChannelCode)){
            finalChannel = Constants.wakeUpChannelCode;
        }

        if (!TextUtils.isEmpty(Constants.wakeUpBindData)){
            finalJson = Constants.wakeUpBindData;
        }

        if (TextUtils.isEmpty(finalChannel)){
            finalChannel = getString(R.string.channel);
        }

        String tempChannel = SnsRepository.getInstance().getChannelBeforeUpdate();
        // A resolved channel of "share" is swapped for the stored pre-update channel, but only
        // when that one is non-empty. For example, "share" with a stored "abc" sends "abc".
        if ("share".equals(finalChannel)){
            if (!TextUtils.isEmpty(tempChannel)){
                finalChannel = tempChannel;
            }
        }

        KLog.i(TAG,"上传经度：" +longitude +"，上传纬度" + latitude);
        KLog.i(TAG,"渠道号：" +finalChannel);

        Call call = SnsRepository.getInstance()
                .getLoginService().verifySms(
                        strPhone,
                        strCode,
                        finalChannel,
                        finalJson,
                        deviceImei,
                        deviceImsi,
                        oaid,
                        mac,
                        androidId,
                        longitude,
                        latitude,
                        appStore);

        // On success the stored pre-update channel is cleared, so later logins resolve the channel
        // from the other sources only.
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                SnsRepository.getInstance().removeChannelBeforeUpdate();
                String token = data.getToken();
                String rongToken = data.getRongToken();

                SnsRepository.getInstance().loginSuccess(data,getApplication());
                SnsRepository.getInstance().setUserToken(token);
                SnsRepository.getInstance().setRongToken(rongToken);
                SnsRepository.getInstance().setUserSex(data.getUserInfo().getSex());
                SnsRepository.getInstance().setUserId(data.getUserInfo().getUserId());
                SnsRepository.getInstance().setId(data.getUserInfo().getId());
                // The database is set up only after the tokens, sex and ids have been stored by
                // the calls above.
                SnsRepository.getInstance().initDataBase(getApplication());
                SnsRepository.getInstance().setOpenMessageWarring(true);
                Intent intent;
                // An isInit of 0 routes to CompletionActivity. Any other value opens MainActivity
                // with showQsn set to true.
                if (data.getUserInfo().getIsInit() == 0) {
                    intent = new Intent(getApplicationContext(), CompletionActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("showQsn", true);
                }
                startActivity(intent);
                // finish removes the login screen, so Back from the next screen does not return
                // here.
                finish();
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showLong(message);
                KLog.i(TAG,"errCode" + errCode + "message" + message);
                KLog.i(TAG,message);
            }
        });
    }

    /**
     * Only the phone number is sent. The countdown starts on success alone; on error the server
     * message is shown and the label stays unchanged.
     */
    private void getCode() {
        Call call = SnsRepository.getInstance().getUserService().LoginSendSms(strPhone);
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showLong("发送成功，请注意查收");
                countDown();
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(TAG,"短信"+message + errCode);
                ToastUtils.showLong(message);
            }
        });
    }

    private CountDownTimer countDownTimer;

    /**
     * Any running timer is cancelled first, so repeated successful sends never leave two timers
     * writing to the label.
     */
    private void countDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setTextColor(getResources().getColor(R.color.gray_4));
                // Integer division gives whole seconds, so 59500 ms remaining shows as 59.
                tvGetCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // When the 60 seconds run out, the label's colour and text change from the sending
                // state.
                tvGetCode.setTextColor(getResources().getColor(R.color.color_0C72E3));
                tvGetCode.setText("重新获取");
            }
        };
        countDownTimer.start();
    }

    /**
     * The scan runs from the last character to the first. An empty string returns true, which is
     * why callers check for empty first. Character.isDigit accepts any Unicode decimal digit, not
     * only ASCII 0-9.
     */
    public static boolean isNumer(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (!Character.isDigit(chr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证手机格式
     */
    public boolean isMobileNO(String mobiles) {
        // The pattern requires 1, then a digit from 3 to 9, then nine more digits, 11 in all.
        // "13812345678" matches, while "12812345678" fails at the second digit. The pattern is
        // compiled on every call.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();

    }


    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null results and server-error results are skipped. Otherwise each callback
            // overwrites both coordinates with their decimal text through string concatenation.
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
                latitude = bdLocation.getLatitude() + "";
                longitude = bdLocation.getLongitude() + "";
                bdLocation.getRadius();
                String coorType = bdLocation.getCoorType();
                KLog.i(TAG, "经度：" + longitude + ",纬度:" + latitude + ",定位类型：" + coorType);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (locType == 161) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append("" + diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + diagnosticMessage);
                }
            }

            KLog.i(TAG, "错误：" + sb.toString());
        }
    };

    @Override
    protected void onPause() {
        // Once paused, the listener is removed and the service stopped, so the coordinates keep
        // their last values.
        super.onPause();
        //移除监听
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its callbacks stop updating tvGetCode after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
