/*
 * Collects both sides of an ID card, uploads each image to Kodo storage and submits the two
 * returned keys for verification. Tapping a card image records which side is meant and opens
 * PictureSelector with request code 21. onActivityResult marks that side as picked and calls
 * upLoadBack or uploadPositive. Each of these fetches a token, shows the image, uploads it and
 * stores the returned key. Commit sends both keys and, on success, opens IdCardInfoActivity with
 * the keys and the recognized number and name. A sticky IdCardResuleEvent handler can also fill
 * either side from the card cache files.
 */
package com.caltebex.sns.ui.me.Authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.IdCardBean;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.event.IdCardResuleEvent;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.Gson;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class IdCardAuthenticationActivity extends BaseActivity {

    @BindView(R.id.qmuirb_commit)
    QMUIRoundButton qmuirbCommit;
    @BindView(R.id.iv_id_card_back)
    ImageView ivIdCardBack;
    @BindView(R.id.iv_id_card_positive)
    ImageView ivIdCardPositive;

    /**
     * Set as soon as a side is picked or an event arrives, before any upload finishes, so these
     * flags only enable the commit button.
     */
    private boolean isOverCardBack; //是否拍照了 反面
    private boolean isOverCardPositive; //是否拍照了 正面

    /**
     * Both pickers share request code 21, so this flag is the only record of which side the next
     * result belongs to.
     */
    private boolean isPhotoBack = false;//是否点击的反面照片
    private Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //隐式意图


    private String TAG = "--IdCardAuthenticationActivity";

    /**
     * Storage keys from successful uploads. They stay empty until an upload callback reports
     * status 200.
     */
    private String strUploadBackPath = "", strUploadPositivePath = "";

    private String strBackPath = "";

    /**
     * File most recently shown by the event handler.
     */
    private String path;

    /**
     * Points to the live screen from onCreate until onDestroy.
     */
    private static volatile IdCardAuthenticationActivity INSTANCE;

    //获得单例
    public static IdCardAuthenticationActivity getInstance() {
        // Double-checked locking: volatile makes the unsynchronized first read see a fully
        // published reference, and the second check inside the lock stops two threads from both
        // creating an instance. When no screen has registered, it constructs one with new.
        if (INSTANCE == null) {
            synchronized (IdCardAuthenticationActivity.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IdCardAuthenticationActivity();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_authentication);

        ButterKnife.bind(this);

        initTitle("上传身份证");

        // Overwrites any earlier instance, so getInstance returns the most recently created
        // screen.
        INSTANCE = this;
    }

    @OnClick({R.id.iv_id_card_back, R.id.iv_id_card_positive, R.id.qmuirb_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_id_card_back:
                // Must be set before the picker opens, because onActivityResult reads it to choose
                // the upload.
                isPhotoBack = true;
                // Request code 21 must match the check in onActivityResult.
                PictureSelector.create(this, 21)
                        .selectPicture(true, 900, 600, 3, 2);
                break;
            case R.id.iv_id_card_positive:
                isPhotoBack = false;
                PictureSelector.create(this, 21)
                        .selectPicture(true, 900, 600, 3, 2);
                break;
            case R.id.qmuirb_commit:
                // Each HTTP callback in updateIDCard dismisses this loading view.
                showLoading();
                updateIDCard();
                break;
        }

    }

    private void updateIDCard() {

        // Sends whatever keys are stored. A side whose upload has not yet returned 200 is sent as
        // an empty string.
        Call<ApiBean<IdCardBean>> call = SnsRepository.getInstance().getUserService().verifyIdcard2(strUploadBackPath, strUploadPositivePath);
        SnsRepository.getInstance().execute(call, new HttpCallBack<IdCardBean>() {
            @Override
            public void onSuccess(IdCardBean data) {
                dismissLoading();
                //跳转到信息页面
                Intent intent = new Intent(IdCardAuthenticationActivity.this, IdCardInfoActivity.class);
                intent.putExtra("strUploadBackPath", strUploadBackPath);
                intent.putExtra("strUploadPositivePath", strUploadPositivePath);

                // The card number and name come from the verification response, not from the user.
                intent.putExtra("IDCard", data.getCard());
                intent.putExtra("IDCardName", data.getName());
                KLog.i(TAG, "身份证识别成功");
                startActivity(intent);
            }

            @Override
            public void onError(int errCode, String message) {
                dismissLoading();
                // On failure the user stays here with both stored keys intact and can commit
                // again.
                ToastUtils.showLong(message);
            }
        });
    }

    /**
     * 上传反面身份证
     *
     * @param finalSrcFileName 图片地址
     * @param pictureBean      选择的图片
     */
    private void upLoadBack(String finalSrcFileName, PictureBean pictureBean) {

        // Fetches a fresh upload token for each upload, requested with the "idCard" and "jpeg"
        // arguments.
        Call<ApiBean<KodoUploadToken>> call = SnsRepository.getInstance().getKodoService().getUploadToken("idCard", "jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken uploadToken) {
                KLog.i(LogTag.COMMON, "KodoUploadToken received");

                // A cropped picture is loaded by file path and an uncropped one by URI, matching
                // the source that onActivityResult chose for finalSrcFileName.
                if (pictureBean.isCut()) {
                    GlideUtils.loadDefault(IdCardAuthenticationActivity.this, pictureBean.getPath(), ivIdCardBack);
                } else {
                    GlideUtils.loadDefault(IdCardAuthenticationActivity.this, pictureBean.getUri(), ivIdCardBack);
                }

                KodoUploadUtils.upload(uploadToken, finalSrcFileName
                        , (key, info, response) -> {
                            // Only status 200 stores the key. On any other status the field keeps
                            // its earlier value, which is empty if no upload of this side has
                            // succeeded.
                            if (200 == info.statusCode) {
                                strUploadBackPath = key;
                                ToastUtils.showShort("上传成功");
                            } else {
                                KLog.i(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                                ToastUtils.showShort("上传失败");
                            }
                        }
                        , new UploadOptions(null, null, false
                                , new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // Progress is only logged; the UI shows no progress.
                                KLog.i(TAG, "key=" + key + ",percent:" + percent);
                            }
                        }, null));
            }

            @Override
            public void onError(int errCode, String message) {
                // If the token request fails, the image is neither shown nor uploaded, yet
                // isOverCardBack is already true.
                ToastUtils.showLong(message);
            }
        });
    }

    /**
     * 上传正面身份证
     *
     * @param finalSrcFileName 图片地址
     * @param pictureBean      选择的图片
     */
    private void uploadPositive(String finalSrcFileName, PictureBean pictureBean) {

        // Mirrors upLoadBack but fills ivIdCardPositive and strUploadPositivePath.
        Call<ApiBean<KodoUploadToken>> call = SnsRepository.getInstance().getKodoService().getUploadToken("idCard", "jpeg");
        SnsRepository.getInstance().execute(call, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken uploadToken) {
                KLog.i(LogTag.COMMON, "KodoUploadToken received");

                if (pictureBean.isCut()) {
                    GlideUtils.loadDefault(IdCardAuthenticationActivity.this, pictureBean.getPath(), ivIdCardPositive);
                } else {
                    GlideUtils.loadDefault(IdCardAuthenticationActivity.this, pictureBean.getUri(), ivIdCardPositive);
                }

                KodoUploadUtils.upload(uploadToken, finalSrcFileName
                        , (key, info, response) -> {
                            if (200 == info.statusCode) {
                                // The key is stored only from this callback, so the commit request
                                // uses it only after this point.
                                strUploadPositivePath = key;
                                ToastUtils.showShort("上传成功");
                            } else {
                                KLog.i(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                                ToastUtils.showShort("上传失败");
                            }
                        }
                        , new UploadOptions(null, null, false
                                , new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                KLog.i(TAG, "key=" + key + ",percent:" + percent);
                            }
                        }, null));
            }

            @Override
            public void onError(int errCode, String message) {
                // As with the back side, isOverCardPositive stays true after a token failure.
                ToastUtils.showLong(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard stops an older screen's destroy from clearing a newer one that a later
        // onCreate registered.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /**
     * Being sticky, it also receives the last posted event when the screen registers. It runs on
     * the main thread, so it can update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdCardResuleEvent event) {

        // Type 0 means the back side, the same mapping CardPreviewActivity uses to choose
        // back.jpeg. This handler only shows the cached file and sets the flag; it leaves the
        // upload keys untouched.
        if (event.getIntType() == 0) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/CardCache/back.jpeg";
            this.ivIdCardBack.setImageURI(Uri.fromFile(new File(path)));
            isOverCardBack = true;
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/CardCache/positive.jpeg";
            this.ivIdCardPositive.setImageURI(Uri.fromFile(new File(path)));
            isOverCardPositive = true;
        }

        // The button is enabled only once both flags are true. Nothing in this class disables it
        // again.
        if (isOverCardBack && isOverCardPositive) {
            qmuirbCommit.setEnabled(true);
            qmuirbCommit.setBackgroundColor(getResources().getColor(R.color.color_f8f484));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 21 covers both sides; isPhotoBack tells them apart.
        if (requestCode == 21) {
            // A null result is ignored, leaving the flags and the upload keys unchanged.
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                String finalSrcFileName;
                // A cropped result is uploaded from its file path, and an uncropped one from the
                // path part of its URI.
                if (pictureBean.isCut()) {
                    finalSrcFileName = pictureBean.getPath();
                    Log.i(".....", "图片地址裁剪" + pictureBean.getUri());
                } else {
                    Log.i(".....", "图片地址" + pictureBean.getUri());
                    finalSrcFileName = pictureBean.getUri().getPath();
                }
                if (isPhotoBack) {
                    isOverCardBack = true;
                    upLoadBack(finalSrcFileName, pictureBean);
                } else {
                    isOverCardPositive = true;
                    uploadPositive(finalSrcFileName, pictureBean);
                }
                // Repeated here because this result may complete the pair; the event handler
                // performs the same check.
                if (isOverCardBack && isOverCardPositive) {
                    qmuirbCommit.setEnabled(true);
                    qmuirbCommit.setBackgroundColor(getResources().getColor(R.color.color_f8f484));
                }
            }
        }
    }

}
