/*
 * Shows a family's declaration text and, when the caller grants edit rights, lets the user change
 * it and send it to the server. onCreate reads the intent extras first, because the title bar and
 * the editor both depend on the isModify flag and the initial content; only then is the text
 * filled in and the length watcher attached. When isModify is false the editor is disabled and no
 * confirm button is added, so the screen is read-only. Saving sends the text for the given family
 * id under the attribute key "declare" and closes the screen once the call succeeds.
 */
package com.caltebex.sns.ui.Family;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 家族宣言栏
 */
public class FamilySignatureActivity extends BaseActivity implements TextWatcher {
    /**
     * Shows the current length as "n/120". The 120 is only part of the label text here; nothing in
     * this class stops input at that length.
     */
    @BindView(R.id.tv_signature_count)
    TextView tvSignatureCount;
    @BindView(R.id.et_signature_edit)
    EditText etSignatureEdit;
    @BindView(R.id.signature_edit_cardview)
    CardView signatureEditCardview;

    private String content;//家族宣言
    private int fid;//家族ID
    private boolean isModify;//是否是有权限
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_signature);
        ButterKnife.bind(this);

        getData();

        setTitle();

        // setData has to set the counter itself because the watcher is attached only on the next
        // step, so the initial setText never reaches onTextChanged.
        setData();

        etSignatureEdit.addTextChangedListener(this);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // A null or empty content leaves the editor blank and the counter at its layout default.
        if(!TextUtils.isEmpty(content)){
            etSignatureEdit.setText(content);
            tvSignatureCount.setText(content.length() + "/120");
        }
    }

    /**
     * 获取到传递过来的数据
     */
    private void getData() {
        // If an extra is missing, the family id falls back to 0, the content to null and the edit
        // right to false.
        fid = getIntent().getIntExtra("fid", 0);
        content = getIntent().getStringExtra("content");
        isModify = getIntent().getBooleanExtra("isModify", false);
        if(!isModify){
            etSignatureEdit.setEnabled(false);
        }
    }

    /**
     * 设置title
     */
    private void setTitle() {
        initTitle("家族宣言");
        if(!isModify){
            return;
        }
        setTitleRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String strSignContent = etSignatureEdit.getText().toString();
                // Only a completely empty field is rejected; text made only of spaces is still
                // sent.
                if(TextUtils.isEmpty(strSignContent)){
                    ToastUtils.showLong("家族宣言不能为空");
                    return;
                }
                ModifyDesc(strSignContent);
            }
        });
    }

    /**
     * 修改家族宣言
     * @param strSignContent 宣言内容
     */
    private void ModifyDesc(String strSignContent) {
        Call modifyFamilyAttr = SnsRepository.getInstance().getFamilyService().modifyFamilyAttr(fid, "declare", strSignContent);
        SnsRepository.getInstance().execute(modifyFamilyAttr, new HttpSuccessCallBack<Boolean>(){
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showLong("家族宣言修改成功");
                //关闭此界面
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String strContent = etSignatureEdit.getText().toString();
        // The count is recomputed from the editor's whole text on every change; for example,
        // typing a 12th character shows "12/120".
        tvSignatureCount.setText(strContent.length() + "/120");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
