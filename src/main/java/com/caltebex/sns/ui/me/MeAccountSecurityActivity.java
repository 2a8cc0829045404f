/*
 * Shows the user's verification status for phone, ID card, face certification and ID card
 * supplement upload, and starts the matching flow when a row is tapped. getData makes two server
 * requests that fill four labels and set the int and boolean fields the tap handlers later test.
 * Face certification goes through Alipay: FaceBinding gets a biz code, AliAuthentication asks the
 * server for a certify ID and URL, verify opens the Alipay service with them, and alipay_notify
 * sends the certify ID back. Completion arrives either through a dialog posted three seconds after
 * init succeeds or through a return intent that matches the scheme's usercertify URL. Both paths
 * end in alipay_notify and a refresh.
 */
package com.caltebex.sns.ui.me;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.AliPayInfo;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.http.service.PayService;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.init.SMSAuthentication;
import com.caltebex.sns.ui.me.Authentication.IdCardAuthenticationOldActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class MeAccountSecurityActivity extends BaseActivity {
    private static String TAG = "SNS--MeAccountSecurityActivity";
    private Activity activity;
    @BindView(R.id.tv_phone_binding_status)
    TextView tvPhoneBindingStatus;
    @BindView(R.id.tv_card_binding_status)
    TextView tvCardBindingStatus;
    @BindView(R.id.tv_face_binding_status)
    TextView tvFaceBindingStatus;
    @BindView(R.id.tv_card_spplement_status)
    TextView tvCardSpplementStatus;
    /**
     * Set only by a successful init response, so alipay_notify sends null if no init has succeeded
     * yet.
     */
    private String certifyId;
    private String certifyUrl;
    /**
     * FaceBinding assigns this before calling AliAuthentication, and verify reads this field
     * rather than the method parameter, so that order keeps the two equal.
     */
    private String bizCode;

    /**
     * Starts false, so IdCardSupplement does nothing until isUpload has answered false.
     */
    private boolean isShowCard;
    private boolean waitForResult = false;
    /**
     * Filled from the user info response, where 0 means not verified; before that response arrives
     * all three read 0.
     */
    private int verifyMobile;
    private int verifyIdcard;
    private int userCertify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_account_security);
        ButterKnife.bind(this);
        initTitle("实名认证");
        activity = this;
        // Loads the labels on first creation; onRestart repeats the load whenever the screen comes
        // back from another activity.
        getData();
        KLog.i(TAG, "渠道：" + getString(R.string.scheme));
    }

    private void getData() {
        Call call = SnsRepository.getInstance().getUserService().myUserInfoSimple(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                verifyMobile = data.getVerifyMobile();
                // A verified phone row shows the mobile number itself instead of a generic
                // verified label.
                if (verifyMobile == 0) {
                    tvPhoneBindingStatus.setText("未认证");
                } else {
                    tvPhoneBindingStatus.setText(data.getMobile());
                }
                verifyIdcard = data.getVerifyIdcard();
                if (verifyIdcard == 0) {
                    tvCardBindingStatus.setText("未认证");
                } else {
                    tvCardBindingStatus.setText("已认证");
                }
                userCertify = data.getUserCertify();
                if (userCertify == 0) {
                    tvFaceBindingStatus.setText("未认证");
                } else {
                    tvFaceBindingStatus.setText("已认证");
                }
            }
        });
        // This request does not depend on the first, and its callback touches separate fields, so
        // the two responses may arrive in either order.
        Call upload = SnsRepository.getInstance().getUserService().isUpload(System.currentTimeMillis());

        SnsRepository.getInstance().execute(upload, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Unboxes the Boolean: true marks the supplement as uploaded and disables its tap,
                // false enables it.
                if (data) {
                    isShowCard = false;
                    tvCardSpplementStatus.setText("已上传");
                } else {
                    isShowCard = true;
                    tvCardSpplementStatus.setText("未上传");
                }
            }
        });
    }

    private void AliAuthentication(String bizCode) {
        PayService payService = SnsRepository.getInstance().getPayService();
        KLog.i(TAG, "跳转链接：" + getString(R.string.scheme) + "://usercertify");
        Call call = payService.alipay_init(bizCode,
                getString(R.string.scheme) + "://usercertify");
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<AliPayInfo>() {
            @Override
            public void onSuccess(AliPayInfo data) {
                certifyId = data.getCertifyId();
                certifyUrl = data.getCertifyUrl();
                KLog.i(TAG, "certifyId：" + certifyId);
                KLog.i(TAG, "certifyUrl：" + certifyUrl);

                // Posts the confirmation dialog 3000 ms later; the isFinishing check stops it from
                // being shown on an activity that is closing.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (!isFinishing()) {
                            isVerifySuccess();
                        }
                    }
                }, 3000);
                // Starts the Alipay flow after posting the timer, so the three seconds run while
                // Alipay is in front.
                verify();
            }

            @Override
            public void onError(int errCode, String message) {
                // On failure only a toast appears, and certifyId and certifyUrl keep whatever they
                // held before.
                ToastUtils.showLong(message);
            }
        });
    }

    private void verify() {
        JSONObject object = new JSONObject();
        object.put("url", certifyUrl);
        object.put("certifyId", certifyId);
        object.put("bizCode", bizCode);
        // Only a resultStatus of "9001" sets waitForResult; every other value is just logged.
        ServiceFactory.build().startService(this, object, map -> {
            String s = map.get("resultStatus");
            KLog.i(TAG, "responseCode:" + s);
            if ("9001".equals(s)) {
                waitForResult = true;
            }
        });
    }

    public void isVerifySuccess(){
        // The commit button, labelled as success, calls alipay_notify; no handler is set here for
        // the cancel button.
        CommitDialog dialog = new CommitDialog(this, "认证状态", "是否显示认证成功");
        dialog.show();
        dialog.setCommitText("认证成功");
        dialog.setCancelText("认证失败");
        dialog.setOnClick(() -> {
            alipay_notify();
        });
    }

    /**
     * Tap handlers take a View and are public, the form Android's XML onClick attribute requires.
     */
    public void PhoneBinding(View view) {
        startActivity(new Intent(activity, SMSAuthentication.class));
    }

    public void IdCardBinding(View view) {
        // Only the value 1 counts as verified, so with the default 0 from before getData answers,
        // the tap opens MeAuthenticationActivity.
        if (verifyIdcard == 1) {
            ToastUtils.showLong("身份信息已认证");
        } else {
            startActivity(new Intent(activity, MeAuthenticationActivity.class));
        }

    }

    public void FaceBinding(View view) {

        if (userCertify == 1) {
            ToastUtils.showLong("已完成认证");
        } else {
            // Without an app that handles the alipays URI, the user only gets a toast asking them
            // to install Alipay, and no request is sent.
            if (isAliPayInstalled(this)) {
                bizCode = ServiceFactory.build().getBizCode(this);
                AliAuthentication(bizCode);
            } else {
                ToastUtils.showLong("请先安装支付宝");
            }
        }

    }

    public void IdCardSupplement(View view) {
        // No else branch: when the supplement is already uploaded, the tap does nothing.
        if (isShowCard)
            startActivity(new Intent(activity, IdCardAuthenticationOldActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.i(TAG, "回调：");
        // Android calls onNewIntent when an intent reaches this activity while it is already
        // running, such as the return link from Alipay.
        queryCertifyResult(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Here the flag is only logged and reset; the server notification runs from
        // queryCertifyResult or the dialog.
        if (waitForResult) {
            KLog.i(TAG, "回调：" + waitForResult);
            waitForResult = false;
        }
    }

    /**
     * 跳转回来后，查询认证状态
     */
    protected void queryCertifyResult(Intent intent) {
        if (intent == null) {
            KLog.i(TAG, "返回跳转头：intent 为空");
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            KLog.i(TAG, "返回跳转头：data为空");
            return;
        }
        uri.getQueryParameter("data");
        KLog.i(TAG, "返回跳转头：" + uri.toString());
        KLog.i(TAG, "跳转头：" + getString(R.string.scheme) + "://usercertify");

        if ((getString(R.string.scheme) + "://usercertify").equals(uri.toString())) {
            waitForResult = false;
            alipay_notify();
        }
    }

    /**
     * 认证完成后通知服务器
     */
    private void alipay_notify() {
        Call call = SnsRepository.getInstance().getPayService().alipay_notify(certifyId);
        SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // A false result leaves the labels unchanged and shows nothing.
                if (data) {
                    ToastUtils.showLong("认证成功");
                    getData();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is not called on first launch, so this does not repeat the fetch made in
        // onCreate.
        getData();
    }


    /**
     * 判断支付宝客户端是否已安装
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles the alipays URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

}
