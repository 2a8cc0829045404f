package com.caltebex.sns.app;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constants {

    //图片处理参数（拼在图片地址后）
    public static final String URL_HEADER = "?imageView2/1/w/200/h/200";//头像
    public static final String URL_IM_HEADER = "?imageView2/1/w/100/h/100";//IM头像
    public static final String URL_INDEX = "?imageView2/1/w/400/h/400";//首页列表
    public static final String URL_PHOTO = "?imageView2/2/w/1080";//大图
    public static final String URL_PHOTO_SMALL = "?imageView2/1/w/300/h/300";//小图

    //微信
    public static final String WX_APP_ID = "WECHAT_APP_ID";
    public static IWXAPI wx_api;

    //OpenInstall 安装、拉起时的渠道和携带数据
    public static String installChannelCode;
    public static String installBindData;
    public static String wakeUpChannelCode;
    public static String wakeUpBindData;
}
