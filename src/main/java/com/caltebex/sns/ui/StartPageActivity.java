/*
 * Runs the launch sequence: it verifies the app signature, loads system options, and gets
 * privacy-protocol consent before starting third-party SDKs. It then probes every server in
 * BuildConfig.SERVER_URL_LIST in parallel and picks the fastest. Probe threads report through the
 * main-thread handler, and a monitor thread posts message 666 once every server has answered or
 * its wait runs out. That message initialises SnsRepository with the chosen URL, then runs
 * deviceInit, checkUpdate and doMain in that order, each started from the previous one's callback.
 * doMain ends by routing to a login screen or MainActivity and finishing this activity.
 */
package com.caltebex.sns.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.BuildConfig;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.DeviceBean;
import com.caltebex.sns.data.http.model.QsnSetting;
import com.caltebex.sns.data.http.model.SysOption;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.ui.login.AccountLoginActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.TipCommonDialog;
import com.caltebex.sns.ui.task.View.dialog.UpgradeProgressDialog;
import com.caltebex.sns.ui.utils.MobileInfoUtil;
import com.caltebex.sns.utils.SignCheck;
import com.caltebex.sns.utils.SystemUtil;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.heytap.msp.push.HeytapPushManager;
import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

public class StartPageActivity extends FragmentActivity {
    private final String TAG = "--StartPageActivity";
    /**
     * Filled from the system-option response and passed as the "startLogin" extra to the login
     * screens; it stays false if that response has not arrived.
     */
    private boolean startLogin; // 启动先登录
    /**
     * Candidate base URLs; each one has "test" appended to form its probe URL, so each entry is
     * expected to end in a path separator.
     */
    String[] serverList = BuildConfig.SERVER_URL_LIST;
    /**
     * Empty means no probe has succeeded yet; doMain and the 666 handler both treat empty as "no
     * usable server".
     */
    String bestServerUrl = "";
    /**
     * Starting value for the fastest probe time, so any measured time under 99999 ms replaces it.
     */
    int bestTime = 99999;
    /**
     * Volatile because the handler increments it on the main thread while the monitor thread in
     * testServer polls it.
     */
    volatile int testCount = 0;

    private RelativeLayout rlAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        //签名验证
        String sha1 = "9C:59:FF:8A:3F:9E:6D:97:0B:B9:F3:23:4F:32:F8:36:2A:8E:2A:0F";
        SignCheck signCheck = new SignCheck(this, sha1);
        if (!signCheck.check()) {
            // A mismatch crashes the launch before any network call or SDK start.
            throw new RuntimeException("应用签名错误");
        }
        rlAlert = findViewById(R.id.rl_alert);

        // Fires regardless of consent, so sysOption URLs can be available to the consent dialog's
        // links.
        initSysOption();

