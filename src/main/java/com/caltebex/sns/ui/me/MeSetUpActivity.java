/*
 * Builds the settings screen: after binding views it fills the version label, reveals rows that
 * depend on the user's sex code and the device ROM, then loads prices and server-side settings.
 * All three switches share one listener that either sends a toggle request or stores a local flag.
 * The log upload is a three-step chain that shares filePath and fileName. PostLog creates the file
 * and starts a worker thread, run copies logcat output into it until a marker line appears, and
 * putLog uploads it and deletes it once the upload returns status 200.
 */
package com.caltebex.sns.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.AppUpdateInfo;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.data.http.model.UserSetting;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.TestActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.home.QsnActivity;
import com.caltebex.sns.ui.social.SocialBlackListActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.InputDialog;
import com.caltebex.sns.ui.task.View.dialog.UpdateAppDialog;
import com.caltebex.sns.ui.task.View.dialog.XiaoMiDialog;
import com.caltebex.sns.utils.MIUIUtils;
import com.caltebex.sns.utils.PackageUtils;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.Gson;
import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 设置界面
 */
public class MeSetUpActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, Runnable {

    private final String TAG = "SNS--MeSetUpActivity";

    /**
     * 上报日志
     **/
    private String filePath;
    /**
     * Together with filePath, names the log file; set in PostLog and read later by run on the
     * worker thread and by putLog's upload callbacks.
     */
    private String fileName;
    private FileOutputStream out;
    /**
     * 是否开启留意消息赋值
     **/
    private boolean isOpenMessageWarring;

    private String strCharges;

