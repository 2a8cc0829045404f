/*
 * Uploads one local file to Qiniu Kodo storage under the key and upload token from a
 * KodoUploadToken, using resumable upload v2 split into chunks sent by three concurrent tasks.
 */
package com.caltebex.sns.data.kodo;

import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;

public class KodoUploadUtils {

    private static final String TAG = "SNS---" + KodoUploadUtils.class.getSimpleName();

    /**
     * 上传文件
     *
     * @param path 文件路径
     */
    public static void upload(KodoUploadToken tokenBean, String path, UpCompletionHandler completionHandler, UploadOptions options) {
        // File.length() returns 0 for a missing path, so the log below shows 0 instead of failing
        // here.
        File file = new File(path);

        KLog.i(TAG, "开始上传：" + path + "," + file.length());

        Configuration config = new Configuration.Builder()
                .resumeUploadVersion(Configuration.RESUME_UPLOAD_VERSION_V2)  //使用分片v2版本上传
                .useConcurrentResumeUpload(true)  //使用并发上传
                .concurrentTaskCount(3)  //并发上传线程数量为3
                .build();

        UploadManager manager = new UploadManager(config);

        KLog.i(TAG, "key:" + tokenBean.getKey());
        // put returns at once; success or failure reaches the caller only through
        // completionHandler.
        manager.put(file, tokenBean.getKey(), tokenBean.getUploadToken(), completionHandler, options);
    }
}
