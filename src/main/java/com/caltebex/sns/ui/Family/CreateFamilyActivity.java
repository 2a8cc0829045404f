/*
 * Lets a user create a family by uploading a square, cropped emblem image and entering a name.
 * SelectHead opens the picture picker. onActivityResult sends the chosen image to the crop screen
 * and passes the crop result to UploadHead. UploadHead fetches an upload token, previews the image
 * and uploads the file. A successful upload stores the returned key in imgURL and sets isCreate,
 * which CreateFamily checks before it sends the name and imgURL. A notice dialog is shown as soon
 * as the screen opens.
 */
package com.caltebex.sns.ui.Family;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.google.gson.Gson;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.soundcloud.android.crop.Crop;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class CreateFamilyActivity extends BaseActivity {
    private final String TAG = "SNS--CreateFamilyActivity";
    @BindView(R.id.iv_family_head)
    ImageView ivFamilyHead;
    @BindView(R.id.et_family_name)
    EditText etFamilyName;
    /**
     * Becomes true only when an emblem upload returns status 200; CreateFamily refuses to submit
     * while it is false.
     */
    private boolean isCreate = false;
    /**
     * Holds the key passed to the upload callback and is sent as the image argument of
     * applyFamily; it stays empty until an upload succeeds.
     */
    private String imgURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family);
        ButterKnife.bind(this);
        initTitle("创建家族");
        showDialog();
    }

    private void StartCreateFamily(String strFamilyName) {
        Call call = SnsRepository.getInstance().getFamilyService().applyFamily(strFamilyName, imgURL);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showLong("创建成功，请等待系统审核");
                // Closes the screen only after the server accepts the application.
                finish();
            }
        });
    }


    private void showDialog() {
        CommitDialog dialog = new CommitDialog(CreateFamilyActivity.this, "温馨提示",
                "土豪等级,魅力等级,嘉宾等级任一一项达到五级以上次才可创建家族"
        );
        dialog.show();
        dialog.isNotShowCancel(true);
    }

    /**
     * Public and takes a View, so it can serve as an onClick handler from the layout; request code
     * 21 is matched again in onActivityResult.
     */
    public void SelectHead(View view) {
        PictureSelector
                .create(this, 21)
                .selectPicture(false, 400, 400, 1, 1);
    }

    /**
     * Also a layout click handler. The emblem check runs first, so an empty name is only reported
     * after an emblem has been uploaded.
     */
    public void CreateFamily(View view) {
        if (!isCreate) {
            ToastUtils.showLong("请上传家族图章");
            return;
        }
        String strFamilyName = etFamilyName.getText().toString();
        if (TextUtils.isEmpty(strFamilyName)) {
            ToastUtils.showLong("家族名不能为空");
            return;
        }
        StartCreateFamily(strFamilyName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 21 is the picker result. If data is null, neither of the first two branches
        // matches, so the else branch only dismisses loading.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            Log.i(".....", "图片地址" + pictureBean.getUri());
            Log.i(".....", "图片地址" + pictureBean.getPath());
            // Every crop writes to the same "cropped" file in the cache directory, so each new
            // selection replaces the previous one.
            Uri destination = Uri.fromFile(new File(this.getCacheDir(), "cropped"));
            Crop.of(pictureBean.getUri(), destination).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            KLog.i("图片uri路径", "" + Crop.getOutput(data));
            dismissLoading();
            UploadHead(data);
        } else {
            dismissLoading();
        }
    }

    private void UploadHead(Intent data) {
        KLog.i(TAG, "开始上传图片");
        // The path of the cropped file is read here and captured by the upload lambda below.
        String finalSrcFileName = Crop.getOutput(data).getPath();
        String dir = "family";
        // Requests a token for the "family" directory and the "jpeg" type before any bytes are
        // uploaded.
        Call uploadToken = SnsRepository.getInstance().getKodoService().getUploadToken(dir, "jpeg");
        SnsRepository.getInstance().execute(uploadToken, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken kodoUploadToken) {
                ToastUtils.showShort("上传图章中");
                // The preview is set when the token arrives, before the upload finishes, so the
                // image appears even if the upload later fails; in that case isCreate stays false.
                if (data != null)
                    ivFamilyHead.setImageURI(Crop.getOutput(data));
                KodoUploadUtils.upload(kodoUploadToken, finalSrcFileName, (s, responseInfo, jsonObject) -> {
                    // Only status 200 counts as success, and the key s becomes imgURL; any other
                    // status logs the response info as JSON and shows a failure toast.
                    if (200 == responseInfo.statusCode) {
                        imgURL = s;
                        KLog.i(TAG, "图章地址：" + imgURL);
                        isCreate = true;
                    } else {
                        KLog.i(TAG, "key:" + s + ",info:" + new Gson().toJson(responseInfo));
                        ToastUtils.showShort("上传失败");
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        KLog.i(TAG, "key=" + key + ",percent:" + percent);
                    }
                }, null));
            }

            @Override
            public void onError(int errCode, String msg) {

            }
        });
    }
}
