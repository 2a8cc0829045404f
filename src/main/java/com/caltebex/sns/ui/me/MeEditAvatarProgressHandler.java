/*
 * Reports avatar upload progress for the Qiniu uploader. Each progress call logs the key and
 * percent under the owning activity's TAG and shows the same short uploading toast, so the toast
 * repeats during a single upload.
 */
package com.caltebex.sns.ui.me;

import com.qiniu.android.storage.UpProgressHandler;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

class MeEditAvatarProgressHandler implements UpProgressHandler {
    final MeEditAvatarCallback callback;

    MeEditAvatarProgressHandler(final MeEditAvatarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void progress(String key, double percent) {
        KLog.i(callback.activity.TAG, "key=" + key + ",percent:" + percent);
        ToastUtils.showShort("头像上传中...");
    }
}
