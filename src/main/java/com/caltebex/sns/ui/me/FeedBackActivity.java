/*
 * Collects complaint or suggestion text and sends it to the server with the user service's save
 * call. Empty input is refused with a toast and no request is made. After the server confirms, a
 * toast is shown and the screen closes.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.data.http.model.ApiBean;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class FeedBackActivity extends BaseActivity {


    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.bt_commit)
    Button btCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initTitle("投诉与建议");
    }


    @OnClick({R.id.bt_commit})
    public void onViewClicked() {
        String content = etContent.getText().toString();
        // Only a zero-length string is refused, so text made only of spaces is still sent.
        if (content == null || TextUtils.isEmpty(content)) {
            ToastUtils.showLong("请说明投诉与建议内容");
            return;
        }
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserService().save(content);
        // Only success is handled here. The activity finishes after the server confirms the save.
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showLong("反馈成功");
                finish();
            }
        });
    }
}
