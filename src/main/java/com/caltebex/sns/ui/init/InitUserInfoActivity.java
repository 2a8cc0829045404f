/*
 * Collects the profile a newly registered user must complete (avatar, nickname, birthday and sex)
 * and sends it in one userInit request before opening MainActivity. The values reach fields by
 * separate paths. initData seeds the nickname and imageUrl from intent extras. The avatar click
 * uploads a picked image and replaces imageUrl with the upload key. The birthday picker sets
 * initBirthday, and the sex menu sets initSex after a confirmation. submitInitUserInfo only reads
 * those fields, so each must be filled before its check passes. The three exits shown (title
 * button, back-to-login text, back key) each clear the local session and return to LoginActivity.
 */
package com.caltebex.sns.ui.init;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.LoginActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.utils.GlideEngine;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 注册后完善用户信息：头像、昵称、生日、性别
 */
public class InitUserInfoActivity extends BaseActivity {

    @BindView(R.id.rel_btn)
    RelativeLayout relBtn;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.imIcon)
    QMUIRadiusImageView imIcon;
    @BindView(R.id.layout_sex)
    RelativeLayout layoutSex;
    @BindView(R.id.layout_birthday)
    RelativeLayout layoutBirthday;
    @BindView(R.id.et_birthday)
    TextView etBirthday;
    @BindView(R.id.tv_sex2)
    TextView tvSex2;
    @BindView(R.id.tv_back_login)
    TextView tv_back_login;

    /**
     * Optional extras read in initData; initView copies each one into the nickname box or avatar
     * view only when it is non-null.
     */
    private String wxNickName;
    private String wxHeadImgUrl;
    private String initNickName;
    private String initBirthday;
    /**
     * 0 means no sex chosen yet and blocks submission; the sex menu sets 1 for the first item or 2
     * for the second, and only after its confirm dialog.
     */
    private int initSex = 0;
    /**
     * Sent as the avatar on submit: the wxHeadImgUrl extra if one was given, replaced by the
     * upload key after each upload that reports status 200; null or empty blocks submission.
     */
    private String imageUrl = null;

    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * Lower bound of the birthday picker, parsed with yyyy-MM-dd, which also accepts an unpadded
     * month or day.
     */
    private String earliestBirthday = "1940-5-27";
    private Calendar mCalendar = Calendar.getInstance();// 通过Calendar算出系统当前时间
    // 结束时间
    private Calendar nowCalendar = mCalendar;
    /**
     * nowCalendar is the same object as mCalendar, not a copy. These initializers run at
     * construction, before editBirthdayInitUserInfo rewrites mCalendar, so they still read the
     * current time.
     */
    private String year = String.valueOf(nowCalendar.get(Calendar.YEAR));
    /**
     * Year eighteen years before now, used for the picker's upper bound; a current year Y gives Y
     * - 18.
     */
    private int intYear = Integer.parseInt(year) - 18;
    private String month = String.valueOf(mCalendar.get(Calendar.MONTH));
    /**
     * Calendar.MONTH counts from 0, so March gives 2 and intMonth 3. DAY_OF_MONTH below already
     * counts from 1 and needs no shift.
     */
    private int intMonth = Integer.parseInt(month) + 1;
    private String day = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks every bound view up in
        // it.
        setContentView(R.layout.activity_init_user_info);
        initTitle("完善用户信息");
        setTitleLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Leaving by the title button abandons setup: it opens login and clears the local
                // session, the same steps as getBackLogin and the back key.
                Intent intent  = new Intent(InitUserInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                SnsRepository.getInstance().clearLocalSession();
                InitUserInfoActivity.this.finish();
            }
        });
        ButterKnife.bind(this);
        imIcon.setCornerRadius(24);

        // initData must run first because initView reads the extras it stores.
        initData();
        initView();
    }

    private void initView(){
        if (wxNickName!=null){
            etNickname.setText(wxNickName);
        }
        if (wxHeadImgUrl!=null){
            GlideUtils.load(this, wxHeadImgUrl, imIcon);
        }
    }

    /**
     * Reads the optional nickname and head image extras. When a head image is present it becomes
     * imageUrl, so the user can submit without uploading. It also sends a log request tagged
     * user_init whose outcome is only logged.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null ) {
             wxNickName = bundle.getString("wxNickName");
             wxHeadImgUrl = bundle.getString("wxHeadImgUrl");
            if (wxHeadImgUrl !=null){
                KLog.i(LogTag.COMMON, "微信登录的用户，头像地址是："+ wxHeadImgUrl
                        +"昵称是" + wxNickName);
                imageUrl = wxHeadImgUrl;
            }
            KLog.i(LogTag.COMMON, "不是微信登录的用户");
        }else {
            KLog.i(LogTag.COMMON, "没有传递数据");
        }
        Call call = SnsRepository.getInstance().getUserService()
                .log("user_init");
        SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(LogTag.COMMON,"success");
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(LogTag.COMMON,errCode +"," + message);
            }
        });
    }

    /**
     * Opens a single-image picker with 1:1 crop and compression. On a result it requests an upload
     * token, shows the local file in the avatar view, then uploads it. imageUrl changes only on
     * status 200, so a failed upload keeps the previous value while the preview already shows the
     * new picture.
     */
    @OnClick(R.id.imIcon)
    public void onViewClicked() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)// 裁剪
                .withAspectRatio(1, 1)// 设置裁剪比例
                .isCompress(true)// 压缩
                .circleDimmedLayer(false)// 是否圆形裁剪
                .maxSelectNum(1)// 最多选择
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Receives the cropped selection; an empty list does nothing.
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 裁剪过后返回的集合
                        if (result.size() > 0) {
                           String srcFileName;
                            if (result.get(0).isCompressed()) {//如果进行了压缩
                                // A compressed image on API level Q is read from
                                // getAndroidQToPath; every other case uses getPath.
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    srcFileName =
                                            result.get(0).getAndroidQToPath();
                                } else {
                                    srcFileName =
                                            result.get(0).getPath();
                                }
                            } else {//没有压缩
                                srcFileName = result.get(0).getPath();
                            }
                            Call call = SnsRepository.getInstance().getKodoService()
                                .getUploadToken("headerImg", "jpeg");
                            // Copied into an effectively final local so the callback and lambda
                            // below can capture it.
                            String finalSrcFileName = srcFileName;
                            SnsRepository.getInstance().execute(call, new HttpCallBack<KodoUploadToken>() {
                                @Override
                                public void onSuccess(KodoUploadToken credential) {
                                    KLog.i(LogTag.COMMON, "CosCredential=" + credential.getKey());
                                    Uri uri = Uri.parse(finalSrcFileName);
                                    // The preview changes as soon as a token arrives, before the
                                    // upload has finished or succeeded.
                                    imIcon.setImageURI(uri);
                                    KodoUploadUtils.upload(credential, finalSrcFileName, (key, info, response) -> {
                                        if (200 == info.statusCode) {
                                            // The stored value is the token's key, and userInit
                                            // later receives it as the avatar.
                                            imageUrl = credential.getKey();
                                            ToastUtils.showLong("头像上传成功");
                                            KLog.i(LogTag.COMMON, "reqId=" + info.reqId + "," + key);
                                        } else {
                                            KLog.i("InitUserInfoActivity", "key:" + key + ",info:" + new Gson().toJson(info));
                                            ToastUtils.showShort("上传失败");
                                        }
                                    }, new UploadOptions(null, null, false,
                                        new UpProgressHandler() {
                                            @Override
                                            public void progress(String key, double percent) {
                                                KLog.i("InitUserInfoActivity", "key=" + key + ",percent:" + percent);
                                            }
                                        }, null));
                                }

                                @Override
                                public void onError(int errCode, String message) {
                                    ToastUtils.showLong(message);
                                    KLog.e(LogTag.COMMON, errCode + "," + message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    /**
     * Checks avatar, nickname, birthday and sex in that order, showing a toast and returning at
     * the first missing value. Only when all four are set does it send userInit, with a trailing
     * argument of 0. On success it reports the registration to OpenInstall, saves the chosen sex
     * locally and replaces this screen with MainActivity. On error it shows the server message and
     * stays.
     */
    @OnClick(R.id.rel_btn)
    public void submitInitUserInfo() {
        // isEmpty rejects only an empty string, so a nickname made only of spaces passes the check
        // below.
        initNickName = etNickname.getText().toString();

        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showShort("请选择您的头像");
            return;
        }
        if (TextUtils.isEmpty(initNickName)) {
            ToastUtils.showShort("请填写您的昵称");
            return;
        }
        if (TextUtils.isEmpty(initBirthday)) {
            ToastUtils.showShort("请选择您的出生日期");
            return;
        }
        if (initSex == 0) {
            ToastUtils.showShort("请确认您的性别");
            return;
        }
        Call call = SnsRepository.getInstance().getUserService()
                .userInit(initSex, initNickName, imageUrl, initBirthday, 0);
        SnsRepository.getInstance().execute(call, new HttpCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                KLog.i(LogTag.COMMON,"success");
                OpenInstall.reportRegister();
                ToastUtils.showShort("创建角色成功");
                SnsRepository.getInstance().setUserSex(initSex);
                Intent intent = new Intent(InitUserInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(LogTag.COMMON,errCode +"," + message);
                ToastUtils.showLong(message);
            }
        });
    }

    /**
     * Shows a date picker limited to the range from earliestBirthday up to the same month and day
     * eighteen years ago, opening at a fixed default date. mCalendar is rewritten on every call. A
     * parse failure prints its stack trace and skips the remaining assignments in that try block.
     */
    @OnClick(R.id.layout_birthday)
    public void editBirthdayInitUserInfo() {
        Calendar startDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(earliestBirthday);
            startDate.setTime(date);

            // Built as year-month-day from the fields; for example, intMonth 3 and day 9 give an
            // unpadded string ending in -3-9, which the parse accepts.
            Date nowDate = sdf.parse(intYear + "-" + intMonth + "-" + day);
            mCalendar.setTime(nowDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar defaultDate = Calendar.getInstance();
        Date date_moren = null;
        try {
            date_moren = sdf.parse("1999-5-27");
            defaultDate.setTime(date_moren);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TimePickerView pvTime = new TimePickerBuilder(InitUserInfoActivity.this, (date1, v) -> {
            SnsRepository.getInstance().getUserService();
            // The chosen date is formatted back as zero-padded yyyy-MM-dd, and that same string
            // becomes the birthday sent on submit.
            etBirthday.setText(sdf.format(date1));
            initBirthday = sdf.format(date1);
        })
                .setRangDate(startDate, mCalendar)
                .setDate(defaultDate)
                .build();
        pvTime.show();
    }

    /**
     * Shows a two-item menu; choosing an item opens a confirmation dialog and closes the menu
     * straight away. initSex and the label change only in the confirm callback, so backing out of
     * the confirmation leaves any earlier choice in place.
     */
    @OnClick(R.id.layout_sex)
    public void editSexInitUserInfo() {
        final String[] items = new String[] { "男", "女" };
        new QMUIDialog.MenuDialogBuilder(this)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tracker.onClick(dialog, which);
                        String text = items[which];
                        // which indexes items, so the switch on its text maps position 0 to sex 1
                        // and position 1 to sex 2.
                        switch (text) {
                            case "男":
                                CommitDialog dialog1 = new CommitDialog(InitUserInfoActivity.this,"注意", "一旦选择性别，则无法再次修改，确定选择男性吗？");
                                dialog1.show();
                                dialog1.setOnClick(new CommitDialog.OnCommitResult() {
                                    @Override
                                    public void onClick() {
                                        initSex = 1;
                                        tvSex2.setText("男");
                                    }
                                });
                                break;
                            case "女":
                                CommitDialog dialog2 = new CommitDialog(InitUserInfoActivity.this,"注意", "一旦选择性别，则无法再次修改，确定选择女性吗？");
                                dialog2.show();
                                dialog2.setOnClick(new CommitDialog.OnCommitResult() {
                                    @Override
                                    public void onClick() {
                                        initSex = 2;
                                        tvSex2.setText("女");
                                    }
                                });
                                break;
                            default:
                        }
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle).show();
    }
    /**
     * Abandons profile setup the same way the title button does: opens login and clears the local
     * session.
     */
    @OnClick(R.id.tv_back_login)
    public void getBackLogin(){
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        SnsRepository.getInstance().clearLocalSession();
        finish();
    }
    /**
     * The back key takes the same exit as getBackLogin, and the method returns false for every
     * key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            SnsRepository.getInstance().clearLocalSession();
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}
