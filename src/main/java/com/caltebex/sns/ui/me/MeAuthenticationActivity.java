/*
 * Collects a real name and an ID-card number, checks them locally and sends them to the user
 * service for identity verification. On success it saves the sex returned by the server through
 * the shared repository and closes the screen. ButterKnife.bind in onCreate fills the view fields,
 * so the click handler depends on onCreate having run first. onContactService opens the
 * customer-service entry with this page's title as its label.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.utils.OpenQYServiceUtils;
import com.caltebex.sns.data.http.model.ApiBean;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 身份证认证
 */
public class MeAuthenticationActivity extends BaseActivity {
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.btn_identification)
    Button btnIdentification;
    /**
     * Copies of the two inputs, taken again on every button press and used only within that press.
     */
    private String edUserName;
    private String edIdCard;
    private String TAG = "Sns--MeAuthenticationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_authentication);
        ButterKnife.bind(this);
        initTitle("身份证认证");
    }

    @OnClick(R.id.btn_identification)
    public void updataIdentification() {
        etRealName.requestFocus();
        edUserName = etRealName.getText().toString();
        edIdCard = etIdCard.getText().toString();
        // The log records only the lengths of the name and ID number, not their content.
        KLog.i(LogTag.COMMON, "姓名长度" + edUserName.length() + "身份证长度" + edIdCard.length());
        // For the name, only emptiness is checked, so any non-empty text passes, even a single
        // space.
        if (edUserName.length() < 1) {
            ToastUtils.showShort("请输入正确的姓名");
            return;
        }
        // Only the length is checked, not the characters: 17 digits plus an X pass, while 17
        // digits alone fail.
        if (edIdCard.length() != 18) {
            ToastUtils.showShort("请输入正确的身份证号");
            return;
        }
        Call<ApiBean<UserInfo>> call = SnsRepository.getInstance().getUserService()
                .verifyIdcard(edUserName, edIdCard, "");
        SnsRepository.getInstance().execute(call, new HttpCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The sex is saved through the repository before the screen finishes;
                // MeCallManagerActivity reads getUserSex from the same repository to choose which
                // rows to show.
                SnsRepository.getInstance().setUserSex(data.getSex());
                ToastUtils.showShort("认证成功");
                MeAuthenticationActivity.this.finish();
            }

            @Override
            public void onError(int errCode, String message) {
                // The server's message is shown as is, and the screen stays open so the user can
                // correct the input and press again.
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 联系客服
     */
    public void onContactService(View view) {
        OpenQYServiceUtils.getInstance().OpenQY("身份证认证页面",MeAuthenticationActivity.this);
    }
}
