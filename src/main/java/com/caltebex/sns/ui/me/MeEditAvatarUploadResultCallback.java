/*
 * Handles the reply to the profile update that stores the new avatar key, showing one toast on
 * success and another for any error. The reply data, error code and message are not used.
 */
package com.caltebex.sns.ui.me;

import com.caltebex.sns.data.http.HttpCallBack;

import me.goldze.mvvmhabit.utils.ToastUtils;

class MeEditAvatarUploadResultCallback implements HttpCallBack<Object> {
    final MeEditAvatarCallback callback;

    MeEditAvatarUploadResultCallback(final MeEditAvatarCallback callback){
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtils.showShort("上传成功");
    }

    @Override
    public void onError(int errCode, String message) {
        ToastUtils.showShort("上传失败");
    }
}
