package com.caltebex.sns.data.cos;

import android.content.Context;

import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.http.model.CosCredential;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;

public class CosUploadUtils {
    private static final String TAG = "SNS---CosUploadUtils";

    //上传本地文件 addr
    public static void upload(CosCredential cosCredential, String addr, Context context, CosXmlProgressListener cosXmlProgressListener, CosXmlResultListener cosXmlResultListener, TransferStateListener tansferStateListener) {
        KLog.i(TAG, "开始上传：" + addr + "," + new File(addr).length());

        MySessionCredentialProvider myCredentialProvider = new MySessionCredentialProvider(cosCredential);

        String region = cosCredential.getRegion();
        //1 初始化Cos
//ServiceConfig 是Cos的配置信息，其中regin是存储桶的地区，必须按real填写
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();
//构造cosxmlService
        CosXmlService cosXmlService = new CosXmlService(context, config, myCredentialProvider);

//TransferConfig 负责定制高级传输的易用性参数。
//比如设置分块上传阈值，分块大小等
        TransferConfig transferConfig = new TransferConfig.Builder().build();

//TransferManager 高级传输。支持高级上传、查询分块上传进度、控制分块上传的启动和暂停。用来管理用户的所有传输任务
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);


        //如果是cos文件存储，侧bucket就是点号之前的值，比如 bucket-12345.cos.region.myqcloud.com   bucket=bucket-12345
// region是cos对应的区域缩写 比如广州  region=ap-guangzhou
        String bucket = cosCredential.getBucket();
        String cosPath = cosCredential.getUploadFileName();

        KLog.i(LogTag.COMMON, "upload,bucket=" + bucket + ",region=" + region + ",cosPath=" + cosPath);

        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, addr, null);
        //设置上传进度监听
        if (cosXmlProgressListener != null) {
            cosxmlUploadTask.setCosXmlProgressListener(cosXmlProgressListener);
        }
        //置上传结果监听器
        if (cosXmlResultListener != null) {
            cosxmlUploadTask.setCosXmlResultListener(cosXmlResultListener);
        }
        //置上传状态监听器
        if (tansferStateListener != null) {
            cosxmlUploadTask.setTransferStateListener(tansferStateListener);
        }

    }

}
