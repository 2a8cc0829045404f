/*
 * Handles the reply to an avatar upload-token request. On success it shows the cropped image from
 * the crop result intent in the fragment's avatar view. It then uploads the source file with the
 * token. On a 200 status it sends the returned key to the user service as the header_img field,
 * toasting the outcome. Progress reports are logged and trigger an uploading toast.
 */
package com.caltebex.sns.ui.me;

import android.content.Intent;
import android.util.Log;

import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UpProgressHandler;
import com.soundcloud.android.crop.Crop;

import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

class MeFragment2AvatarUploadCallBack implements HttpCallBack<KodoUploadToken> {
  final MeFragment2 meFragment;
  final Intent data;
  final String srcFileName;

  /**
   * data may be null; then the avatar view is left unchanged and only the upload runs.
   */
  MeFragment2AvatarUploadCallBack(final MeFragment2 meFragment, final Intent data, final String srcFileName) {
    this.meFragment = meFragment;
    this.data = data;
    this.srcFileName = srcFileName;
  }

  @Override
  public void onSuccess(KodoUploadToken kodoUploadToken) {
    if (data != null) {
      meFragment.ivAvatar.setImageURI(Crop.getOutput(data));
    }

    // Exceptions thrown by the upload call are logged here and not rethrown.
    try {
      KodoUploadUtils.upload(kodoUploadToken, srcFileName,
              (key, info, response) -> {
                // Any status other than 200 stops here, so the profile is only updated after a
                // successful store.
                if (200 != info.statusCode) {
                  ToastUtils.showShort("上传失败");
                  return;
                }
                KLog.i(LogTag.COMMON, "key=" + key);
                // The key returned for the stored file becomes the new header_img value.
                Call call = SnsRepository.getInstance().getUserService().modifyUserInfo("header_img", key);
                SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                  @Override
                  public void onSuccess(Object data) {
                    ToastUtils.showShort("上传成功");
                  }

                  @Override
                  public void onError(int errCode, String message) {
                    ToastUtils.showShort("上传失败");
                  }
                });
              }
              , new UploadOptions(null, null, false,
                      new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                      // This runs on every progress report, so the toast may appear several times
                      // during one upload.
                      KLog.i(MeFragment2.TAG, "key=" + key + ",percent:" + percent);
                      ToastUtils.showShort("头像上传中...");
                    }
                  }, null)
      );
    } catch (Exception e) {
      Log.e("test--", Objects.requireNonNull(e.getMessage()));
    }
  }

  @Override
  public void onError(int errCode, String message) {
  }
}
