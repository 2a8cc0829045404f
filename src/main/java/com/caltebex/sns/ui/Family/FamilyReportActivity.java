/*
 * Sends a user's written report about a family. onCreate sets the layout, binds the text field,
 * sets the title and reads the fid and typeId extras. The public Commit handler rejects empty text
 * with a toast. Otherwise it posts fid, typeId, the constant 2 and the text through the family
 * service. On success it toasts the server's reply string and closes the screen.
 */
package com.caltebex.sns.ui.Family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class FamilyReportActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Both ids default to 0 when the extra is absent and are sent unchanged in the report.
     */
    private int fid;
    private int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_report);
        ButterKnife.bind(this);
        initTitle("举报家族");
        getData();
    }

    //获取数据
    private void getData() {
        fid = getIntent().getIntExtra("fid",0);
        typeId = getIntent().getIntExtra("typeId",0);

    }

    public void Commit(View v) {
        String content = etContent.getText().toString();
        // Only a completely empty text is rejected; whitespace-only text is still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong("举报内容不能为空");
            return;
        }
        Call call = SnsRepository.getInstance().getFamilyService().report(fid, typeId, 2, content);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showLong(data);
                // finish runs only in the success callback, so the typed text stays on screen when
                // the call does not succeed.
                finish();
            }
        });
    }
}
