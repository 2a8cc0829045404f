/*
 * Shows a screen that tracks three account checks (phone, ID card and face) and lets the user
 * start each pending one, entering the main screen only when all three are done. initData fetches
 * the user's status into three int flags and redraws the labels, red markers and cash tip;
 * onCreate calls it, and onResume calls it again on every return. The face check runs in a chain:
 * FaceBinding obtains bizCode, AliAuthentication requests certifyId and certifyUrl from the
 * server, and verify hands them to the Alipay verify SDK. The result is reported through
 * alipay_notify, which runs from the callback deep link (onNewIntent or onResume) or from the
 * confirmation dialog. The back key is consumed, so leaving goes through the main button or
 * LogOut.
 */
package com.caltebex.sns.ui.init;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.AliPayInfo;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.me.MeAuthenticationActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;
import com.google.gson.Gson;

import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class InitCertificationActivity extends BaseActivity {

    @BindView(R.id.bt_go_main)
    Button btGoMain;
    @BindView(R.id.tv_phone_binding_status)
    TextView tvPhoneBindingStatus;
    @BindView(R.id.ll_phone_binding)
    LinearLayout llPhoneBinding;
    @BindView(R.id.tv_card_binding_status)
    TextView tvCardBindingStatus;
    @BindView(R.id.ll_card_binding)
    LinearLayout llCardBinding;
    @BindView(R.id.tv_face_binding_status)
    TextView tvFaceBindingStatus;
    @BindView(R.id.ll_face_binding)
    LinearLayout llFaceBinding;
    @BindView(R.id.v_phone_binding_red)
    View vPhoneBindingRed;
    @BindView(R.id.v_card_binding_red)
    View vCardBindingRed;
    @BindView(R.id.v_face_binding_red)
    View vFaceBindingRed;
    @BindView(R.id.rl_cash_tip)
    RelativeLayout rlCashTip;

    private final String TAG = "--InitCertificationActivity";
    /**
     * Each flag is 0 when that check is pending and any other value when it is done; they stay 0
     * until the first user-info response arrives, so until then the click handlers treat every
     * check as pending.
     */
    private int isPhoneCertification;
    private int isIdCardCertification;
    private int isVideoCertification;


    @BindView(R.id.tv_tips)
    TextView tvTips;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_certification);
        ButterKnife.bind(this);
        isNotTitleLeft(true);
        initTitle("实名认证");
        activity = this;

        initData();

        KLog.i(TAG, "渠道：" + this.getString(R.string.scheme));


    }

    /**
     * Fetches the user info (the current time in milliseconds is passed along with the request)
     * and, on success, copies the three flags and redraws all status widgets; failures reach only
     * the shared callback's own handling, so the screen keeps its previous state.
     */
    private void initData() {
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyUserInfo>() {
            @Override
            public void onSuccess(MyUserInfo data) {
                KLog.i(TAG, "data:" + new Gson().toJson(data));

                isPhoneCertification = data.getVerifyMobile();
                isIdCardCertification = data.getVerifyIdcard();
                isVideoCertification = data.getUserCertify();

                // The widgets are touched only inside runOnUiThread, so this works whichever
                // thread delivers the HTTP callback.
                InitCertificationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPhoneCertification == 0) {
                            tvPhoneBindingStatus.setText("未认证");
                            vPhoneBindingRed.setVisibility(View.VISIBLE);
                        } else {
                            // A verified phone shows the number itself rather than a status label.
                            tvPhoneBindingStatus.setText(data.getMobile());
                            vPhoneBindingRed.setVisibility(View.GONE);
                        }
                        if (isIdCardCertification == 0) {
                            tvCardBindingStatus.setText("未认证");
                            vCardBindingRed.setVisibility(View.VISIBLE);
                        } else {
                            tvCardBindingStatus.setText("已认证");
                            vCardBindingRed.setVisibility(View.GONE);
                        }

                        if (isVideoCertification == 0) {
                            tvFaceBindingStatus.setText("未认证");
                            vFaceBindingRed.setVisibility(View.VISIBLE);
                        } else {
                            tvFaceBindingStatus.setText("已认证");
                            vFaceBindingRed.setVisibility(View.GONE);
                        }

                        KLog.i(TAG, "isEmpty:" + TextUtils.isEmpty(data.getUserCertifyTaskId()));

                        // The cash tip appears only when a certification task id exists; with
                        // money "10" it reads "...提现10元", and with an empty amount it falls back
                        // to the fixed 5 yuan text.
                        if (TextUtils.isEmpty(data.getUserCertifyTaskId())) {
                            rlCashTip.setVisibility(View.GONE);
                        } else {
                            rlCashTip.setVisibility(View.VISIBLE);
                            String tip = "";
                            if (!TextUtils.isEmpty(data.getUserCertifyMoney()))
                                tip = "完成实名认证，马上就能提现" + data.getUserCertifyMoney() + "元";
                            else
                                tip = "完成实名认证，马上就能提现5元";
                            tvTips.setText(tip);
                        }

                    }
                });
            }
        });
    }

    /**
     * Set by AliAuthentication and read by verify and alipay_notify; it is null until the first
     * init response, so a notify before that sends a null id.
     */
    private String certifyId;
    private String certifyUrl;

    /**
     * Asks the server to start a face check for bizCode, passing the scheme's "usercertify2" URI
     * as the return address that queryCertifyResult later matches.
     */
    private void AliAuthentication(String bizCode) {
        Call<ApiBean<AliPayInfo>> call = SnsRepository.getInstance().getPayService().alipay_init(bizCode, getString(R.string.scheme) + "://usercertify2");
        SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<AliPayInfo>() {
            @Override
            public void onSuccess(AliPayInfo data) {
                certifyId = data.getCertifyId();
                certifyUrl = data.getCertifyUrl();
                // The confirmation dialog is scheduled before verify launches the SDK and fires
                // 3000 ms later, unless the activity is finishing by then.
                new Handler().postDelayed(() -> {
                    if (!isFinishing()) {
                        isVerifySuccess();
                    }
                }, 3000);
                verify();
            }
        });
    }

    /**
     * Set when the SDK reports status "9001"; the next onResume then clears it and skips
     * re-reading the launch intent.
     */
    private boolean waitForResult = false;

    /**
     * 吊起人脸认证
     */
    private void verify() {
        // The SDK request carries the URL, certifyId and bizCode from the preceding init call, so
        // verify must run only after AliAuthentication has stored them.
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("url", certifyUrl);
        jsonRequest.put("certifyId", certifyId);
        jsonRequest.put("bizCode", bizCode);
        ServiceFactory factory = ServiceFactory.build();
        factory.startService(activity, jsonRequest, new ICallback() {
            @Override
            public void onResponse(Map<String, String> resultMap) {
                String status = resultMap.get("resultStatus");
                if ("9001".equals(status)) {
                    waitForResult = true;
                }
            }
        });
    }

    public void isVerifySuccess() {
        // The dialog cannot be dismissed by tapping outside it, and only the commit action is
        // wired; it reports the result through alipay_notify.
        CommitDialog dialog = new CommitDialog(activity, "认证状态", "是否显示认证成功");
        dialog.setCancelable(false);
        dialog.show();
        dialog.setCommitText("认证成功");
        dialog.setCancelText("认证失败");

        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                alipay_notify();
            }
        });
    }

    /**
     * Assigned in FaceBinding just before AliAuthentication, and read later by verify.
     */
    private String bizCode;

    /**
     * Opens SMS verification only while the phone flag is 0; otherwise it only shows a toast.
     */
    public void PhoneBinding(View view) {
        if (isPhoneCertification == 0)
            startActivity(new Intent(this, SMSAuthentication.class));
        else
            ToastUtils.showLong("已绑定手机号码");
    }

    public void IdCardBinding(View view) {
        if (isIdCardCertification == 0)
            startActivity(new Intent(getBaseContext(), MeAuthenticationActivity.class));
        else
            ToastUtils.showLong("已进行实名认证");
    }

    public void FaceBinding(View view) {
        // The face check is refused until the ID card step is done, and an Alipay installation is
        // also required before any server call is made.
        if (isIdCardCertification == 0) {
            ToastUtils.showLong("请先完成实名认证");
            return;
        }

        if (isVideoCertification == 0) {
            if (isAliPayInstalled(this)) {
                bizCode = ServiceFactory.build().getBizCode(this);
                AliAuthentication(bizCode);
            } else
                ToastUtils.showLong("请先安装支付宝");
        } else
            ToastUtils.showLong("已完成认证");
    }

    public void onContactService(View view) {

        OpenQYServiceUtils.getInstance().OpenQY("强制实名认证页面", this);
    }

    /**
     * A callback link that arrives while this activity already exists comes here; the new intent
     * goes straight to queryCertifyResult, because getIntent() still returns the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        queryCertifyResult(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending SDK result consumes the flag instead of re-checking the launch intent; in both
        // cases the statuses are refetched.
        if (waitForResult) {
            waitForResult = false;
        } else {
            Intent intent = getIntent();
            queryCertifyResult(intent);
        }
        initData();
    }

    /**
     * 若跳转地址为认证回调地址，上报一次认证结果
     */
    protected void queryCertifyResult(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // The "data" query value is logged but plays no part in the decision below.
        String param = data.getQueryParameter("data");
        KLog.i(TAG, "param:" + param);
        // A notify happens only when the whole URI string equals the return address sent to
        // alipay_init, so a URI with extra text appended does not match.
        if ((getString(R.string.scheme) + "://usercertify2").equals(data.toString())) {
            waitForResult = false;
            KLog.i("认证回调结果");

            alipay_notify();
        }
    }

    private void alipay_notify() {
        KLog.i("上传认证回调结果");
        // The server decides the outcome for certifyId; on true the screen refetches so the face
        // flag and button check update, and on false nothing visible changes.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getPayService().alipay_notify(certifyId);
        SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    ToastUtils.showLong("认证成功");
                    initData();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the user here until all three checks are done or they log
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    public static boolean isAliPayInstalled(Context context) {
        // Alipay counts as installed when some activity can resolve a VIEW intent for this alipays
        // URI; nothing is launched.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @OnClick(R.id.bt_go_main)
    public void onViewClicked() {
        // Entering the main screen requires all three flags to be nonzero, for example phone 1,
        // card 1 and face 0 shows the "please finish" toast.
        if (isIdCardCertification == 0 || isVideoCertification == 0|| isPhoneCertification == 0) {
            ToastUtils.showLong("请完成认证");
            return;
        }

        // The start is delayed 500 ms on a plain background thread; this activity is not finished,
        // so it stays in the back stack.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Intent intent = new Intent(InitCertificationActivity.this, MainActivity.class);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 退出登录
     */
    public void LogOut(View view) {
        KLog.i(TAG, "退出登录 ");
        // Logout is delegated to the repository; this screen does not finish or navigate itself
        // here.
        SnsRepository.getInstance().logout_unauthorized();
    }
}
