/*
 * Shows a dialog where the user either records a 5 to 45 second WAV greeting or picks an approved
 * stored voice message, plays it back with a ring that advances once per second, and then submits
 * it. Recording goes through the shared RecordManager, whose result listener stores the finished
 * file's path in strFilePath. The chronometer tick listener keeps intTime, which later becomes the
 * playback ring's maximum. A new recording is submitted by fetching an upload token, uploading the
 * file, then saving its key, duration and MD5. A picked message is submitted by fetching the user
 * list and passing the response to RecordVoiceDialogSendCallBack.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.data.model.RecordBean;
import com.caltebex.sns.event.RecordRenameEvent;
import com.caltebex.sns.event.SelectRecordEvent;
import com.caltebex.sns.ui.me.record.MyRecordActivity;
import com.caltebex.sns.ui.task.View.CircularProgressView;
import com.caltebex.sns.ui.task.View.dialog.selectRecord.SelectRecordDialog;
import com.caltebex.sns.utils.DateUtils;
import com.caltebex.sns.utils.MD5Util;
import com.google.gson.Gson;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class RecordVoiceDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "SNS--RecordVoiceDialog";
    private LinearLayout layoutRecord;
    private LinearLayout layoutInfo;
    private ImageView ivRecord;
    TextView tvTitle;
    private Chronometer c_timer;
    private TextView tvNotice;
    /**
     * Recording length in whole seconds. It comes from the chronometer while recording, from a
     * picked message's recordDuration, or from a SelectRecordEvent. It is checked against the 5
     * second minimum and used as the playback ring's maximum.
     */
    private int intTime = 0;
    private TextView tvCancel;
    TextView tvSubmit;
    private CircularProgressView cpv_progress;
    /**
     * Process-wide recorder singleton. onCreate sets its format, output directory and result
     * listener again each time the dialog is created.
     */
    final RecordManager recordManager = RecordManager.getInstance();
    private LinearLayout ll_my_record;

    private Context context;

    /**
     * Absolute path of the last finished or event-supplied recording. Playback uses it when
     * selectContent is null, and the upload path sends it.
     */
    private String strFilePath;

    private ImageView ivPlay;
    private MediaPlayer mPlayer;
    /**
     * True while the play button should start playback, false while audio is playing. Each ivPlay
     * tap toggles it, and tvCancel and dismiss set it back to true.
     */
    private boolean isPlayer = true;
    /**
     * Count of users added by getUserList. The shown code only ever increments it, so repeated
     * calls accumulate.
     */
    int intOnlineNum;
    private FragmentActivity activity;

    private CircularProgressView cpv_voice_progress;

    int intSuccess = 0;
    int intError = 0;
    private Handler handler=new Handler();

    /**
     * Grown by the static append helpers below.
     */
    String successUserId = "";
    String failUserId = "";

    /**
     * Filled side by side by getUserList, so the same index in userIDList and uidList refers to
     * the same user.
     */
    List<String> userIDList;
    List<Integer> uidList;
    /**
     * Voice messages with status 1 from the latest fetch, cleared before each fetch. Picker
     * positions index into this list.
     */
    private List<HelloMessageVo.MessageContent> contents;
    /**
     * The chosen stored message. When it is non-null, playback uses its URL and submit takes the
     * send path instead of uploading. Starting a new recording clears it.
     */
    HelloMessageVo.MessageContent selectContent;
    LinearLayout ll_loading;
    private LinearLayout llSelect;
    private Timer timer;
    private TimerTask timerTask;

    // Append to the successful / failed id strings
    static String appendSuccessUserId(RecordVoiceDialog dialog, Object o) {
        return dialog.successUserId = dialog.successUserId + o;
    }

    static String appendFailUserId(RecordVoiceDialog dialog, Object o) {
        return dialog.failUserId = dialog.failUserId + o;
    }

    /**
     * The context builds child dialogs and starts MyRecordActivity. The activity is what
     * RxPermissions needs to request permissions.
     */
    public RecordVoiceDialog(@NonNull Context context, FragmentActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_voice);
        // A transparent, centred, wrap-content window lets the layout's own background define the
        // dialog's shape. Touches outside the dialog do not cancel it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        // Paired with the unregister in dismiss. Because the subscriber is sticky, a
        // SelectRecordEvent posted before the dialog existed is delivered as soon as it registers
        // here.
        EventBus.getDefault().register(this);
        initView();
        mPlayer = new MediaPlayer();
        userIDList = new ArrayList<>();
        contents = new ArrayList<>();
        uidList = new ArrayList<>();
        recordManager.init(SnsApplication.getInstance(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);
        ivRecord.setOnClickListener(this);
        c_timer.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ll_my_record.setOnClickListener(this);
        // Recordings are written under the external storage root in Record/com.zlw.main/. This
        // directory is also the kind of path getFilesAllName can list.
        String recordDir = String.format(Locale.getDefault(), "%s/Record/com.zlw.main/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        recordManager.changeRecordDir(recordDir);
        // Runs after recordManager.stop() finishes the file. The path it stores is the one later
        // played back and uploaded.
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                strFilePath = result.getAbsolutePath();
                if (TextUtils.isEmpty(strFilePath)) {
                    KLog.i(TAG,"录音文件保存失败，请重试");
                    ToastUtils.showLong("录音文件保存失败，请重试");
                }
                KLog.i(TAG, "录音文件地址：" + result.getAbsolutePath());
            }
        });

    }

    private void getUserList() {
        // The current time in milliseconds is passed with the user-list request.
        Call call = SnsRepository.getInstance().getUserListService().unSendMesgUserList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data){
                KLog.i(TAG, "unSendMesgUserList --> data:" + new Gson().toJson(data));
                // Each returned user adds one entry to both id lists and increments intOnlineNum.
                // A null or empty list shows a toast and dismisses the dialog, yet the title is
                // still updated afterwards.
                if (data != null && data.size() > 0) {
                    ll_loading.setVisibility(View.GONE);
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        intOnlineNum++;
                        userIDList.add(data.get(i).getUserId());
                        uidList.add(data.get(i).getId());
                        KLog.i(TAG, "一键打招呼uid:" + data.get(i).getId());
                    }
                } else {
                    ToastUtils.showShort("暂无可打招呼用户");
                    dismiss();
                }
                tvTitle.setText("同时向最新进入的" + intOnlineNum + "个用户打招呼\n请录制或选择打招呼语音");
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showLong(message);
                KLog.i(TAG, message);
                dismiss();
            }
        });
    }

    private void initView() {
        layoutRecord = findViewById(R.id.layoutRecord);
        layoutInfo = findViewById(R.id.layoutInfo);
        ll_my_record = findViewById(R.id.ll_my_record);
        ivRecord = findViewById(R.id.ivRecord);
        tvTitle = findViewById(R.id.tvTitle);
        c_timer = findViewById(R.id.c_timer);
        tvNotice = findViewById(R.id.tvNotice);
        ivPlay = findViewById(R.id.ivPlay);
        tvCancel = findViewById(R.id.tvCancel);
        tvSubmit = findViewById(R.id.tvSubmit);
        cpv_progress = findViewById(R.id.cpv_progress);
        cpv_voice_progress = findViewById(R.id.cpv_voice_progress);
        ll_loading = findViewById(R.id.ll_loading);
        llSelect = findViewById(R.id.ll_select);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to Tracker before dispatching on the view id.
        Tracker.onClick(v);
        switch (v.getId()) {
            // Tapping the running chronometer stops recording. Under 5 seconds the tap is refused
            // and recording continues. Otherwise the info panel appears with the ring's maximum
            // set to intTime; for example, a 12 second recording fills the ring in 12 ticks.
            case R.id.c_timer:
                if (intTime < 5) {
                    ToastUtils.showLong("录音时间长度为5秒-45秒");
                    return;
                }
                c_timer.stop();

                llSelect.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.VISIBLE);
                cpv_voice_progress.setProgress(0);
                tvNotice.setText("点击图标进行录制");
                cpv_progress.setMaxProgress(intTime);
                // Stopping the recorder triggers the result listener, which sets strFilePath.
                recordManager.stop();
                break;
            case R.id.ivPlay:
                if (isPlayer) {
                    isPlayer = false;
                    ivPlay.setImageResource(R.mipmap.icon_stop);
                    try {
                        // reset lets the same player be reused. Its source is the picked message's
                        // URL if one is set, otherwise the local file. prepare is synchronous, so
                        // a remote URL blocks until it is ready.
                        mPlayer.reset();
                        if(selectContent!=null){
                            mPlayer.setDataSource(selectContent.getVoiceUrl());
                        }else if(strFilePath!=null){
                            mPlayer.setDataSource(strFilePath);
                        }
                        mPlayer.setOnCompletionListener(listener);
                        mPlayer.prepare();
                        mPlayer.start();
                        // The runnable first fires one second after playback starts and reposts
                        // itself every second, adding one to the ring each time.
                        handler.postDelayed(runnable,1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the source cannot be opened, the play icon and state are restored so
                        // the next tap tries again.
                        isPlayer = true;
                        ivPlay.setImageResource(R.mipmap.ic_play);
                    }

                } else {
                    ivPlay.setImageResource(R.mipmap.ic_play);
                    // Stopping clears the progress counter and ring and removes any pending tick,
                    // so the next playback starts from zero.
                    intPlayerProgress=0;
                    cpv_progress.setProgress(0);
                    isPlayer = true;
                    mPlayer.stop();
                    handler.removeCallbacks(runnable);
                }
                break;
            case R.id.ivRecord:
                RxPermissions rxPermission = new RxPermissions(activity);
                // Both audio capture and external storage write access are requested, because the
                // recorder writes under external storage.
                rxPermission.request(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // A new recording discards any picked message, so playback and
                                // submit use the new file.
                                selectContent=null;
                                ivPlay.setImageResource(R.mipmap.ic_play);
                                intTime = 0;
                                tvNotice.setText("点击图标停止录制");
                                recordManager.start();
                                ivRecord.setVisibility(View.GONE);
                                ll_my_record.setVisibility(View.GONE);
                                c_timer.setVisibility(View.VISIBLE);
                                // Setting the base to now makes the chronometer start from 00:00.
                                c_timer.setBase(SystemClock.elapsedRealtime());
                                c_timer.start();
                                c_timer.setOnChronometerTickListener(chronometer -> {
                                    // Chronometer text such as "00:07" splits into "00" and "07",
                                    // giving intTime 7. Only the seconds field is read, which is
                                    // enough because recording stops at 45 seconds.
                                    String[] strInt = chronometer.getText().toString().split(":");
                                    intTime = Integer.parseInt(strInt[1]);
                                    cpv_voice_progress.setProgress(intTime);
                                    // The voice ring is red until the 5 second minimum is reached,
                                    // then green.
                                    if (intTime < 5) {
                                        cpv_voice_progress.setProgColor(R.color.red);
                                    } else {
                                        cpv_voice_progress.setProgColor(R.color.color_5AC391);
                                    }
                                    // Recording stops automatically at 45 seconds. This matches
                                    // the manual stop, except the voice ring and notice text are
                                    // left as they are.
                                    if (intTime >= 45) {
                                        PictureThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                llSelect.setVisibility(View.GONE);
                                                layoutInfo.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        cpv_progress.setMaxProgress(intTime);
                                        c_timer.stop();
                                        recordManager.stop();
                                    }
                                });
                            } else {
                                ToastUtils.showShort("录制音频需同意相关权限");
                            }
                        });
                break;
            case R.id.ll_my_record:

                // The list is cleared before each fetch so repeated taps do not duplicate entries.
                if(contents!=null){
                    contents.clear();
                }
                Call call = SnsRepository.getInstance().getAutoHelloService().getHelloMessages(null, null);
                SnsRepository.getInstance().execute(call, new HttpCallBack<HelloMessageVo>() {

                    @Override
                    public void onSuccess(HelloMessageVo data) {
                        if (data == null)
                            return;
                        if(data.getVoiceMessages()!=null&&data.getVoiceMessages().size()!=0){
                            for (HelloMessageVo.MessageContent item : data.getVoiceMessages()) {
                                // Only status 1 items are kept. If messages exist but none have
                                // that status, a toast is shown instead of the picker.
                                if(item.getStatus()==1){
                                    contents.add(item);
                                }
                            }
                            if(contents.size()>0){
                                SelectRecordDialog selectRecordDialog = new SelectRecordDialog(context, contents);
                                selectRecordDialog.setOnSelectRecordPosition(position -> {
                                    // The picked position indexes contents. The message's
                                    // recordDuration becomes intTime and the ring maximum, and the
                                    // submit label changes to the send text.
                                    HelloMessageVo.MessageContent content = contents.get(position);
                                    selectContent =content;
                                    intTime = content.getRecordDuration();
                                    llSelect.setVisibility(View.GONE);
                                    layoutInfo.setVisibility(View.VISIBLE);
                                    cpv_progress.setMaxProgress(intTime);
                                    tvSubmit.setText("发送");
                                    selectRecordDialog.dismiss();
                                });
                                selectRecordDialog.show();
                            }else{
                                ToastUtils.showLong("录音文件尚未通过审核，请通过审核后重试");
                            }

                        }else{
                            // When the server has no voice messages at all, the user is offered a
                            // jump to MyRecordActivity to add one.
                            CommonDialog commonDialog = new CommonDialog(context,"录音选择", "暂无录音文件，是否前往添加");
                            commonDialog.isShowCancel();
                            commonDialog.setOnClickOk(view -> {
                                Tracker.onClick(view);
                                Intent intent = new Intent(context, MyRecordActivity.class);
                                context.startActivity(intent);
                                commonDialog.dismiss();
                            });
                            commonDialog.show();
                        }

                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong(message);
                    }
                });
                break;
            case R.id.tvCancel:
                // Resets playback and returns to the record or select panel. strFilePath and
                // selectContent are not cleared here.
                KLog.i(TAG, "重置录音");
                intPlayerProgress=0;
                cpv_progress.setProgress(0);
                isPlayer = true;
                mPlayer.reset();
                handler.removeCallbacks(runnable);
                ivRecord.setVisibility(View.VISIBLE);
                c_timer.setVisibility(View.GONE);
                llSelect.setVisibility(View.VISIBLE);
                layoutInfo.setVisibility(View.GONE);
                tvTitle.setText("同时向最新进入的" + intOnlineNum + "个用户打招呼\n请录制打招呼语音");
                break;
            case R.id.tvSubmit:
                // With no picked message, the local recording is uploaded. The token request names
                // the "voice_hello" category and the "wav" type, and the returned key identifies
                // the stored file.
                if(selectContent==null){
                    Call uploadTokenCall=SnsRepository.getInstance().getKodoService().getUploadToken("voice_hello","wav");
                    SnsRepository.getInstance().execute(uploadTokenCall, new HttpCallBack<KodoUploadToken>(){
                        @Override
                        public void onSuccess(KodoUploadToken uploadToken) {
                            Log.d(TAG, "onSuccess: key："+uploadToken.getKey());
                            File recordFile = new File(strFilePath);
                            KodoUploadUtils.upload(uploadToken, recordFile.getAbsolutePath(),(key,info,response)->{
                                // Only an upload status of 200 continues to the save request. Any
                                // other status is logged with its key and info and shows a failure
                                // toast.
                                if (200 == info.statusCode) {
                                    // The saving work is posted to the UI thread because it
                                    // touches views and the player.
                                    PictureThreadUtils.runOnUiThread(() -> {
                                        try {
                                            tvSubmit.setText("提交审核");
                                            // Submit stays disabled while the save request is in
                                            // flight. Both save callbacks enable it again before
                                            // dismissing.
                                            tvSubmit.setEnabled(false);
                                            mPlayer.reset();
                                            mPlayer.setDataSource(strFilePath);
                                            mPlayer.prepare();
                                            // Duration is read by preparing the local file, with
                                            // milliseconds divided by 1000 and truncated; for
                                            // example, 12700 ms gives 12.
                                            int recordDuration = mPlayer.getDuration() / 1000;
                                            String voiceUrl = uploadToken.getKey();
                                            Log.d(TAG, "run: recordDuration:"+recordDuration+",voiceUrl:"+voiceUrl);
                                            // The file's MD5 is sent as the check code, together
                                            // with the token key as the voice URL and the current
                                            // date from DateUtils.
                                            String checkCode = MD5Util.getFileMD5(recordFile);
                                            String recordTime=DateUtils.getDate(new Date());
                                            Call saveCall = SnsRepository.getInstance().getAutoHelloService().saveOrUpdateHelloMessage(null, 1, recordTime, null, voiceUrl, recordDuration, checkCode);
                                            SnsRepository.getInstance().execute(saveCall, new HttpCallBack<String>(){
                                                @Override
                                                public void onSuccess(String data) {
                                                    Log.d(TAG, "onSuccess: data:"+data);
                                                    ToastUtils.showLong("录音上传成功, 审核通过后就能使用了");
                                                    // A RecordRenameEvent is posted so subscribers
                                                    // elsewhere can refresh their record lists.
                                                    EventBus.getDefault().post(new RecordRenameEvent());
                                                    tvSubmit.setEnabled(true);
                                                    dismiss();
                                                }

                                                @Override
                                                public void onError(int errCode, String message) {
                                                    Log.d(TAG, "onSuccess: errCode:"+errCode+", message:"+message);
                                                    ToastUtils.showLong(message);
                                                    tvSubmit.setEnabled(true);
                                                    dismiss();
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
                            },new UploadOptions(null, null, false, new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    KLog.i(TAG, "key=" + key + ",percent:" + percent);
                                }
                            }, null));

                        }

                        @Override
                        public void onError(int errCode, String message) {
                            ToastUtils.showLong(message);
                        }
                    });

                    return;
                }
                Log.d(TAG, "onClick: selectContent:"+selectContent.toJSON());
                // For a picked message, the loading view is shown and the user list is fetched.
                // The response is handled by RecordVoiceDialogSendCallBack, which is given this
                // dialog.
                ll_loading.setVisibility(View.VISIBLE);
                Call userListCall = SnsRepository.getInstance().getUserListService().unSendMesgUserList(System.currentTimeMillis());
                SnsRepository.getInstance().execute(userListCall, new RecordVoiceDialogSendCallBack(this));
                break;
        }
    }

    @Override
    public void dismiss() {
        // Stops the progress ticks, resets the player and restores the play state before
        // unregistering from EventBus. The null check covers a dismiss that happens before
        // onCreate created the player.
        handler.removeCallbacks(runnable);
        if (mPlayer != null) {
            mPlayer.reset();
        }
        isPlayer = true;
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectRecordEvent event) {
        intTime = event.getRecordBean().getRecordDuration();
        strFilePath = event.getRecordBean().getRecordPath();
        layoutRecord.setVisibility(View.GONE);
        ll_my_record.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.VISIBLE);
        cpv_progress.setMaxProgress(intTime);
    }


    /**
     * Seconds elapsed in the current playback, shown on the ring. It is reset on stop and on
     * cancel.
     */
    private int intPlayerProgress;

    /**
     * Adds one to the counter and reposts itself every second until removeCallbacks is called by
     * stop, cancel, completion or dismiss.
     */
    private Runnable runnable =new Runnable() {
        @Override
        public void run() {
            intPlayerProgress=intPlayerProgress+1;
            KLog.i(TAG,"TAGrun: "+intPlayerProgress);
            cpv_progress.setProgress(intPlayerProgress);
            handler.postDelayed(this,1000);
        }
    };
    /**
     * Completion only stops the progress ticks, leaving the ring at its last value.
     */
    MediaPlayer.OnCompletionListener listener=new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.removeCallbacks(runnable);
            KLog.i(TAG,"语音进度："+mp.getDuration());
            mp.getDuration();

        }
    };

    /**
     * Builds one RecordBean per entry in the directory. It returns null when listFiles returns
     * null, for example when the path is not a directory, and an empty list for an empty
     * directory.
     */
    public static List<RecordBean> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            KLog.i(TAG, "空目录");
            return null;
        }
        List<RecordBean> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // A temporary player is prepared for each file only to read its duration, and it is
            // released at the end of each iteration. Exceptions from setDataSource or prepare are
            // logged, and the entry is still added.
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(files[i].getAbsolutePath());
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            RecordBean recordBean = new RecordBean();
            String name = files[i].getName();
            // The name is cut at the first ".wav": "hello.wav" becomes "hello", and "a.wav.bak"
            // becomes "a". Names without ".wav" are kept whole.
            recordBean.setRecordName(name.indexOf(".wav") >= 0 ? name.substring(0, name.indexOf(".wav")) : name);
            recordBean.setRecordPath(files[i].getAbsolutePath());
            // The duration is stored in whole seconds, with milliseconds divided by 1000 and
            // truncated.
            recordBean.setRecordDuration(mp.getDuration() / 1000);
            s.add(recordBean);
            KLog.i(TAG, "录音文件名称：" + files[i].getName());
            KLog.i(TAG, "录音文件路径：" + files[i].getAbsolutePath());
            KLog.i(TAG, "录音文件时长: " + mp.getDuration() / 1000);
            // The MD5 is computed here only for the log line.
            KLog.i(TAG, "录音文件MD5：" + MD5Util.getFileMD5(files[i]));
            mp.release();
        }
        return s;
    }

}
