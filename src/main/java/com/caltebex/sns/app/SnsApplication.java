package com.caltebex.sns.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.caltebex.sns.BuildConfig;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.SysOption;
import com.caltebex.sns.im.IMManager;
import com.caltebex.sns.im.SnsReceivedCallListener;
import com.caltebex.sns.push.MyNotification;
import com.caltebex.sns.service.LocationService;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.calllib.RongCallClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class SnsApplication extends Application {
    private static final String TAG = "SNS---SnsApplication";

    public static SnsApplication application;
    //系统配置（启动页 system/option 取得）
    public static SysOption sysOption = new SysOption();
    //外部拉起时携带的网页参数和跳转页面
    public static String webParam;
    public static String intentParam;
    //外部拉起时链接中的参数
    public static Map<String, String> startUpMap = new HashMap<>();
    public static int versionCode = BuildConfig.VERSION_CODE;

    private static final List<Activity> activityList = new ArrayList<>();
    private static int foregroundCount = 0;
    private boolean thirdInited = false;

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        activityList.clear();
        foregroundCount = 0;
        Utils.init(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (foregroundCount > 0) {
                    foregroundCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
        //定位服务（登录页开始定位）
        locationService = new LocationService(getApplicationContext());
        //已同意协议的用户启动时直接初始化第三方
        if (SnsRepository.getInstance().getProtocolAgree()) {
            initThird();
        }
    }

    /**
     * 用户同意协议后初始化第三方SDK
     */
    public void initThird() {
        if (thirdInited) {
            return;
        }
        thirdInited = true;
        KLog.i(LogTag.COMMON, "initThird");
        //微信
        Constants.wx_api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        Constants.wx_api.registerApp(Constants.WX_APP_ID);
        //融云IM、推送、消息模板
        IMManager.getInstance().init(this);
        //来电监听
        RongCallClient.setReceivedCallListener(new SnsReceivedCallListener(this));
        //应用内消息、来电横幅
        MyNotification.getInstance().init(this);
        if (!EventBus.getDefault().isRegistered(MyNotification.getInstance())) {
            EventBus.getDefault().register(MyNotification.getInstance());
        }
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static SnsApplication getInstance() {
        return application;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isOnForground() {
        return foregroundCount > 0;
    }

    /**
     * 关闭所有页面
     */
    public static void removeAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
