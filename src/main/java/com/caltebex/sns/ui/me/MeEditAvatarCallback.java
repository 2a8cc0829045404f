/*
 * Drives an avatar change once an upload token is in hand. On success it previews the cropped
 * image from the crop result intent, shows the avatar status view and uploads the source file to
 * Kodo storage with that token. When the upload succeeds, the key it receives is
 * sent as the header_img field of modifyUserInfo, and MeEditAvatarUploadResultCallback reports the
 * outcome. Progress goes through MeEditAvatarProgressHandler, which reads this object's activity
 * field, so the fields stay package-visible; a failed token request does nothing.
 */
package com.caltebex.sns.ui.me;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.qiniu.android.storage.UploadOptions;
import com.soundcloud.android.crop.Crop;

import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

class MeEditAvatarCallback implements HttpCallBack<KodoUploadToken> {
    final MeEditActivity activity;
    final Intent data;
    final String srcFileName;

    MeEditAvatarCallback(final MeEditActivity activity, final Intent data, final String srcFileName) {
        this.activity = activity;
        this.data = data;
        this.srcFileName = srcFileName;
    }

    @Override
    public void onSuccess(KodoUploadToken kodoUploadToken) {
        KLog.i(LogTag.COMMON, "key=" + kodoUploadToken.getKey() + ",UploadToken=" + kodoUploadToken.getUploadToken());
        ToastUtils.showShort("上传头像中");
        activity.ivEditAvatar.setImageURI(Crop.getOutput(data));
        activity.tvAvatarStatus.setVisibility(View.VISIBLE);

        try {
            KodoUploadUtils.upload(kodoUploadToken, srcFileName,
                    (key, info, response) -> {
                        if (200 != info.statusCode) {
                            ToastUtils.showShort("上传失败");
                            return;
                        }
                        KLog.i(LogTag.COMMON, "key=" + key);
                        Call call =
                                SnsRepository.getInstance()
                                        .getUserService()
                                        .modifyUserInfo("header_img", key);
                        SnsRepository.getInstance().execute(call, new MeEditAvatarUploadResultCallback(this));
                    },
                    new UploadOptions(null, null, false,
                            new MeEditAvatarProgressHandler(this), null));
        } catch (Exception e) {
            // Exceptions thrown while starting the upload are logged and never shown to the user.
            Log.e("test--", Objects.requireNonNull(e.getMessage()));
        }
    }

    @Override
    public void onError(int errCode, String message) {
    }
}
