/*
 * Shows the name and ID number passed in by the caller. On confirm, it submits them with the two
 * image paths to the user service's reportInfo call. All four values arrive as intent extras and
 * are read once in onCreate. A successful response closes both this screen and the authentication
 * screen, while the back action closes only this one.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class IdCardInfoActivity extends BaseActivity {

    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for any
     * extra the caller did not supply.
     */
    private String strUploadBackPath = "";
    private String strUploadPositivePath = "";
    private String IDCard = "";
    private String IDCardName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("确认身份信息");
        setContentView(R.layout.activity_id_card_info);
        ButterKnife.bind(this);
        strUploadBackPath = getIntent().getStringExtra("strUploadBackPath");
        strUploadPositivePath = getIntent().getStringExtra("strUploadPositivePath");
        IDCard = getIntent().getStringExtra("IDCard");
        IDCardName = getIntent().getStringExtra("IDCardName");
        // The name and number are only displayed; the user cannot edit them here, so what is
        // submitted is exactly what arrived in the intent.
        tvCardName.setText(IDCardName);
        tvCardNumber.setText(IDCard);
    }


    @OnClick({R.id.qmuirb_commit, R.id.tv_getback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qmuirb_commit:
                // Arguments go in the order name, number, back path, front path, and the path
                // strings are sent as received without any checks.
                Call call = SnsRepository.getInstance().getUserService().reportInfo(IDCardName, IDCard, strUploadBackPath, strUploadPositivePath);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        ToastUtils.showLong("您已完成身份证认证");
                        // Closes the instance returned by
                        // IdCardAuthenticationActivity.getInstance() and then this activity, so
                        // both screens of the flow end on success.
                        IdCardAuthenticationActivity.getInstance().finish();
                        IdCardInfoActivity.this.finish();
                    }
                });
                break;
            case R.id.tv_getback:
                finish();
                break;
        }
    }


}
