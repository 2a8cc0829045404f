/*
 * Loads the current user's profile to fill the signature box, and sends the edited text to the
 * user service when the title-bar save action is tapped. A pending modified signature is shown
 * with REVIEW_PREFIX in front of it, and save() strips that prefix again before sending, so the
 * prefix never goes to the server. On success the saved text goes back to the caller as the
 * "signatureText" extra with RESULT_OK, and the screen closes.
 */
package com.caltebex.sns.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 个人签名修改
 */
public class MeSignatureActivity extends BaseActivity {

    EditText signatureEdit;

    private static String titleLine = "个性签名";

    private static final String REVIEW_PREFIX = "审核中--";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_signature);
        ButterKnife.bind(this);

        getIntent().getExtras().getString("meSignature");

        initTitle(titleLine);
        // Must be bound before initData(), because initData's success callback writes into this
        // field.
        signatureEdit = (EditText) findViewById(R.id.signature_edit);
        initData();
        setTitleRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                save();
            }
        });
    }

    /**
     * 初始化
     */
    private void initData() {
        Call call = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyUserInfo>() {
            @Override
            public void onSuccess(MyUserInfo data) {
                // A pending modified signature takes precedence over the current one. If both are
                // empty, the box keeps its layout default.
                if (!TextUtils.isEmpty(data.getModifySignature())) {
                    signatureEdit.setText(REVIEW_PREFIX+data.getModifySignature());
                }else if (!TextUtils.isEmpty(data.getSignature())) {
                    signatureEdit.setText(data.getSignature());
                }
            }
        });
    }

    private void save() {
        String rawEditText = signatureEdit.getText().toString();
        // Undoes the prefix added in initData: "审核中--hello" is sent as "hello", and text without
        // the prefix is sent unchanged.
        String signatureEditText = rawEditText.startsWith(REVIEW_PREFIX) ? rawEditText.substring(REVIEW_PREFIX.length()) : rawEditText;
        Call call = SnsRepository.getInstance().getUserService().modifySignature(signatureEditText);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showLong("日期更改成功");
                Intent intent = new Intent();
                // signatureEditText is effectively final, which lets the anonymous callback
                // capture the exact text that was sent.
                intent.putExtra("signatureText", signatureEditText);
                setResult(RESULT_OK, intent);
                ToastUtils.showShort("修改签名成功，审核通过后生效");
                finish();
            }
        });
    }
}
