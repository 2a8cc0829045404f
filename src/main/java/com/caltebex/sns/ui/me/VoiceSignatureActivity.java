/*
 * Records a voice signature of at least five seconds as a WAV file, lets the user play it back,
 * and uploads it. A single button drives a four-state cycle whose state is read from the drawable
 * shown in ivVoice (getRecordingState) and advanced by setIcon. soundRecording dispatches on that
 * state. RecordManager writes into a per-user directory, and its result listener renames the
 * output to the fixed path that playback, deletion and upload all use. Chronometer ticks keep
 * intTime, the elapsed seconds used for the length check. Saving fetches an upload token, uploads
 * the file through KodoUploadUtils, then sends the returned key to the user service and closes.
 */
package com.caltebex.sns.ui.me;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.http.model.VoiceSignatureBean;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import io.reactivex.functions.Consumer;
import io.rong.imkit.utilities.PermissionTipsDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;

public class VoiceSignatureActivity extends BaseActivity {
    private final String TAG = "SNS--VoiceSignatureActivity";
    private MediaPlayer mediaPlayer;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_voice_bg)
    ImageView ivVoiceBg;
    @BindView(R.id.c_timer)
    Chronometer cTimer;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_voice_save)
    LinearLayout llVoiceSave;
    @BindView(R.id.ll_voice_restart)
    LinearLayout llVoiceRestart;
    @BindView(R.id.tv_replace_content)
    TextView tvReplaceContent;
    @BindView(R.id.tv_for_example_content)
    TextView tvForExampleContent;
    @BindView(R.id.ll_voice_bt)
    LinearLayout llVoiceBt;
    /**
     * Elapsed recording seconds, parsed from the chronometer text on each tick and reset to 0 by
     * clearVoice.
     */
    private int intTime = 0;
    /**
     * Last state computed by getRecordingState: 0 idle, 1 recording, 2 recorded and ready to play,
     * 3 playing. setIcon reads this field, not the icon.
     */
    private int recordingState = 0;
    final RecordManager recordManager = RecordManager.getInstance();
    /**
     * Per-user recording directory, ending in a slash.
     */
    private String filePath;
    /**
     * Fixed file name inside filePath. Each new recording is renamed to it, so it holds at most
     * one signature.
     */
    private String strRecordFilePath;
    private int uid;
    private AnimatorSet animatorSet;
    private List<String> forExampleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_signature);
        ButterKnife.bind(this);
        initTitle("录制签名");
        initData();
    }

    private void initData(){
        cTimer.setOnChronometerTickListener(chronometerTickListener);
        initRecordView();
        getExampleList();
    }

    /**
     * Shows the first returned sentence. The loading indicator is dismissed only on success, and
     * an empty list leaves the current text in place.
     */
    private void getExampleList(){
        showLoading();
        Call getExampleListCall = SnsRepository.getInstance().getUserService().getTextList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(getExampleListCall, new HttpSuccessCallBack<VoiceSignatureBean>() {
            @Override
            public void onSuccess(VoiceSignatureBean data) {
                dismissLoading();
                if (data.getTexts() !=null && data.getTexts().size() > 0){
                    forExampleList = data.getTexts();
                    if (forExampleList!=null && forExampleList.size() > 0){
                        tvForExampleContent.setText(forExampleList.get(0));
                    }
                }
            }
        });
    }

    /**
     * Shows the sentence after the first list entry that contains the current text, wrapping from
     * the last entry to the first. With three entries and entry 2 shown, entry 0 appears next. If
     * the placeholder text is shown, the list is fetched again instead.
     */
    public void replaceContent(View view){
        String strExample = tvForExampleContent.getText().toString();
        if (strExample.contains("暂时获取不到内容，请点击换一句刷新")){
            getExampleList();
        }else{
            for (int i=0;i<forExampleList.size();i++){
                if (forExampleList.get(i).contains(strExample)){
                    if (i==forExampleList.size()-1){
                        tvForExampleContent.setText(forExampleList.get(0));
                        break;
                    }else{
                        tvForExampleContent.setText(forExampleList.get(i+1));
                        break;
                    }
                }
            }
        }
    }

    public void soundRecording(View view) {
        // getRecordingState also stores the state in the field that setIcon uses below.
        int recordingState = getRecordingState();
        switch (recordingState){
            case 0:
                startRecord();
                break;
            case 1:
                cTimer.stop();
                recordManager.stop();
                animatorSet.cancel();
                // A stop at 4 seconds discards the take: the icon goes back to idle, the timer is
                // reset, and the file is deleted. At 5 seconds or more, the play, re-record and
                // save controls appear instead.
                if (intTime<5){
                    resetIcon();
                    tvTip.setVisibility(View.VISIBLE);
                    cTimer.setVisibility(View.GONE);
                    clearVoice();
                    // Deletion runs 500 ms later instead of immediately. The file at this path
                    // only appears when the result listener renames the recorder output after
                    // stop.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deleteRecording(strRecordFilePath);
                        }
                    },500);
                    ToastUtils.showLong("为了更好的展示自己，请录制至少五秒钟的签名哦！");
                }else{
                    setIcon();
                    llVoiceRestart.setVisibility(View.VISIBLE);
                    llVoiceSave.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // With state 2, setIcon shows the pause icon, so the next tap lands in case 3.
                setIcon();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    if (strRecordFilePath!=null){
                        mediaPlayer.setDataSource(strRecordFilePath);
                    }
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The icon now reads as state 3, so setIcon switches back to the play icon.
                    // The completion listener below does the same when playback ends.
                    getRecordingState();
                    setIcon();
                    ToastUtils.showShort("播放失败");
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        getRecordingState();
                        setIcon();
                    }
                });
                break;
            case 3:
                // With state 3, setIcon shows the play icon again, so the next tap replays from
                // case 2.
                setIcon();
                mediaPlayer.stop();
                break;
        }
    }

    /**
     * Pulses the background between full and 95% scale every 500 ms, with no end. soundRecording's
     * stop branch cancels it.
     */
    private void startRecordAnimation(){
        //动画集合
        animatorSet = new AnimatorSet();
        //图片缩放
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ivVoiceBg, "scaleX", 1.0f, 0.95f, 1.0f);
        //循环次数
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ivVoiceBg, "scaleY", 1.0f, 0.95f, 1.0f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);//永远播放
        //同时执行
        animatorSet.setDuration(500);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Returns to the idle state: stops playback, deletes the file, hides the result controls, and
     * shows the tip again in place of the timer.
     */
    public void rerecording(View view){//重新录制
        if (mediaPlayer!=null){
            mediaPlayer.stop();
        }
        resetIcon();
        deleteRecording(strRecordFilePath);
        llVoiceRestart.setVisibility(View.GONE);
        llVoiceSave.setVisibility(View.GONE);
        clearVoice();
        tvTip.setVisibility(View.VISIBLE);
        cTimer.setVisibility(View.GONE);
    }

    /**
     * Three steps in order: get an upload token, upload the file at strRecordFilePath, then
     * register the returned key with modifyVoiceMessageUrl. Only success at the last step closes
     * the screen.
     */
    public void save(View view){//保存
        if (mediaPlayer!=null){
            mediaPlayer.stop();
        }
        Call getTokenCall = SnsRepository.getInstance().getKodoService().getUploadToken("voice", "wav");
        SnsRepository.getInstance().execute(getTokenCall, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken kodoUploadToken) {
                try {
                    KodoUploadUtils.upload(kodoUploadToken, strRecordFilePath, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            KLog.i(TAG, "key:" + key);
                            KLog.i(TAG, "info:" + new Gson().toJson(info));
                            KLog.i(TAG, "response:" + response);
                            // The key is only registered when the storage upload reports HTTP 200.
                            if (200 != info.statusCode) {
                                ToastUtils.showShort("上传失败");
                                return;
                            }
                            Call modifyVoiceCall = SnsRepository.getInstance().getUserService().modifyVoiceMessageUrl(key);
                            SnsRepository.getInstance().execute(modifyVoiceCall, new HttpCallBack<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    ToastUtils.showShort("上传成功");
                                    VoiceSignatureActivity.this.finish();
                                }
                                @Override
                                public void onError(int errCode, String message) {
                                    ToastUtils.showShort("上传失败");
                                }
                            });
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            KLog.i(TAG, "key=" + key + ",percent:" + percent);
                        }
                    }, null));
                } catch (Exception e) {
                    // Exceptions thrown while starting the upload are only logged.
                    Log.e("test--", Objects.requireNonNull(e.getMessage()));
                }
            }
            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showShort("上传失败");
            }
        });
    }

    private void initRecordView() {
        uid = SnsRepository.getInstance().getId();//用户id
        // The path is built from external storage, a fixed folder and the user id, so each user
        // has a separate folder.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/" + "VoiceSignature/" + uid + "/";//文件存放路径
        //文件存放地址及文件名字
        strRecordFilePath = recordFilePath();
        mediaPlayer = new MediaPlayer();
        recordManager.init(SnsApplication.getInstance(),false); //可以打开true
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);// wav
        String sampleDir = String.format(Locale.getDefault(), "%s/", filePath);//录音文件地址
        recordManager.changeRecordDir(sampleDir);
        // The recorder chooses its own file name, so each result is renamed to the fixed path that
        // the rest of the screen uses.
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                File file = new File(result.getAbsolutePath());
                KLog.i(TAG, "录音文件地址最新：" + strRecordFilePath);
                file.renameTo(new File(strRecordFilePath));//将录音文件重命名为固定文件名
                KLog.i(TAG, "录音文件地址：" + result.getAbsolutePath());
            }
        });
    }

    private String recordFilePath() {
        return filePath + "VoiceSignature.wav";
    }

    /**
     * A tips dialog explains the two permissions while the request is shown, and it is hidden once
     * the user answers.
     */
    private void startRecord() {
        PermissionTipsDialog.showDialog(this, "设备权限使用说明", "录音权限用于录制语音签名，存储权限用于保存语音签名");
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                PermissionTipsDialog.hideDialog();
                if (aBoolean) {
                    // Any playback is stopped and the previous take is deleted, so the new
                    // recording can take the fixed file name.
                    if (mediaPlayer!=null){
                        mediaPlayer.stop();
                    }
                    if (!TextUtils.isEmpty(strRecordFilePath)){
                        deleteRecording(strRecordFilePath);
                    }
                    clearVoice();
                    recordManager.start();
                    cTimer.start();
                    startRecordAnimation();
                    // The state was 0 when soundRecording called this, so setIcon shows the
                    // recording icon and the next tap stops recording.
                    setIcon();
                    tvTip.setVisibility(View.GONE);
                    cTimer.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("录制音频需同意相关权限");
                }
            }
        });
    }

    private void deleteRecording(String voicePath) {
        File file = new File(voicePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void clearVoice() {
        intTime = 0;
        // Moving the base to now makes the chronometer restart from zero on its next start.
        cTimer.setBase(SystemClock.elapsedRealtime());
    }

    Chronometer.OnChronometerTickListener chronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Converts the shown time to seconds one field at a time. For example, "01:07" becomes
            // 0*60+1 = 1, then 1*60+7 = 67, and "1:02:03" becomes 3723.
            String[] cTime = chronometer.getText().toString().split(":");
            int seconds = 0;
            for (String part : cTime) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
            intTime = seconds;
        }
    };

    /**
     * Compares the shown drawable's ConstantState by reference with each icon resource's
     * ConstantState. Any other drawable counts as idle (0).
     */
    private int getRecordingState() {
        Drawable imageShow = ivVoice.getDrawable().getCurrent();
        Drawable.ConstantState recording = getConstantState(R.mipmap.icon_luyin);
        Drawable.ConstantState recorded = getConstantState(R.mipmap.icon_recording);
        Drawable.ConstantState playing = getConstantState(R.mipmap.icon_record_play);
        Drawable.ConstantState recordPause = getConstantState(R.mipmap.icon_record_pause);
        if (imageShow.getConstantState() == recording) {
            recordingState = 0;
        } else if (imageShow.getConstantState() == recorded) {
            recordingState = 1;
        } else if (imageShow.getConstantState() == playing) {
            recordingState = 2;
        } else if (imageShow.getConstantState() == recordPause) {
            recordingState = 3;
        } else {
            recordingState = 0;
        }
        return recordingState;
    }

    /**
     * 重置图标
     */
    private void resetIcon() {
        ivVoice.setImageResource(R.mipmap.icon_luyin);
    }

    /**
     * 设置图标
     */
    private void setIcon() {
        // Maps each state to the icon for the state that follows: 0 shows the recording icon, 1
        // and 3 show the play icon, and 2 shows the pause icon.
        switch (recordingState) {
            case 0:
                ivVoice.setImageResource(R.mipmap.icon_recording);
                break;
            case 1:
                ivVoice.setImageResource(R.mipmap.icon_record_play);
                break;
            case 2:
                ivVoice.setImageResource(R.mipmap.icon_record_pause);
                break;
            case 3:
                ivVoice.setImageResource(R.mipmap.icon_record_play);
                break;
        }
    }

    private Drawable.ConstantState getConstantState(int i) {
        return getResources().getDrawable(i).getConstantState();
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked while recording. In every other state the recorder and timer are
        // stopped and the signature file is deleted before closing.
        if (getRecordingState() == 1) {
            ToastUtils.showLong("请先停止录制");
        } else {
            cTimer.stop();
            recordManager.stop();
            File file = new File(strRecordFilePath);
            file.delete();
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player, then drops the reference.
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