    /**
     * The view fields below are filled by ButterKnife in onCreate; they are null before binding
     * and after unbind.
     */
    @BindView(R.id.s_switch)
    Switch sSwitch;
    @BindView(R.id.ll_guardian)
    LinearLayout llGuardian;
    @BindView(R.id.ll_message_help)
    LinearLayout llMessageHelp;
    @BindView(R.id.ll_check_update)
    LinearLayout llCheckUpdate;
    @BindView(R.id.ll_test)
    LinearLayout llTest;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_cancellation)
    LinearLayout llCancellation;
    @BindView(R.id.tv_charges)
    TextView tvCharges;
    @BindView(R.id.ll_charges_setting)
    LinearLayout llChargesSetting;
    @BindView(R.id.ll_show_address)
    LinearLayout llShowAddress;
    @BindView(R.id.s_font_size_switch)
    Switch sFontSizeSwitch;
    @BindView(R.id.show_address_switch)
    Switch showAddressSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_set_up);
        ButterKnife.bind(this);
        initTitle("设置");
        // ButterKnife.bind above must run first, because every call from here on writes to bound
        // view fields, which stay null until then.
        isOpenMessageWarring = SnsRepository.getInstance().isOpenMessageWarring();
        tvVersion.setText("当前版本:" + PackageUtils.getVersionName(this));
        isVisibily();
        initData();
        getChargeData();

        // The long press only shows build info; returning false leaves the event unconsumed, so
        // the row's normal click can still fire.
        llCheckUpdate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showLong("BuildTime:" + SnsApplication.versionCode + "_20240315_181514 release");
                return false;
            }
        });
    }

    /**
     * Fetches the current profile and writes both prices into one label. For example, 30 and 20
     * give "视频:30钻/分,语音:20钻/分". Any exception inside the callback is logged and dropped, so the
     * label keeps its previous text.
     */
    private void getChargeData() {
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, myUserInfo -> {
            try {
                int priceVideo = myUserInfo.getPriceVideo();//视频
                int priceVoice = myUserInfo.getPriceVoice();//语音

                KLog.i(TAG, "我的收费价格，视频：" + priceVideo + ",语音：" + priceVoice);
                tvCharges.setText("视频:" + priceVideo + "钻/分,语音:" + priceVoice + "钻/分");

                // The test row stays hidden unless the user id equals one of these fixed values.
                if (myUserInfo.getId() == 110767 || myUserInfo.getId() == 107 || myUserInfo.getId() == 172) {
                    llTest.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                KLog.e(TAG, e);
            }
        });
    }

    /**
     * This method only turns rows visible and never hides them. Sex code 2 reveals the guardian,
     * charges and address rows, and a MIUI 9 to 11 device reveals the message-help row.
     */
    private void isVisibily() {
        if (SnsRepository.getInstance().getUserSex() == 2) {
            llGuardian.setVisibility(View.VISIBLE);
            llChargesSetting.setVisibility(View.VISIBLE);
            llShowAddress.setVisibility(View.VISIBLE);
        }
        if (MIUIUtils.isMiuiV9orV10orV11()) {
            // 小米手机
            llMessageHelp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Server settings arrive through a callback, while the font switch is set at once from locally
     * stored state.
     */
    private void initData() {
        //查询用户设置
        Call call = SnsRepository.getInstance().getUserSettingsService().getMySettings(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserSetting>() {


            @Override
            public void onSuccess(UserSetting data) {
                //开启关闭守护状态
                if (data.getGuard() == 0) {
                    sSwitch.setChecked(false);
                } else {
                    sSwitch.setChecked(true);
                }
                //设置是否展示地址
                if (data.getShowAddress() == 0) {
                    showAddressSwitch.setChecked(false);
                    showAddressSwitch.setOnCheckedChangeListener(MeSetUpActivity.this);
                } else {
                    showAddressSwitch.setChecked(true);
                    showAddressSwitch.setOnCheckedChangeListener(MeSetUpActivity.this);
                }
            }
        });
        sSwitch.setOnCheckedChangeListener(this);
        boolean followSystemFontSize = SnsRepository.getInstance().isFollowSystemFontSize();
        // Checked before its listener is attached, so restoring the stored value shows no restart
        // toast and does not write the flag again.
        sFontSizeSwitch.setChecked(followSystemFontSize);
        sFontSizeSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 帮助
     *
     * @param view
     */
    public void help(View view) {
        String helpPageUrl = SnsApplication.sysOption.getHelpPageUrl();
        // Both null and empty URLs show a toast instead of opening a blank web page.
        if (TextUtils.isEmpty(helpPageUrl)) {
            ToastUtils.showShort("未配置帮助信息");
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("EXTRA_URL", helpPageUrl);
            intent.putExtra("EXTRA_TITLE", "帮助");
            startActivity(intent);
        }

    }

    /**
     * 黑名单
     *
     * @param view
     */
    public void black(View view) {
        startActivity(new Intent(getBaseContext(), SocialBlackListActivity.class));
    }

    /**
     * 应用详情设置
     *
     * @param view
     */
    public void appSetting(View view) {
        // Opens the platform's app-details page for this package, where the user can change
        // permissions and notifications.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * 检测更新
     *
     * @param view
     */
    public void checkUpdate(View view) {


        // The installed version code is sent with a fixed channel value; a needUpdate of 0 in the
        // reply means no newer build exists.
        int versionCode = PackageUtils.getVersionCode(this);
        Call call = SnsRepository.getInstance().getSystemService().updateCheck("default", versionCode);
        SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.getNeedUpdate() == 0) {
                    ToastUtils.showShort("已经是最新版本了");
                    return;
                }

                // The version name gets a V prefix, so 2.3.1 is shown as V2.3.1.
                UpdateAppDialog dialog = new UpdateAppDialog(MeSetUpActivity.this, "V" + appUpdateInfo.getNewVersionName(), appUpdateInfo.getUpdateDesc());
                dialog.show();
                dialog.setCommitText("升级");
                dialog.setOnClick(new UpdateAppDialog.OnCommitResult() {
                    @Override
                    public void onClick() {
                        // Starts the library download from the server's APK URL, then closes the
                        // library's shared dialog instance.
                        new AppUpdater.Builder()
                                .serUrl(appUpdateInfo.getApkUrl())
                                .build(MeSetUpActivity.this)
                                .start();
                        ToastUtils.showShort("下载中...");
                        AppDialog.INSTANCE.dismissDialog();
                    }

                });
            }
        });

    }

    public void UploadLog(View view) {
        KLog.i(TAG, "正在上报");
        // The loading indicator shown here is dismissed once putLog's upload succeeds or fails.
        showLoading();
        PostLog();
    }

    public void messageHelp(View view) {
        new XiaoMiDialog(this).show();
    }

    public void test(View view) {
        startActivity(new Intent(getBaseContext(), TestActivity.class));
    }

    public void cancellation(View view) {
        // The account is deleted only when the typed text matches the required phrase exactly; any
        // other input, even with extra spaces, shows an error toast.
        InputDialog inputDialog = new InputDialog(this, "注销账号-请输入“我确定注销账号”", null);
        inputDialog.show();
        inputDialog.setHintText("我确定注销账号");
        inputDialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String content) {
                if (content.equals("我确定注销账号")) {
                    Call call = SnsRepository.getInstance().getLoginService().deleteUser("test");
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // The local logout runs only after the server confirms the deletion.
                            SnsRepository.getInstance().logout();
                            ToastUtils.showLong("账号永久删除");
                        }
                    });
                } else {
                    ToastUtils.showLong("指令错误，请重新输入");
                }

            }
        });

    }

    public void loginOut(View view) {

        SnsRepository.getInstance().logout();
    }

    public void agreementService(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getFuwuUrl());
        intent.putExtra("EXTRA_TITLE", "用户服务协议");
        startActivity(intent);
    }

    public void agreementPrivacy(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", SnsApplication.sysOption.getYinsiUrl());
        intent.putExtra("EXTRA_TITLE", "用户隐私协议");
        startActivity(intent);
    }


    /**
     * Every change is first passed to Tracker, then routed by view id. The guard and address
     * switches send 1 or 0 to the server, while the font switch only stores a local flag that
     * takes effect after a restart.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        switch (buttonView.getId()) {

            case R.id.s_switch:
                // Declared at the switch-block level so the address case below can reuse the same
                // variable.
                Call call;
                if (isChecked) {

                    call = SnsRepository.getInstance().getUserSettingsService().onclickGuard(1);
                } else {
                    call = SnsRepository.getInstance().getUserSettingsService().onclickGuard(0);

                }
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {

                    }
                });

                break;

            case R.id.s_font_size_switch:
                ToastUtils.showLong("修改该项需要重启应用才能生效");
                KLog.i(TAG, "设置字体大小：" + isChecked);
                SnsRepository.getInstance().setFollowSystemFontSize(isChecked);
                break;

            case R.id.show_address_switch:
                //是否展示地址
                KLog.i(TAG, "设置是否显示地址：" + isChecked);
                call = SnsRepository.getInstance().getUserSettingsService().toggleShowAddress(isChecked ? 1 : 0);
                SnsRepository.getInstance().execute(call, (data) -> {
                    KLog.i(TAG, "设置是否显示地址返回  -》 data：" + data);
                    // isChecked is captured from the enclosing call, so the toast reports the
                    // value that was sent, not a later switch state.
                    ToastUtils.showLong("设置成功，将会在男用户端" + (isChecked ? "显示地址" : "隐藏地址"));
                });
                break;
        }
    }

    /**
     * The "Push Logcat" line logged below is written before the worker starts. run stops reading
     * logcat when it meets this marker, which ends a stream that would otherwise keep waiting for
     * new lines.
     */
    private void PostLog() {
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BNL/Logcat/";
        // For user id 42 this gives a name such as 42_log_<millis>.log inside BNL/Logcat on
        // external storage.
        fileName = SnsRepository.getInstance().getId() + "_log_" + System.currentTimeMillis() + ".log";
        Log.i(TAG, "Push Logcat");
        makeFilePath(filePath, fileName);
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Creates the directory and then an empty file. Failures are only logged, so a missing file
     * shows up later, when run opens its output stream.
     */
    private void makeFilePath(String filePath, String fileName) {
        File file;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
        try {
            file = new File(filePath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread after run has closed the file. It requests an upload token with
     * fixed arguments, then uploads the file at filePath plus fileName.
     */
    private void putLog() {
        File file = new File(filePath, fileName);
        String path = filePath + fileName;
        KLog.i(TAG, "开始上传日志：" + path + "," + file.length());
        Call call = SnsRepository.getInstance().getKodoService().getUploadToken("applog", "log");
        SnsRepository.getInstance().execute(call, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken data) {
                KodoUploadUtils.upload(data, path, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Only status 200 counts as success: the key is reported to the server,
                        // then the toast, the local file deletion and dismissLoading run through
                        // runOnUiThread.
                        if (200 == info.statusCode) {
                            SnsRepository.getInstance().appLog(key);
                            runOnUiThread(() -> {
                                ToastUtils.showLong("上传成功");
                                File file = new File(filePath, fileName);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                                dismissLoading();
                            });

                        } else {

                            Log.d(TAG, "上传失败:" + key + "," + new Gson().toJson(info) + "," + new Gson().toJson(response));
                            runOnUiThread(() -> {
                                ToastUtils.showLong("上传失败");
                                dismissLoading();
                            });
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.d(TAG, "key=" + key + ",percent:" + percent);
                    }
                }, null));

            }

            @Override
            public void onError(int errCode, String message) {
                runOnUiThread(() -> {
                    ToastUtils.showLong("上传失败");
                    dismissLoading();
                });
            }
        });


    }

    /**
     * Executes on the thread started by PostLog. Each logcat line is appended to the file, and the
     * loop ends at the marker or at the end of the stream. The indexOf check needs a position
     * above 0, which holds because logcat prints header fields before each message.
     */
    @Override
    public void run() {
        StringBuffer buffer = new StringBuffer();
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "SNS" + " *:V"});
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = "";
            out = new FileOutputStream(new File(filePath, fileName));
            while ((line = bufferedReader.readLine()) != null) {
                out.write((line + "\n").getBytes());
                buffer.append(line);
                if (line.indexOf("Push Logcat") > 0)
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block always destroys the logcat process and closes both streams, so the
            // file is fully written before the upload reads it.
            if (process != null) {
                process.destroy();
                process = null;
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bufferedReader = null;
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
            }
        }
        // The upload starts even if reading failed, and sends whatever was written so far.
        putLog();
    }


    /**
     * Refetches prices on return, so a change made in the price screen opened by ChargeSettings
     * shows here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getChargeData();
    }

    public void ChargeSettings(View view) {
        startActivity(new Intent(this, MePriceActivity.class));
    }

    public void CallManager(View view) {
        startActivity(new Intent(this, MeCallManagerActivity.class));
    }

    /**
     * Opens QsnActivity in password-setting mode and finishes this screen, so pressing back does
     * not return here.
     */
    public void qsnMode(View view) {
        Log.d(TAG, "qsnMode: viewId -> " + view.getId());
        Intent intent = new Intent(this, QsnActivity.class);
        intent.putExtra("type", QsnActivity.TYPE_SET_PSW);
        startActivity(intent);
        finish();

    }
}
