/*
 * Records a voice clip of 5 to 45 seconds as a WAV file, then lets the user play it back, rename
 * it, delete it or upload it as a greeting. A single button toggles recording through the isIdle
 * flag. A Chronometer drives the circular progress view and forces a stop at 45 seconds. The
 * recorder library writes its own file, and the result listener moves that file onto
 * strRecordFilePath, the path every other action uses. Upload first fetches a token and sends the
 * file, then saves the file's key, duration and MD5 in a second request and posts a
 * RecordRenameEvent.
 */
package com.caltebex.sns.ui.me.record;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.event.RecordRenameEvent;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.CircularProgressView;
import com.caltebex.sns.ui.task.View.dialog.CommonDialog;
import com.caltebex.sns.utils.FileUtils;
import com.caltebex.sns.utils.MD5Util;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.Gson;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UpProgressHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SoundRecordingActivity extends BaseActivity {

    private final String TAG = "--SoundRecordingActivity";

    @BindView(R.id.c_timer)
    Chronometer cTimer;
    @BindView(R.id.tv_audition)
    TextView tvAudition;
    @BindView(R.id.tv_rename)
    TextView tvRename;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.cpv_voice_progress)
    CircularProgressView cpvVoiceProgress;
    @BindView(R.id.et_record_name)
    EditText et_record_name;
    /**
     * Shared recorder instance. Its format, output directory and result listener are set once in
     * initData and apply to every later start.
     */
    final RecordManager recordManager = RecordManager.getInstance();
    /**
     * Starts as the first free default name found by nextFreeRecordPath. It changes when the user
     * renames the clip in dispatchTouchEvent.
     */
    String strRecordFilePath;//录音文件绝对路径(默认文件夹 + 修改后的文件名)
    /**
     * intTime holds the seconds read from the chronometer. It decides whether a manual stop is
     * allowed (5 or more) and the final maximum of the progress view.
     */
    private int uid, intTime = 0;
    private String filePath;
    /**
     * true while idle and false while recording. The play button starts a recording when it is
     * true and stops one when it is false, and leaving the screen is refused while it is false.
     */
    private boolean isIdle = true;
    /**
     * Raised by nextFreeRecordPath until a free name is found. For 0 the file name carries no digit, but
     * the edit box still shows "我的录音0".
     */
    private int recordNamenum = 0;//录音文件名计数
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_recording);
        ButterKnife.bind(this);

        initTitle("录制音频");
        // The title-bar back action mirrors onBackPressed: it refuses to leave while recording,
        // and otherwise stops the timer and recorder and deletes the current file, so a clip that
        // was not uploaded is discarded.
        setTitleLeft(view -> {
            Tracker.onClick(view);
            if (!isIdle) {
                ToastUtils.showLong("请先停止录音");
                return;
            }
            isIdle = true;
            cpvVoiceProgress.setMaxProgress(intTime);
            cTimer.stop();
            recordManager.stop();
            new File(strRecordFilePath).delete();
            finish();
        });

        initData();
    }

    private void initData() {
        uid = SnsRepository.getInstance().getId();
        // Per-user folder under the external storage root. It ends with "/", so file names are
        // appended to it directly.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/Record/" + uid + "/";

        // Must run after filePath is set, because it probes for free names inside that folder.
        strRecordFilePath = nextFreeRecordPath();

        et_record_name.setText("我的录音" + recordNamenum);

        mediaPlayer = new MediaPlayer();

        // The recorder is set to WAV inside the user folder. The directory passed gets one more
        // "/", e.g. ".../Record/42//" for uid 42.
        recordManager.init(SnsApplication.getInstance(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);
        String ss=String.format(Locale.getDefault(), "%s/", filePath);
        recordManager.changeRecordDir(ss);

        // The recorder picks its own file name. When a recording ends, this moves that file onto
        // strRecordFilePath so that playback, upload and delete all find it there.
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                ivPlay.setImageResource(R.mipmap.icon_restart);
                File f = new File(result.getAbsolutePath());
                KLog.i(TAG, "录音文件地址最新：" + strRecordFilePath);
                f.renameTo(new File(strRecordFilePath));
                KLog.i(TAG, "录音文件地址：" + result.getAbsolutePath());
            }
        });
        // The listener fires about once a second while cTimer runs, and it runs only between start
        // and stop.
        cTimer.setOnChronometerTickListener(chronometerTickListener);
    }

    Chronometer.OnChronometerTickListener chronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // The default chronometer text is MM:SS, so index 1 holds the seconds; e.g. "00:12"
            // gives 12. Recording stops at 45, so the minutes field stays at 00.
            String timer = chronometer.getText().toString();
            String[] timeParts = timer.split(":");
            intTime = Integer.parseInt(timeParts[1]);
            cpvVoiceProgress.setProgress(intTime);

            // Red below 5 seconds marks a clip too short to stop. Green from 5 seconds on.
            if (intTime < 5) {
                cpvVoiceProgress.setProgColor(R.color.red);
            } else {
                cpvVoiceProgress.setProgColor(R.color.color_5AC391);
            }

            // Hard limit: at 45 seconds the timer and recorder stop, the progress maximum is fixed
            // at the length reached, and the audition, rename, delete and upload actions appear.
            if (intTime >= 45) {
                isIdle = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivPlay.setImageResource(R.mipmap.icon_recording);
                    }
                });
                cpvVoiceProgress.setMaxProgress(intTime);
                cTimer.stop();
                recordManager.stop();
                tvAudition.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                tvUpload.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * One handler serves five views. The binding class forwards clicks here through debouncing
     * listeners.
     */
    @OnClick({R.id.iv_play, R.id.tv_delete, R.id.tv_rename, R.id.tv_audition, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // Every press asks for microphone and storage permission. Recording starts or
                // stops only when both are granted.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // Stops any audition playback before the toggle.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                }
                                // Starting a recording deletes any earlier file at the same path
                                // so the new result can be moved onto it. It also resets the timer
                                // and progress via clearVoice and hides the actions until the next
                                // stop.
                                if (isIdle) {
                                    if (!TextUtils.isEmpty(strRecordFilePath)) {
                                        File file = new File(strRecordFilePath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    isIdle = false;
                                    clearVoice();
                                    recordManager.start();
                                    cTimer.start();
                                    ivPlay.setImageResource(R.mipmap.icon_stop);
                                    tvAudition.setVisibility(View.INVISIBLE);
                                    tvRename.setVisibility(View.INVISIBLE);
                                    tv_delete.setVisibility(View.INVISIBLE);
                                    tvUpload.setVisibility(View.INVISIBLE);
                                } else {

                                    // A stop before 5 seconds is refused and recording goes on;
                                    // e.g. a press at 3 s only shows the toast.
                                    if (intTime < 5) {
                                        ToastUtils.showLong("录制长度为5-45秒");
                                        return;
                                    }

                                    isIdle = true;
                                    // Setting the maximum to the clip length shows the ring as
                                    // full, e.g. 20 of 20 for a 20 s clip.
                                    cpvVoiceProgress.setMaxProgress(intTime);
                                    cTimer.stop();
                                    recordManager.stop();
                                    tvAudition.setVisibility(View.VISIBLE);
                                    tvRename.setVisibility(View.VISIBLE);
                                    tv_delete.setVisibility(View.VISIBLE);
                                    tvUpload.setVisibility(View.VISIBLE);
                                    ivPlay.setImageResource(R.mipmap.icon_restart);
                                }
                            } else {
                                ToastUtils.showShort("录制音频需同意相关权限");
                            }
                        });
                break;
            case R.id.tv_audition:

                Log.d(TAG, "onViewClicked: strRecordFilePath：" + strRecordFilePath);

                // Creates a new player on every press and plays the file at strRecordFilePath from
                // the start. IO failures are only logged.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    if (strRecordFilePath != null) {
                        mediaPlayer.setDataSource(strRecordFilePath);
                    }
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_rename:
                // Unlocks the name field and selects its text. The new name is applied to the file
                // in dispatchTouchEvent when the user touches outside the field.
                et_record_name.setEnabled(true);
                et_record_name.setFocusable(true);
                et_record_name.setFocusableInTouchMode(true);
                et_record_name.requestFocus();
                et_record_name.findFocus();
                et_record_name.selectAll();// 全选
                showInput(et_record_name);
                break;
            case R.id.tv_upload:
                // Upload begins with a token request for bucket "voice_hello" and extension "wav".
                // The file and the typed name are read at click time.
                String bucketName = "voice_hello";
                Call<ApiBean<KodoUploadToken>> tokenCall = SnsRepository.getInstance().getKodoService().getUploadToken(bucketName, "wav");
                File file = new File(strRecordFilePath);
                String name = et_record_name.getText().toString();
                SnsRepository.getInstance().execute(tokenCall, new HttpCallBack<KodoUploadToken>() {
                    @Override
                    public void onSuccess(KodoUploadToken uploadToken) {
                        Log.d(TAG, "onSuccess: key：" + uploadToken.getKey());
                        KodoUploadUtils.upload(uploadToken, file.getAbsolutePath(), (key, info, response) -> {
                            // Only status 200 counts as success. Any other status logs the
                            // response info as JSON and shows a toast.
                            if (200 == info.statusCode) {
                                // Runs on the UI thread to measure the duration. The file is
                                // prepared in a new MediaPlayer and getDuration in milliseconds is
                                // divided by 1000, truncating; e.g. 23400 ms gives 23 s.
                                SoundRecordingActivity.this.runOnUiThread(() -> {
                                    try {
                                        if (mediaPlayer != null) {
                                            mediaPlayer.release();
                                        }
                                        mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setDataSource(strRecordFilePath);
                                        mediaPlayer.prepare();
                                        int recordDuration = mediaPlayer.getDuration() / 1000;
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        String voiceUrl = uploadToken.getKey();
                                        Log.d(TAG, "run: recordDuration:" + recordDuration + ",voiceUrl:" + voiceUrl);
                                        //计算文件的MD5值
                                        String md5 = MD5Util.getFileMD5(file);
                                        // The uploaded key is sent as the voice URL, together with
                                        // the typed name, the seconds and the MD5.
                                        Call<ApiBean<String>> call = SnsRepository.getInstance().getAutoHelloService().saveOrUpdateHelloMessage(null, 1, name, null, voiceUrl, recordDuration, md5);
                                        SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                Log.d(TAG, "onSuccess: data:" + data);
                                                ToastUtils.showLong("录音上传成功, 审核通过后就能使用了");
                                                // Tells subscribers that the list of recordings has
                                                // changed.
                                                EventBus.getDefault().post(new RecordRenameEvent());
                                            }

                                            @Override
                                            public void onError(int errCode, String message) {
                                                Log.d(TAG, "onSuccess: errCode:" + errCode + ", message:" + message);
                                                ToastUtils.showLong(message);

                                            }
                                        });
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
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

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong("获取上传权限失败，请重试：" + errCode + "," + message);
                        KLog.e(TAG, errCode + "," + message);
                    }
                });
                // finish runs right after the token request is queued, without waiting for the
                // upload result.
                finish();
                break;
            case R.id.tv_delete:
                // Deletion happens only after the dialog is confirmed. OK deletes the file and
                // returns the timer, progress, name, icon and actions to the idle state.
                CommonDialog commonDialog = new CommonDialog(this, "删除录音", "是否删除该录音");
                commonDialog.isShowCancel();
                commonDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        if (FileUtils.deleteFile(strRecordFilePath)) {
                            ToastUtils.showLong("删除成功");
                        }
                        clearVoice();
                        et_record_name.setText("我的录音");
                        isIdle = true;
                        ivPlay.setImageResource(R.mipmap.icon_recording);
                        mediaPlayer.stop();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cpvVoiceProgress.setProgress(0);
                            }
                        });
                        tvAudition.setVisibility(View.INVISIBLE);
                        tvRename.setVisibility(View.INVISIBLE);
                        tv_delete.setVisibility(View.INVISIBLE);
                        tvUpload.setVisibility(View.INVISIBLE);
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
        }
    }

    /**
     * 停止录音后清空数据
     */
    private void clearVoice() {
        // Prepares a fresh recording. The maximum returns to the 45 s limit, and the chronometer
        // base is set to now so it counts from 00:00.
        intTime = 0;
        cpvVoiceProgress.setMaxProgress(45);
        cpvVoiceProgress.setProgress(0);
        cTimer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * 删除临时声音文件
     */
    @Override
    public boolean deleteFile(String filename) {
        // Returns true only when the path is an existing regular file and the delete succeeds.
        // Directories and missing paths give false. This overrides the Context method of the same
        // name.
        File file = new File(filename);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


    //屏蔽多点触控
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any event with two or more pointers is consumed here and never reaches the views.
        if (ev.getPointerCount() >= 2) {
            return true;
        }
        // On each press, if the focus is an EditText and the touch lies outside it, renaming ends.
        // An empty name restores the default text; otherwise the keyboard hides and the file moves
        // to filePath + name + ".wav", e.g. "hi" gives ".../hi.wav".
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            String customName = et_record_name.getText().toString();
            if (isShouldHideInput(view, ev)) {
                if (TextUtils.isEmpty(customName)) {
                    et_record_name.setText("我的录音");
                    et_record_name.setEnabled(false);
                } else {
                    hideInput();
                    et_record_name.setEnabled(false);
                    File recordFile = new File(strRecordFilePath);
                    String renamedPath = filePath + customName + ".wav";
                    if (recordFile.renameTo(new File(renamedPath))) {
                        strRecordFilePath = renamedPath;
                    }
                }
            }
        }
        // All touches other than multi-pointer ones continue to the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示键盘
     */
    public void showInput(final EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view. In that case there is no
        // token, and nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // 点击位置在输入框之外时返回 true
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when the focus is not an EditText, so a touch anywhere else never ends
        // renaming.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);

            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // The comparisons are strict, so a touch exactly on the field's border counts as
            // outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 文件名字是否重复
     */
    private String nextFreeRecordPath() {
        // Probes "我的录音.wav", then "我的录音1.wav", "我的录音2.wav" and so on, and returns the first path
        // that does not exist. recordNamenum is left at that number. An exception stops the loop
        // and keeps the name last tried.
        boolean hasSameName = true;
        String headFileName = "";
        while (hasSameName) {
            headFileName = filePath + "我的录音" + recordNamenum + ".wav";
            if (recordNamenum == 0) {
                headFileName = filePath + "我的录音" + ".wav";
            }
            KLog.i(TAG, "录音文件名字数：" + recordNamenum);
            try {
                File f = new File(headFileName);
                if (!f.exists()) {
                    hasSameName = false;
                } else {
                    recordNamenum++;
                }
            } catch (Exception e) {
                hasSameName = false;
            }
        }
        return headFileName;
    }

    @Override
    public void onBackPressed() {
        // Uses the same rules as the title-bar back action set in onCreate.
        if (!isIdle) {
            ToastUtils.showLong("请先停止录音");
            return;
        }
        isIdle = true;
        cpvVoiceProgress.setMaxProgress(intTime);
        cTimer.stop();
        recordManager.stop();
        new File(strRecordFilePath).delete();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases any audition playback when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }



}
