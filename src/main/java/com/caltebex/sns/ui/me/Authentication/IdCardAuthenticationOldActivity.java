/*
 * Lets the user photograph the back and the front of an ID card, uploads each photo to Kodo
 * storage, and then submits the two returned storage keys for verification. Tapping an image view
 * stores a target directory and file name in the shared fields path and fileName, then starts
 * CameraActivity with a request code. onActivityResult sends code 10 to upLoadBack and code 11 to
 * uploadPositive. Each of these reads the file back from those fields, compresses it when needed,
 * shows it, fetches an upload token and uploads. A successful upload records its key and flag, and
 * setCommitEnable enables the commit button only once both flags are set. Commit runs
 * updateIDCard, which refuses to submit while either key is empty, and onDestroy deletes both
 * capture files.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.utils.BitmapHandleUtils;
import com.caltebex.sns.utils.FileUtils;
import com.caltebex.sns.data.http.model.ApiBean;
import com.gamerole.orcameralib.CameraActivity;
import com.google.gson.Gson;
import com.qiniu.android.storage.UploadOptions;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 身份证验证
 */
public class IdCardAuthenticationOldActivity extends BaseActivity {
    public static String TAG = "--IdCardAuthenticationActivity";
    @BindView(R.id.iv_id_card_back)
    ImageView ivIdCardBack;
    @BindView(R.id.iv_id_card_positive)
    ImageView ivIdCardPositive;
    @BindView(R.id.qmuirb_commit)
    QMUIRoundButton qmuirbCommit;
    private Intent takePictureIntent;

    /**
     * isOverCardPositive becomes true after the front upload returns status 200. Together with
     * isOverCardBack it gates setCommitEnable.
     */
    private boolean isPhotoBack, isOverCardPositive;
    boolean isOverCardBack;//正反都上传成功，才能提交
    /**
     * Storage keys returned by the two uploads. They stay empty until the matching upload
     * succeeds, and updateIDCard will not submit while either is empty.
     */
    String strUploadPositivePath = "", strUploadBackPath = "";

    /**
     * Shared between the click handler and the upload methods: each upload reads whatever
     * directory and name the most recent tap stored.
     */
    private String path, fileName;

