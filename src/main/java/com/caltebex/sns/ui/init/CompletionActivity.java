/*
 * Runs a three-step profile setup for a new user: sex, then nickname, then head image. Each step
 * is a layout that is shown in turn while the title changes. Click listeners are armed in a chain:
 * picking a sex arms tvNext1, which shows step 2 and watches the nickname field; a non-empty
 * nickname arms tvNext2, which shows step 3 and the image picker. A picked image goes through
 * onActivityResult to cropping and upload, which sets imageUrl and arms tvNext3. Either tvNext3 or
 * the "跳过" action sends userInit with the shared choiceSex and choiceName and then opens
 * MainActivity.
 */
package com.caltebex.sns.ui.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.soundcloud.android.crop.Crop;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CompletionActivity extends BaseActivity {

    public static String TAG = "SNS---CompletionActivity";
    LinearLayout layoutStep1, layoutStep2, layoutStep3;
    ImageView ivSexHead, ivSexM, ivSexF, ivHead;
    TextView tvNext1, tvNext2, tvNext3, tvHeadShade;
    String wxNickName, wxHeadImgUrl;
    EditText etNickName;
    /**
     * Stays 0 until a sex is picked, then holds 1 for male or 2 for female; it picks the
     * placeholder images, the random-nickname rule and the skip rule, and it is sent in userInit.
     */
    int choiceSex;
    /**
     * choiceName is copied from the field when tvNext2 is armed, not when it is clicked; imageUrl
     * starts as the WeChat image URL if one was passed and is replaced by the uploaded key.
     */
    String choiceName, imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion);
        initTitle("本人性别");
        isNotTitleLeft(true);
        // initData runs first so the WeChat values are set before any step uses them, and initView
        // must run before choiceSex because the listeners reference the found views.
        initData();
        initView();
        choiceSex();
    }

    /**
     * 监听、隐藏键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only on finger lift: if the focused view is an EditText and the touch falls outside it,
        // the keyboard is hidden; the event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            // hideKeyboard returns false for null or non-EditText views, so v is non-null whenever
            // it is dereferenced here.
            if (hideKeyboard(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 接口请求 user_init
     */
    private void initData() {

        // Both extras may be absent; only wxHeadImgUrl decides whether imageUrl is preset, while
        // wxNickName is checked separately in step 2.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wxNickName = extras.getString("wxNickName");
            wxHeadImgUrl = extras.getString("wxHeadImgUrl");

            if (wxHeadImgUrl != null) {
                KLog.i(LogTag.COMMON, "微信登录的用户，头像地址是：" + wxHeadImgUrl + "昵称是" + wxNickName);
                imageUrl = wxHeadImgUrl;
            } else {
                KLog.i(LogTag.COMMON, "不是微信登录的用户");
            }
        } else {
            KLog.i(LogTag.COMMON, "没有传递数据");
        }
        //新用户log
        Call userInitLog = SnsRepository
                .getInstance()
                .getUserService()
                .log("user_init");
        // The "user_init" log request only has its result logged and does not affect the flow.
        SnsRepository.getInstance().execute(userInitLog, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(LogTag.COMMON, "success");
            }

            @Override
            public void onError(int errCode, String message) {
                KLog.i(LogTag.COMMON, errCode + "," + message);
            }

        });
    }

    /**
     * 触屏键盘隐藏
     *
     * @param v
     * @param ev
     * @return
     */
    private boolean hideKeyboard(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            // Bounds are in window coordinates, e.g. a field at (20,100) sized 300x50 counts a
            // touch as inside only for 20<x<320 and 100<y<150; touches exactly on an edge count as
            // outside and hide the keyboard.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }


    private void initView() {

        layoutStep1 = findViewById(R.id.layoutStep1);
        layoutStep2 = findViewById(R.id.layoutStep2);
        layoutStep3 = findViewById(R.id.layoutStep3);

        ivSexM = findViewById(R.id.ivSexM);
        ivSexF = findViewById(R.id.ivSexF);

        tvNext1 = findViewById(R.id.tvNext1);

        etNickName = findViewById(R.id.etNickName);
        //动态设置性别
        ivSexHead = findViewById(R.id.iv_sex_head);
        tvNext2 = findViewById(R.id.tvNext2);

        ivHead = findViewById(R.id.ivHead);
        tvHeadShade = findViewById(R.id.tv_head_shade);
        tvNext3 = findViewById(R.id.tvNext3);


    }

    /**
     * 点击选择性别
     * 男--1，女---2
     */

    private void choiceSex() {
        // Male is applied at once, while female waits for confirmation in a dialog; the chosen
        // icon gets full alpha and the other 0.3.
        ivSexM.setOnClickListener(view -> {
            Tracker.onClick(view);
            choiceSex = 1;
            ivSexM.setAlpha(1.0f);
            ivSexF.setAlpha(0.3f);
            next1ClickListener();
        });
        ivSexF.setOnClickListener(view -> {
            Tracker.onClick(view);
            CommitDialog commitDialog = new CommitDialog(
                    CompletionActivity.this, "注意", "一旦选择性别，则无法再次修改，确定选择女性吗？"
            );
            commitDialog.show();
            commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                @Override
                public void onClick() {
                    // Runs only when the dialog is confirmed, so without confirmation choiceSex
                    // keeps its earlier value.
                    choiceSex = 2;
                    ivSexM.setAlpha(0.3f);
                    ivSexF.setAlpha(1.0f);
                    next1ClickListener();
                }
            });

        });
    }

    /**
     * 性别   按钮   背景   以及点击
     */
    final void next1ClickListener() {
        tvNext1.setBackgroundResource(R.drawable.bg_one_key_login);
        // Both sex handlers set choiceSex before calling this, so from them the toast branch is
        // not reached and tvNext1 always gets a fresh listener.
        if (choiceSex == 0) {
            ToastUtils.showLong("请先选择性别！");
        } else {
            tvNext1.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (layoutStep1 != null) {
                    layoutStep1.setVisibility(View.GONE);

                    // Installs the nickname watcher that enables tvNext2 once the field has text.
                    choiceName();
                }
                if (layoutStep2 != null) {
                    layoutStep2.setVisibility(View.VISIBLE);

                    initTitle("本人昵称");
                    if (choiceSex == 1) {
                        ivSexHead.setImageResource(R.mipmap.boy);
                    } else {
                        ivSexHead.setImageResource(R.mipmap.gril);
                    }
                    //如果微信登录，使用微信昵称
                    if (wxNickName != null) {
                        etNickName.setText(wxNickName);
                    } else {
                        //获取随机昵称
                        long timeStamp_UnixTimeMillis = System.currentTimeMillis();
                        Call randomNickName = SnsRepository
                                .getInstance()
                                .getLoginService()
                                .randomNickName(timeStamp_UnixTimeMillis);
                        SnsRepository.getInstance().execute(randomNickName, new HttpSuccessCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (data != null) {
                                    // The random nickname is only filled in when choiceSex is 1,
                                    // so with female chosen the field stays empty and must be
                                    // typed.
                                    if (etNickName != null && choiceSex == 1) {
                                        etNickName.setText("" + data);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    //初始化选择昵称的控件
    private void choiceName() {
        if (etNickName != null) {
            etNickName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit that leaves text enables tvNext2 and re-arms it, which recopies
                    // choiceName; typing "a" then "ab" leaves choiceName "ab". Emptying the field
                    // disables the button but leaves choiceName at its last non-empty value.
                    if (s.toString().length() >= 1) {
                        if (tvNext2 != null) {
                            tvNext2.setBackgroundResource(R.drawable.bg_one_key_login);
                            tvNext2.setEnabled(true);
                            next2ClickListener();
                        }
                    } else {
                        tvNext2.setBackgroundResource(R.drawable.btn_circle_dark_gray);
                        tvNext2.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * 设置   昵称   点击下一步
     */
    private void next2ClickListener() {

        /**
         * 如随机没有昵称则必须填写，填写再不可改写
         */
        choiceName = etNickName.getText().toString();
        // choiceName is non-empty here, because the only caller runs it after a non-empty edit.
        if (choiceName.length() >= 1) {
            if (tvNext2 != null) {

                tvNext2.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    // Clicking moves from step 2 to step 3 and shows the placeholder image for the
                    // chosen sex.
                    etNickName.setClickable(false);
                    if (layoutStep2 != null) {
                        layoutStep2.setVisibility(View.GONE);
                        if (layoutStep3 != null) {
                            layoutStep3.setVisibility(View.VISIBLE);
                            initTitle("本人头像");
                            if (choiceSex == 1) {
                                ivHead.setImageResource(R.mipmap.boy);
                            } else {
                                ivHead.setImageResource(R.mipmap.gril);
                            }
                            /**
                             * 如果微信登录
                             * 获取微信头像
                             */
                            if (choiceSex == 1 || SnsApplication.sysOption.getJumpHeadImage() == 1) {
                                // With a WeChat image, imageUrl was already set in initData, so
                                // tvNext3 is armed straight away.
                                if (wxHeadImgUrl != null) {
                                    GlideUtils.load(this, wxHeadImgUrl, ivHead);
                                    next3ClickListener();
                                }

                                //跳过方法
                                setTitleRight("跳过", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Tracker.onClick(v);
                                        // The skip path sends userInit with no image; on success
                                        // it reports the registration, stores the sex, sets the
                                        // "sex" profile field and replaces this screen with
                                        // MainActivity.
                                        Call userInit = SnsRepository
                                                .getInstance()
                                                .getUserService()
                                                .userInit(choiceSex, choiceName, null, null, 0);
                                        SnsRepository.getInstance().execute(userInit, new HttpSuccessCallBack<UserInfo>() {
                                            @Override
                                            public void onSuccess(UserInfo data) {
                                                //上报注册
                                                OpenInstall.reportRegister();
                                                SnsRepository.getInstance().setUserSex(choiceSex);

                                                //注册成功+性别接口上报
                                                JSONObject gender = new JSONObject();

                                                // A failed put is only printed; profileSet is still
                                                // called with whatever the object holds.
                                                try {
                                                    gender.put("sex", choiceSex);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                AppLog.profileSet(gender);
                                                Intent intent = new Intent(CompletionActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                CompletionActivity.this.finish();
                                            }


                                        });
                                    }
                                });
                            }
                            // The image picker is armed on every path, so any user can still
                            // choose an image.
                            ivHeadOnclickListener();
                        }

                    }
                });
            }
        }

    }

    /**
     * 设置   头像   点击事件
     */
    private void ivHeadOnclickListener() {
        ivHead.setOnClickListener(view -> {
            Tracker.onClick(view);
            try {
                //选择相册照片
                PictureSelector.create(CompletionActivity.this, 21).selectPicture(false, 400, 400, 1, 1);

            } catch (Exception e) {

                // If the picker cannot be opened, only a log event is sent and the user stays on
                // step 3.
                Call openAlbumError = SnsRepository.getInstance()
                        .getUserService()
                        .log("user_init_pictureSelector_error");
                SnsRepository.getInstance().execute(openAlbumError, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }
                });
            }

        });
    }

    /**
     * 设置   头像   点击下一步
     */
    final void next3ClickListener() {
        // Unlike the skip path, this one does not set the AppLog "sex" profile field before
        // opening MainActivity.
        tvNext3.setBackgroundResource(R.drawable.bg_one_key_login);

        tvNext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Call userInit = SnsRepository
                        .getInstance()
                        .getUserService()
                        .userInit(choiceSex, choiceName, imageUrl, null, 0);
                // imageUrl is read when the click happens, so a later upload changes what is sent
                // even without re-arming.
                SnsRepository.getInstance().execute(userInit, new HttpSuccessCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        OpenInstall.reportRegister();
                        SnsRepository.getInstance().setUserSex(choiceSex);
                        Intent intent = new Intent(CompletionActivity.this, MainActivity.class);
                        startActivity(intent);
                        CompletionActivity.this.finish();
                    }

                });
            }
        });
    }

    /**
     * 监听物理键盘
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回键
            // The superclass is skipped for the back key, so its default back handling does not
            // run and the setup cannot be left that way.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // With no returned data nothing happens and no loading indicator is shown.
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                Log.i(".....", "图片地址" + pictureBean.getUri());
                // The crop always writes to the same cache file, so each new crop overwrites the
                // last.
                Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                showLoading();
                Crop.of(pictureBean.getUri(), destination).asSquare().start(CompletionActivity.this);
            }
        }//裁剪UI控件
        // Only a successful crop starts the upload; a cancelled crop skips it.
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                KLog.i("图片uri路径", "" + Crop.getOutput(data));
                dismissLoading();
                //上传头像
                UploadHead(data);
            }
        }
        // Any result other than the picker's, including a cancelled crop, clears the loading
        // indicator shown before cropping.
        if (requestCode != 21) {
            dismissLoading();
        }

    }

    /**
     * 上传用户头像
     * 成功得到图片后，刷新头像地址
     *
     * @param data
     */
    private void UploadHead(Intent data) {
        // The upload reads the cropped file from the crop output's path, so that output must still
        // exist when the token arrives.
        String finalSrcFileName = Crop.getOutput(data).getPath();

        KLog.i(TAG, "finalSrcFileName:" + finalSrcFileName);
        Call getUploadToken = SnsRepository
                .getInstance()
                .getKodoService()
                .getUploadToken("headerImg", "jpeg");

        // The token request names the "headerImg" kind and "jpeg" type; if it fails, only a toast
        // is shown and tvNext3 stays unarmed.
        SnsRepository.getInstance().execute(getUploadToken, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onSuccess(KodoUploadToken uploadToken) {
                ToastUtils.showShort("上传头像中");

                // The preview is posted with runOnUiThread so the view changes run on the UI
                // thread whatever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri imageUri = Crop.getOutput(data);
                        ivHead.setImageURI(imageUri);
                        tvHeadShade.setVisibility(View.GONE);
                        KLog.i(TAG, "uri:" + imageUri);
                    }
                });

                KodoUploadUtils.upload(uploadToken, finalSrcFileName, (key, info, response) -> {
                    // Only HTTP status 200 counts as success; anything else is logged with the
                    // serialized info and a toast.
                    if (200 == info.statusCode) {
                        // imageUrl takes the key from the token, while the profile update below
                        // sends the key reported by the upload callback.
                        imageUrl = uploadToken.getKey();

                        // tvNext3 is armed only here and in the WeChat branch, so users without a
                        // WeChat image can finish only after a successful upload.
                        next3ClickListener();

                        Call modifyUserInfo =
                                SnsRepository.getInstance().getUserService().modifyUserInfo("header_img", key);
                        SnsRepository.getInstance().execute(modifyUserInfo, new HttpCallBack<Object>() {
                            @Override
                            public void onError(int errCode, String message) {
                                ToastUtils.showShort("上传失败,原因：" + message);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                ToastUtils.showShort("上传成功");
                            }
                        });

                    } else {
                        KLog.i(TAG, "key:" + key + ",info:" + new Gson().toJson(info));
                        ToastUtils.showShort("上传失败");
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                        KLog.i(TAG, "key=" + key + ",percent:" + percent);
                    }
                }, null));
            }
        });
    }
}