        // Without stored consent only the dialog is shown; the probing and SDK start wait for
        // agree(), which repeats the steps of the else branch.
        if (!SnsRepository.getInstance().getProtocolAgree()) {
            permissionDescDialog();
        } else {
            SnsApplication.application.initThird();
            testServer();
            //初始化SDK
            OpenInstall.init(getApplicationContext());
            Intent intent = getIntent();
            Log.d(TAG, "onCreate: channel:" + intent.getStringExtra("channel") + ",data:" + intent.getStringExtra("data"));
            // The wake-up lookup runs inside this log call, so removing the log line also drops
            // the wake-up callback.
            KLog.i(TAG,"onActivity：PageActivityCreate ==》 wakeUp："+OpenInstall.getWakeUp(intent,wakeUpAdapter));
            getIntentData();
        }
    }

    private void setStartUpMap(Uri uri) {
        Log.d(TAG, "onCreate -> setStartUpMap: uri:" + uri);
        if (uri == null) {
            return;
        }
        // Names come back de-duplicated; for a repeated key getQueryParameter returns its first
        // value, so only that one is stored.
        Set<String> stringSet = uri.getQueryParameterNames();
        for (String key : stringSet) {
            String value = uri.getQueryParameter(key);
            SnsApplication.startUpMap.put(key, value);
        }
        Log.d(TAG, "onCreate -> setStartUpMap -> startUpMap:" + SnsApplication.intentParam);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered launch intent starts another probe round, which ends in another 666
        // message and another pass through deviceInit.
        testServer();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Only launches with a data URI change the static params; otherwise webParam and
        // intentParam keep any earlier values.
        if (intent.getData() != null) {
            Uri data = intent.getData();
            Log.d("Uri", data.toString());
            SnsApplication.webParam = data.getQueryParameter("wp");
            SnsApplication.intentParam = data.getQueryParameter("intent");
            KLog.i(TAG,"跳转数据："+SnsApplication.webParam+",跳转页面："+SnsApplication.intentParam);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i(TAG,"onActivity：PageActivityResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.i(TAG,"onActivity：PageActivityStart");
    }

    /**
     * Registers the device only when a local dev id or union dev id is missing, then always moves
     * on to checkUpdate.
     */
    public void deviceInit() {
        String devId = SnsRepository.getInstance().getDevId();
        String unionDevId = SnsRepository.getInstance().getUnionDevId();
        KLog.i(TAG,"本地unionDevice:"+unionDevId);
        if (devId == null || devId.equals("") || TextUtils.isEmpty(unionDevId)) {
            KLog.i(TAG,"测试服务器");
            long time = System.currentTimeMillis();
            //设备品牌，设备型号，系统版本，os语言
            String deviceBrand = SystemUtil.getDeviceBrand();
            String systemModel = SystemUtil.getSystemModel();
            String systemVersion = SystemUtil.getSystemVersion();
            String systemLanguage = SystemUtil.getSystemLanguage();
            String imei = MobileInfoUtil.getIMEI(StartPageActivity.this);
            String imsi = MobileInfoUtil.getIMSI(StartPageActivity.this);
            String oaid = MobileInfoUtil.getOAID(StartPageActivity.this);
            String mac = MobileInfoUtil.getMac(StartPageActivity.this);
            String androidID = MobileInfoUtil.getAndroidID(StartPageActivity.this);
            KLog.i(TAG,"imei"+imei+"imsi"+imsi+"oaid"+oaid+"mac"+mac+"androidID"+androidID);
            // The stored unionDevId goes along with the fresh identifiers, even when it is empty.
            Call<ApiBean<DeviceBean>> deviceBeanCall =
                    SnsRepository.getInstance().getDeviceService().devRegisterV2(deviceBrand, systemModel, systemVersion, systemLanguage,
                            imei,imsi,oaid,mac,androidID,unionDevId);

            SnsRepository.getInstance().execute(deviceBeanCall, new HttpCallBack<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean data) {
                    // checkUpdate runs on both success and error, so a failed registration does
                    // not stall startup; ids are persisted only on success.
                    checkUpdate();
                    KLog.i(TAG,"unionDevice:"+data.getUnionDevId());
                    SnsRepository.getInstance().setDevId(data.getDevId());
                    SnsRepository.getInstance().setUnionDevId(data.getUnionDevId());
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    KLog.i(TAG, errCode + "," + errMsg);
                    checkUpdate();
                }
            });
        } else {
            checkUpdate();
        }

    }

    private void setBackground() {
        try {
            // Reads the display size in pixels; any exception is swallowed.
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;         // 屏幕宽度（像素）
            int height = dm.heightPixels;
        } catch (Exception e) {
        }
    }

    private void doMain() {
        KLog.i(TAG,"doMain,bestServerUrl="+bestServerUrl);
        // Guards against routing before a server has been chosen.
        if (TextUtils.isEmpty(bestServerUrl)) {
            return;
        }
        String userToken = SnsRepository.getInstance().getUserToken();
        KLog.i(TAG,"doMain,hasUserToken="+!TextUtils.isEmpty(userToken));

        if (TextUtils.isEmpty(userToken)) {
            Intent intent;
            // An audit-login value of 1 selects the account-login screen instead of the default
            // login screen.
            if (SnsRepository.getInstance().getAuditLogin() == 1) {
                intent = new Intent(getApplicationContext(), AccountLoginActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), LoginActivity.class);
            }
            intent.putExtra("startLogin", startLogin);
            startActivity(intent);
            finish();
        } else {
            Call<ApiBean<UserInfo>> userInfoCall =
                    SnsRepository.getInstance().getUserService().myUserInfoSimple(System.currentTimeMillis());
            // A stored token is checked against the server; any error response falls back to
            // LoginActivity.
            SnsRepository.getInstance().execute(userInfoCall, new HttpCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {

                    KLog.i(TAG, "已登录：" + data.getUserId() + "," + data.getId());
                    // The local database is opened only after the user is confirmed, before
                    // MainActivity starts.
                    SnsRepository.getInstance().initDataBase(getApplicationContext());

                    //进入首页前获取精简模式设置
                    Call<ApiBean<QsnSetting>> qsnSetting = SnsRepository.getInstance().getQsnSettingsService().getQsnSetting();
                    // The mode setting is fetched before entering MainActivity; on error the
                    // stored mode is left unchanged and MainActivity still opens.
                    SnsRepository.getInstance().execute(qsnSetting, new HttpCallBack<QsnSetting>() {
                        @Override
                        public void onSuccess(QsnSetting data1) {
                            Log.d(TAG, "onSuccess: data:" + data1);
                            // A null body is skipped so the stored mode is not overwritten.
                            if (data1 != null) {
                                Log.d(TAG, "onSuccess: data.getQsnMode():"+data1.getQsnMode());
                                SnsRepository.getInstance().setQsnMode(data1.getQsnMode());
                            }
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            KLog.i(TAG, errCode + "," + errMsg);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    KLog.i(TAG, "未登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("startLogin", startLogin);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so every handleMessage runs
     * there, and the probe results need no locking.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Successful probe: counts toward completion and keeps the lowest time; with A at
                // 120 ms then B at 80 ms, B wins, and on a tie the earlier result stays.
                case 1:
                    testCount++;
                    String server_url = msg.getData().getString("serverUrl");
                    long time = msg.getData().getLong("time");
                    if (time < bestTime) {
                        bestServerUrl = server_url;
                        bestTime = (int) time;
                    }
                    break;
                // Failed probe: only counted, so the monitor can stop early even when servers
                // fail.
                case 99:
                    testCount++;
                    break;
                // End of probing: an empty result shows a blocking error dialog whose OK finishes
                // the activity, otherwise startup continues with the chosen server.
                case 666:
                    if (TextUtils.isEmpty(bestServerUrl)) {
                        TipCommonDialog tipCommonDialog = new TipCommonDialog(StartPageActivity.this, "出错啦",
                                "当前服务器不可用(请检查网络是否正常)，请稍候重新启动APP");
                        tipCommonDialog.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.onClick(view);
                                finish();
                            }
                        });
                        // Skips showing the dialog if the activity is already finishing, since the
                        // window may be gone.
                        if (!StartPageActivity.this.isFinishing()) {
                            tipCommonDialog.show();
                        }
                    } else {
                        KLog.i(TAG,"--->bestServerUrl="+bestServerUrl);
                        SnsRepository.init(bestServerUrl);
                        deviceInit();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    public void testServer() {
        // Monitor thread: waits 1 s, then polls every 500 ms up to 15 times, so it posts 666 after
        // 1.5 s at the earliest and about 8.5 s at the latest.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    for (int i = 0; i < 15; i++) {
                        sleep(500);
                        KLog.i(TAG,"testCount="+testCount+",serverList.length="+serverList.length);
                        // A probe whose response is not successful posts nothing, so testCount
                        // never reaches the server count and the monitor waits the full time.
                        if (testCount >= serverList.length) {
                            break;
                        }
                    }
                    KLog.i(TAG,"Test OVER: testCount="+testCount+",serverList.length="+serverList.length);
                    Message msg = new Message();
                    msg.what = 666;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();

        // One probe thread per server; they run alongside the monitor thread.
        for (int i = 0; i < serverList.length; i++) {
            doTest(serverList[i]);
        }
    }

    public void doTest(String serverUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String testUrl = serverUrl + "test";
                    // Elapsed time covers client construction plus the whole request, measured in
                    // wall-clock milliseconds.
                    long startTime = System.currentTimeMillis();
                    // 5 s connect, read and write timeouts keep a dead server within the monitor's
                    // window.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .build();
                    Request request = new Request.Builder().url(testUrl).get().build();
                    // try-with-resources closes the response body on every path.
                    try (Response response = okHttpClient.newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            long endTime = System.currentTimeMillis();
                            long useTime = endTime - startTime;
                            KLog.i(LogTag.COMMON,"test_server="+serverUrl+",time="+useTime);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.getData().putLong("time", useTime);
                            msg.getData().putString("serverUrl", serverUrl);
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    KLog.i(LogTag.COMMON,"test_server="+serverUrl+",error="+e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.getData().putString("serverUrl", serverUrl);
                    msg.what = 99;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void requestPermissions() {
        // Requests the listed permissions as one group; the Boolean is true only when every one of
        // them is granted.
        new RxPermissions(this)
                .request(Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // When everything is granted, this starts probing and fetches both the
                        // wake-up and the install channel data.
                        if (aBoolean) {
                            testServer();//测试服务器连接速度，选择最合适的接入
                            OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
                            OpenInstall.getInstall(installAdapter);
                            KLog.i(LogTag.COMMON, "网络权限 已打开");
                        } else {
                            String inte = "";
                            if (!inte.isEmpty()) {
                                testServer();
                                OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
                                OpenInstall.getInstall(installAdapter);
                            } else {
                                ToastUtils.showShort("程序运行需要权限，请打开网络权限");
                                finish();
                            }
                        }
                    }
                });
        // From API 23, READ_PHONE_STATE is requested at runtime with code 999. OpenInstall is
        // initialised here only when that permission is already held or the device is older.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 999);
            } else {
                //初始化SDK
                OpenInstall.init(getApplicationContext());
            }
        } else {
            //初始化SDK
            OpenInstall.init(getApplicationContext());
        }

    }

    /**
     * Stores the channel and bind data from a wake-up in static Constants fields for later screens
     * to read.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            Constants.wakeUpChannelCode = appData.getChannel();

            //获取绑定数据
            Constants.wakeUpBindData = appData.getData();
            Log.d("---OpenInstall", "onWakeUp , wakeUpChannelCode = " + Constants.wakeUpChannelCode
                    + ",wakeUpBindData=" + Constants.wakeUpBindData);
        }
    };

    //应用首次安装的回调
    AppInstallAdapter installAdapter = new AppInstallAdapter() {
        @Override
        public void onInstall(AppData appData) {
            //获取渠道数据
             Constants.installChannelCode = appData.getChannel();

            //获取自定义数据
            Constants.installBindData = appData.getData();
            Log.d("---OpenInstall", "onInstall , wakeUpChannelCode = " + Constants.installChannelCode
                    + ",wakeUpBindData=" + Constants.installBindData);
        }
    };

    /**
     * Loads server-side switches, persists each of them in SnsRepository, and publishes the whole
     * object as SnsApplication.sysOption; on error nothing is stored.
     */
    public void initSysOption() {
        Call<ApiBean<SysOption>> sysOptionCall = SnsRepository.getInstance().getSystemService().option(System.currentTimeMillis());
        SnsRepository.getInstance().execute(sysOptionCall, new HttpCallBack<SysOption>() {
            @Override
            public void onSuccess(SysOption data) {
                KLog.i(TAG,"systemOption init  success:" + new Gson().toJson(data));

                startLogin = data.getStartLogin();
                SnsRepository.getInstance().setStartLogin(startLogin);
                SnsRepository.getInstance().setShowAccountLogin(data.getShowAccountLogin());
                SnsRepository.getInstance().setAutoCheckAgreement(data.getAutoCheckAgreement());
                SnsRepository.getInstance().setAuditLogin(data.getAuditLogin());
                SnsRepository.getInstance().setAskPermission(data.getAskPermission());
                SnsApplication.sysOption = data;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                KLog.i(TAG,errCode + "," + errMsg);
            }
        });
    }

    /**
     * Reads SnsApplication.sysOption, so it depends on initSysOption's response having arrived. A
     * non-empty force URL blocks startup behind an update prompt; otherwise routing continues.
     */
    public void checkUpdate() {
        if (!TextUtils.isEmpty(SnsApplication.sysOption.getForceDialogUrl())) {
            final CommitDialog forceDialog = new CommitDialog(this, "有新版本", "是否升级至新版本");
            forceDialog.show();
            // The dialog cannot be dismissed, so the user either updates or exits the app through
            // removeAllActivity.
            forceDialog.isNotClose(true);
            forceDialog.setCommitText("立即更新");
            forceDialog.setCancelText("退出应用");
            forceDialog.setOnCancelClick(() -> SnsApplication.removeAllActivity());
            forceDialog.setOnClick(() -> forceDialog(SnsApplication.sysOption));
        }else {
            doMain();
            // Push notifications are set to show their message content; a failure is ignored.
            RongIMClient.getInstance().setPushContentShowStatus(true, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    KLog.i(LogTag.IM,"setPushContentShowStatus success");
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }

    /**
     * Consent dialog with four in-text links plus two separate link views; agreeing calls agree(),
     * and declining only reveals rlAlert.
     */
    public void permissionDescDialog() {
        Dialog dialog = new Dialog(this);
        View v = View.inflate(this, R.layout.dialog_protocol, null);
        dialog.setContentView(v);
        TextView tvContent1 = v.findViewById(R.id.tvContent1);
        String text = "     请你务必审慎阅读，充分理解“服务协议”、“隐私政策”、“灵活就业合作伙伴协议”和“服务合作协议”各条款，包括但不限于：" +
                "为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息" +
                "并管理你的授权。\n\n" +
                "    你可阅读《服务协议》、《隐私政策》、《灵活就业合作伙伴协议》、《服务合作协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

        SpannableString spannableString = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(StartPageActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getFuwuUrl());
                intent.putExtra("EXTRA_TITLE", "");
                startActivity(intent);
            }

        };
        // Spans use fixed character offsets into text, end-exclusive, so any edit to the wording
        // shifts which characters become links.
        spannableString.setSpan(clickableSpan, 145, 151, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanPrivate = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(StartPageActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getYinsiUrl());
                intent.putExtra("EXTRA_TITLE", "");
                startActivity(intent);
            }

        };
        spannableString.setSpan(clickableSpanPrivate, 152, 158, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(StartPageActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getYzhUrl());
                intent.putExtra("EXTRA_TITLE", "");
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan1, 159, 171, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(StartPageActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getGmUrl());
                intent.putExtra("EXTRA_TITLE", "");
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan2, 172, 180, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tvContent1.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent1.setHighlightColor(Color.parseColor("#36969696"));
        tvContent1.setText(spannableString);

        Window mWindow = dialog.getWindow();
        // If the dialog has no window, the method returns before the dialog is shown and before
        // any button listener is set.
        if (mWindow == null) {
            return;
        }

        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowAnimations(R.style.main_menu_animStyle);
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView tvSure = v.findViewById(R.id.tvSure);
        TextView tvCancel = v.findViewById(R.id.tvCancel);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                StartPageActivity.this.agree(view);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dialog.dismiss();
                rlAlert.setVisibility(View.VISIBLE);
            }
        });

        TextView tvProtocol = v.findViewById(R.id.tvProtocol);
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(StartPageActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getFuwuUrl());
                intent.putExtra("EXTRA_TITLE", "用户服务协议");
                startActivity(intent);
            }
        });

        TextView tvPolicy = v.findViewById(R.id.tvPolicy);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(StartPageActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getYinsiUrl());
                intent.putExtra("EXTRA_TITLE", "用户隐私协议");
                startActivity(intent);
            }
        });
    }

    public void forceDialog(SysOption data) {
        // A URL ending in "apk" is downloaded and installed in the app; any other URL gets a
        // single-button dialog that opens it externally.
        if (data.getForceDialogUrl().endsWith("apk")) {
            if (!StartPageActivity.this.isFinishing()) {
                // Saves the current channel in SnsRepository before the APK download starts.
                SnsRepository.getInstance().setChannelBeforeUpdate();
                UpgradeProgressDialog forceProgressDialog = new UpgradeProgressDialog(this);
                forceProgressDialog.setProgress(0);
                forceProgressDialog.setTitle("更新中...");
                forceProgressDialog.setMax(100);

                UpdateConfig config = new UpdateConfig();
                config.setUrl(data.getForceDialogUrl());
                AppUpdater updater = new AppUpdater(this, config);
                updater.setHttpManager(OkHttpManager.getInstance());
                updater.setUpdateCallback(new UpdateCallback() {

                    @Override
                    public void onDownloading(boolean closeStatus) {
                        if (closeStatus) {
                            ToastUtils.showLong("已经在下载中,请勿重复下载。");
                        }
                    }

                    @Override
                    public void onStart(String url) {
                        forceProgressDialog.show();
                    }

                    @Override
                    public void onProgress(long progress, long total, boolean isChange) {
                        if (isChange) {
                            // Converts bytes to percent with float division, e.g. 3,500,000 of
                            // 10,000,000 gives 35.
                            int curr = Math.round(progress * 1.0f / total * 100);
                            forceProgressDialog.setProgress(curr);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        try {
                            forceProgressDialog.dismiss();
                        } catch (Exception e) {
                            KLog.e(e);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showLong("出错了，请重启app");
                        forceProgressDialog.dismiss();
                    }


                    @Override
                    public void onCancel() {
                        ToastUtils.showLong("取消升级");
                        forceProgressDialog.dismiss();
                    }

                });
                // The progress dialog appears only when the updater reports onStart, not here.
                updater.start();
            }
        } else {
            AppDialogConfig config = new AppDialogConfig();
            config.setTitle(data.getForceDialogTitle())
                    .setOk("确定")
                    .setContent(data.getForceDialogDesc())
                    .setHideCancel(true)
                    .setOnClickOk(v -> {
                        Tracker.onClick(v);
                        Uri url = Uri.parse(data.getForceDialogUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                        AppDialog.INSTANCE.dismissDialog();
                        // After handing the URL to a viewer, the launch screen closes without
                        // routing further.
                        finish();
                    });
            AppDialog.INSTANCE.showDialog(this, config);
        }
    }


    public void setTranslucent(Activity activity) {
        // The translucent status flag exists from KitKat on, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Performs what onCreate does once consent is already stored, and persists the consent so
     * later launches skip the dialog.
     */
    public void agree(View view) {
        SnsApplication.application.initThird();
        rlAlert.setVisibility(View.GONE);
        SnsRepository.getInstance().setProtocolAgree(true);
        getIntentData();
        HeytapPushManager.requestNotificationPermission();
        testServer();//测试服务器连接速度，选择最合适的接入
        OpenInstall.init(getApplicationContext());
        // As in onCreate, the wake-up lookup happens inside the log call.
        KLog.i(TAG,"onActivity：StartPageActivityCreate -》 wakeUp："+OpenInstall.getWakeUp(getIntent(),wakeUpAdapter));
    }

    public void exit(View view) {
        finish();
    }
}
