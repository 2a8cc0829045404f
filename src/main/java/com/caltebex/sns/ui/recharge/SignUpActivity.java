/*
 * Two-step signing screen for withdrawals that shows the Alipay account passed in the intent. The
 * start button asks the server to begin a contract and keeps the returned contractId, then on
 * success swaps itself for the code field and confirm button. Confirm sends that contractId with
 * the typed code and closes the screen on success. Both requests pass the same fixed 80 and show a
 * loader that every callback dismisses.
 */
package com.caltebex.sns.ui.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.SignAContractBean;
import com.caltebex.sns.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class SignUpActivity extends BaseActivity {

    public static final String TAG = "SNS---SignUpActivity";

    @BindView(R.id.ll_account)
    LinearLayout llAccount;

    @BindView(R.id.tv_prefix)
    TextView tvPrefix;

    @BindView(R.id.tv_account)
    TextView tvAccount;

    @BindView(R.id.ll_code)
    LinearLayout llCode;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.btn_sign_up)
    Button btnSignUp;

    @BindView(R.id.btn_sign_up_confirm)
    Button btnSignUpConfirm;

    /**
     * Set only by a successful start call, the same callback that makes the confirm button
     * visible.
     */
    private String contractId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        initTitle("提现签约");
        // The account shown comes from the launching intent's alipayAccount extra.
        String alipayAccount = getIntent().getStringExtra("alipayAccount");
        tvAccount.setText(alipayAccount);
    }

    @OnClick({R.id.btn_sign_up, R.id.btn_sign_up_confirm})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_up_confirm:
            {
                // An empty code is rejected locally, before any request is sent.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showShort("请输入签约验证码");
                    return;
                }
                // Sends the contractId from the start step together with the entered code.
                final Call call = SnsRepository.getInstance().getTakeMoneyService().signAContractConfirm(contractId, etCode.getText().toString(), 80);
                showLoading();
                SnsRepository.getInstance().execute(call, new HttpCallBack<SignAContractBean>() {

                    @Override
                    public void onSuccess(SignAContractBean data) {
                        dismissLoading();
                        ToastUtils.showShort("签约成功!");
                        // Success closes the screen. On error it stays open so the user can try
                        // the code again.
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        dismissLoading();
                        Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            case R.id.btn_sign_up:
            {
                final Call call = SnsRepository.getInstance().getTakeMoneyService().signAContract(80);
                showLoading();
                SnsRepository.getInstance().execute(call, new HttpCallBack<SignAContractBean>() {
                    @Override
                    public void onSuccess(SignAContractBean data) {
                        dismissLoading();
                        Log.d(TAG, "onSuccess: data:" + data);
                        // A null body changes nothing except dismissing the loader, so the start
                        // button stays available for another try.
                        if (data != null) {
                            contractId = data.getContractId();

                            btnSignUp.setVisibility(View.GONE);

                            llCode.setVisibility(View.VISIBLE);
                            btnSignUpConfirm.setVisibility(View.VISIBLE);

                            Toast.makeText(SignUpActivity.this, "签约发起成功，请输入验证码确认签约", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(int errCode, String message) {
                        dismissLoading();
                        Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            default:
                break;
        }
    }
}