    public IdCardAuthenticationOldActivity() {
        takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_authentication);
        ButterKnife.bind(this);
        initTitle("上传身份证");
        qmuirbCommit.setText("提交");
    }

    /**
     * One handler serves all three bound views. The two image views give the camera distinct
     * request codes, 10 for the back and 11 for the front, so onActivityResult can tell the
     * results apart.
     */
    @OnClick({R.id.iv_id_card_back, R.id.iv_id_card_positive, R.id.qmuirb_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_id_card_back:
                //背面
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan";//拍摄图片存放地址
                // The upload step reads this name back, and onDestroy deletes files with these
                // same two names.
                fileName = "idCardBack.jpg";
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath", path);
                intent.putExtra("outputFileName", fileName);
                intent.putExtra("contentType", "IDCardFront");
                // Request code 10 is routed to upLoadBack in onActivityResult.
                startActivityForResult(intent, 10);
                break;
            case R.id.iv_id_card_positive:
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan";//拍摄图片存放地址
                fileName = "idCardPositive.jpg";

                Intent positiveIntent = new Intent(this, CameraActivity.class);
                positiveIntent.putExtra("outputFilePath", path);
                positiveIntent.putExtra("outputFileName", fileName);
                positiveIntent.putExtra("contentType", "IDCardBack");
                // Request code 11 is routed to uploadPositive in onActivityResult.
                startActivityForResult(positiveIntent, 11);
                break;
            case R.id.qmuirb_commit:
                // updateIDCard dismisses this loading state on every outcome: the empty-key
                // return, a success and an error.
                showLoading();
                updateIDCard();
                break;
        }
    }

    /**
     * 提交已上传的身份证正反面进行验证，验证成功则关闭页面
     */
    private void updateIDCard() {
        KLog.i(TAG, "身份证上传回调：" + strUploadBackPath + "," + strUploadPositivePath);
        // Both keys must come from completed uploads. If either is still empty, no request is
        // sent.
        if (TextUtils.isEmpty(strUploadBackPath) || TextUtils.isEmpty(strUploadPositivePath)) {
            ToastUtils.showLong("身份证上传失败，请重试");
            dismissLoading();
            return;
        }

        // The back key is passed first and the front key second.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserService().verifyIdcard3(strUploadBackPath, strUploadPositivePath);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                dismissLoading();
                // Only a true result closes the page. A false result just removes the loading
                // state and leaves the user on the screen.
                if(data){
                    ToastUtils.showLong("验证成功");
                    finish();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showLong(message);
                KLog.i(TAG, "验证失败：" + errCode + "," + message);
                dismissLoading();
            }
        });
    }

    /**
     * 上传IDCard反面
     */
    private void upLoadBack() {
        // path stays null until an image view has been tapped, so an empty value means no capture
        // target was ever set.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showLong("获取图片保存路径失败，请重新上传");
            return;
        }

        File file = new File(path, fileName);
        KLog.i(TAG, "图片大小：" + file.length());
        // File.length returns 0 for a file that does not exist. Because onActivityResult ignores
        // the result code, this check also stops the upload after a cancelled capture.
        if (file.length() <= 0) {
            ToastUtils.showLong("文件小于0：" + file.getAbsolutePath());
            return;
        }
        // Captures over 300000 bytes are replaced by a re-encoded copy from imageCompress. For
        // example, a 2,000,000-byte photo is rewritten at falling JPEG quality until it is 300000
        // bytes or less.
        if (file.length() > 300000) {
            file = imageCompress(file);
            if (file == null) {
                ToastUtils.showLong("图片压缩失败，请重新上传");
                return;
            }
        }

        // 5 * 1024 * 1024 = 5,242,880 bytes. This limit is checked after compression, so it
        // applies to the file that is actually uploaded.
        if (file.length() > 5 * 1024 * 1024) {
            ToastUtils.showLong("请上传5M以下图片");
            return;
        }
        KLog.i(TAG, "图片大小：" + file.length());

        //显示上传的身份证后面照片
        ivIdCardBack.setImageResource(R.mipmap.icon_idcard_positive);
        Uri uri = Uri.fromFile(file);
        KLog.i(TAG, "图片uri：" + uri);
        ivIdCardBack.setImageURI(uri);

        KLog.i(TAG, "开始上传背面:" + file.length() + "路径:" + file.getAbsolutePath());
        // Every upload requests its own token, and the actual upload starts only inside this token
        // callback.
        Call<ApiBean<KodoUploadToken>> uploadTokenCall = SnsRepository.getInstance().getKodoService().getUploadToken("idCard", "jpeg");
        // The lambdas need an effectively final reference, and file may have been reassigned to
        // the compressed copy.
        File finalFile = file;
        SnsRepository.getInstance().execute(uploadTokenCall, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken uploadToken) {
                KodoUploadUtils.upload(uploadToken, finalFile.getAbsolutePath(), (key, info, response) -> {
                    // Status 200 marks a finished upload. The returned key is what updateIDCard
                    // later submits.
                    if (200 == info.statusCode) {
                        //上传完成
                        runOnUiThread(() -> {
                            strUploadBackPath = key;
                            isOverCardBack = true;
                            ToastUtils.showLong("头像面上传成功");
                            KLog.i(TAG, "反面上传回调：" + strUploadBackPath);
                            setCommitEnable();
                        });
                    } else {
                        KLog.i(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                        ToastUtils.showShort("上传失败");
                    }
                }, new UploadOptions(null, null, false, (key, percent) -> {
                    KLog.i(TAG, "key=" + key + ",percent:" + percent);
                }, null));
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showLong("获取上传权限失败，请重试：" + errCode + "," + message);
                KLog.e(TAG, errCode + "," + message);
            }
        });

    }

    /**
     * Re-encodes the image as JPEG into images/idCard/ under the app's cache directory, keeping the
     * original file name. It starts at quality 100 and steps down by 10 while the output exceeds
     * 300000 bytes. It returns the new file, or null for empty input or an IOException.
     */
    private File imageCompress(File file) {
        if (file == null || file.length() <= 0) {
            return null;
        }
        Bitmap bitmap = BitmapHandleUtils.getimage(file.getPath());
        String tempPath = getCacheDir().getAbsolutePath() + "/images/idCard/";
        FileUtils.createFolder(tempPath);
        File tempFile = new File(tempPath, file.getName());
        BufferedOutputStream out = null;
        try {
            // Any earlier copy with the same name is removed so the output starts empty.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            KLog.i(TAG, "tempFile:" + tempFile + ",isDirectory:" + tempFile.isDirectory());
            int quality = 100;
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);//100表示最高质量

            KLog.i(TAG, "tempFileLength:" + tempFile.length());
            // Each pass rewrites the same file at a lower quality. For example, 450000 bytes at
            // quality 100 and 320000 at 90 are both too large, but 280000 at 80 ends the loop.
            while (tempFile.length() > 300000) {
                quality -= 10;
                out.close();
                out = new BufferedOutputStream(new FileOutputStream(tempFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }

            out.flush();
            out.close();

            return tempFile;
        } catch (IOException e) {
            e.printStackTrace();
            KLog.e(TAG, "error-message:" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * 上传IDCard正面
     */
    private void uploadPositive() {
        // Runs the same checks, compression, preview and token-then-upload sequence as upLoadBack,
        // here for the front image taken under request code 11.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showLong("获取图片保存路径失败，请重新上传");
            return;
        }
        File file = new File(path, fileName);
        KLog.i(TAG, "图片大小：" + file.length());
        if (file.length() <= 0) {
            ToastUtils.showLong("文件小于0：" + file.getAbsolutePath());
            return;
        }

        if (file.length() > 300000) {
            file = imageCompress(file);
            if (file == null) {
                ToastUtils.showLong("图片压缩失败，请重新上传");
                return;
            }
        }

        if (file.length() > 5 * 1024 * 1024) {
            ToastUtils.showLong("请上传5M以下图片");
            return;
        }
        KLog.i(TAG, "图片大小：" + file.length());
        // As with the back image, the placeholder is shown first and then replaced by the captured
        // file.
        ivIdCardPositive.setImageResource(R.mipmap.icon_idcard_back);
        Uri uri = Uri.fromFile(file);
        KLog.i(TAG, "图片uri：" + uri);
        ivIdCardPositive.setImageURI(uri);

        KLog.i(TAG, "开始上传正面:" + file.length() + "路径:" + file.getAbsolutePath());
        Call<ApiBean<KodoUploadToken>> uploadTokenCall = SnsRepository.getInstance().getKodoService().getUploadToken("idCard", "jpeg");
        File finalFile = file;
        SnsRepository.getInstance().execute(uploadTokenCall, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken uploadToken) {
                KLog.i(TAG, "uploadToken=" + uploadToken.getUploadToken() + "," + uploadToken.getKey());
                KodoUploadUtils.upload(uploadToken, finalFile.getAbsolutePath(), (key, info, response) -> {
                            if (200 == info.statusCode) {
                                //上传完成
                                isOverCardPositive = true;
                                strUploadPositivePath = key;
                                runOnUiThread(() -> {
                                    ToastUtils.showLong("国徽面上传成功");
                                    KLog.i(TAG, "正面上传回调：" + strUploadPositivePath);
                                    setCommitEnable();
                                });
                            } else {
                                KLog.i(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                                ToastUtils.showShort("上传失败");
                            }
                        }, new UploadOptions(null, null, false,
                                (key, percent) -> KLog.i(TAG, "key=" + key + ",percent:" + percent), null)
                );
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showLong("获取上传权限失败，请重试：" + errCode + "," + message);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Deletes both capture names from the last used directory, whether or not the uploads
        // succeeded. Compressed copies written by imageCompress live in a different folder and are
        // not removed here.
        File file = new File(path, "idCardBack.jpg");
        KLog.i(TAG, "删除成功：" + file.getPath());
        file.delete();
        File file2 = new File(path, "idCardPositive.jpg");
        KLog.i(TAG, "删除成功：" + file2.getPath());
        file2.delete();
        super.onDestroy();
    }

    /**
     * 设置提交按钮为可点击状态
     */
    public void setCommitEnable() {
        // The button is enabled only after both uploads have succeeded. Nothing in this class
        // disables it again.
        if (isOverCardBack && isOverCardPositive) {
            qmuirbCommit.setEnabled(true);
            qmuirbCommit.setBackgroundColor(getResources().getColor(R.color.color_f8f484));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not inspected, so the upload method runs on every camera return
        // and relies on its file-length check to stop when no image was written.
        switch (requestCode) {
            case 10:
                upLoadBack();
                break;
            case 11:
                uploadPositive();
                break;
        }
    }
}
