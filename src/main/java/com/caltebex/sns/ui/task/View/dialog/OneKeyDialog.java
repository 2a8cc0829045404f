/*
 * A dialog that lets the user record a voice greeting, pick an approved saved one, or receive one
 * by event, then play it back and send greetings to a batch of users fetched from the server.
 * onCreate registers with the event bus, requests the recipient list (string user IDs and numeric
 * ids kept in two parallel lists), and sets up a WAV recorder whose result listener stores the
 * file path. Recording, picking and the event each set intTime and either selectContent or
 * strFilePath. These drive playback and the progress ring's maximum. Sending picks one voice and
 * one text at random from the lists passed to the constructor and sends both to every recipient on
 * a background thread, pausing between messages. dismiss stops playback and recording and
 * unregisters from the bus, pairing with the registration in onCreate.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.model.RecordBean;
import com.caltebex.sns.event.SelectRecordEvent;
import com.caltebex.sns.ui.me.record.MyRecordActivity;
import com.caltebex.sns.ui.task.View.CircularProgressView;
import com.caltebex.sns.ui.task.View.dialog.selectRecord.SelectRecordDialog;
import com.caltebex.sns.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * One onClick handles every clickable view wired in onCreate and switches on the view id.
 */
public class OneKeyDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SNS--OneKeyDialog";
    private Context context;
    private FragmentActivity activity;
    /**
     * llSelect is the choose-or-record panel and layoutInfo the playback panel. Once a voice is
     * ready, the first is hidden and the second shown. ll_loading is hidden once recipients
     * arrive.
     */
    private LinearLayout layoutRecord, layoutInfo,ll_loading,ll_my_record,llSelect;
    private ImageView ivRecord, ivPlay;
    private TextView tvTitle, tvNotice, tvSubmit, tvCancel;
    private Chronometer c_timer;
    private CircularProgressView cpv_progress, cpv_voice_progress;
    /**
     * Length in seconds of the current voice. It comes from the chronometer tick, a picked saved
     * voice, or a SelectRecordEvent. It is the playback ring's maximum and is checked against the
     * 5 second minimum.
     */
    private int intTime = 0;
     /**
      * When non-null, playback uses this entry's remote URL instead of strFilePath. Starting a new
      * recording clears it.
      */
     private HelloMessageVo.MessageContent selectContent;//选择的录音文件
    /**
     * Shared recorder instance, configured in onCreate before any start call.
     */
    final RecordManager recordManager = RecordManager.getInstance();

    /**
     * Local path of the voice to play, set by the recorder's result listener or by a
     * SelectRecordEvent.
     */
    private String strFilePath;
    /**
     * Replaced by a fresh instance on every play tap and released in dismiss.
     */
    private MediaPlayer mPlayer;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True while idle, so the next tap on ivPlay starts playback. False while playing, so the next
     * tap stops it.
     */
    private boolean isPlayer = true;

    /* 播放进度条
     * @type : int
     */
    private int intPlayerProgress;

    /*语音消息集合*/
    List<HelloMessageVo.MessageContent> contents;
    /**
     * intSuccess and intError count voice sends reported by the send callbacks. intOnlineNum
     * counts the recipients added in getUserList.
     */
    int intSuccess = 0, intError = 0, intOnlineNum;
    /**
     * Pools supplied by the caller, from which tvSubmit picks the voice and text to send.
     */
    List<HelloMessageVo.MessageContent> voiceMessages;
    List<HelloMessageVo.MessageContent> textMessages;

    /**
     * Posts the playback tick. The ring is updated from runnable through this handler.
     */
    private Handler handler = new Handler();
    /**
     * Each string grows as comma-terminated numeric ids. For example, successes for ids 7 and then
     * 9 give "7,9,".
     */
    String successUserId = "", failUserId = "";//成功、失败的用户Id
    /**
     * Parallel to userIDList: index i in both lists refers to the same recipient, and the send
     * loop reads both with the same i.
     */
    private List<Integer> uidList;
    /*打招呼用户列表*/
    private List<String> userIDList;
    /*每秒更新一次播放进度*/
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run advances the ring by one second.
            intPlayerProgress++;
            KLog.i(TAG, "TAGrun: " + intPlayerProgress);
            cpv_progress.setProgress(intPlayerProgress);
            // Reposting makes this a repeating one-second tick. It stops only when removeCallbacks
            // runs, in the completion listener, the stop branch of ivPlay, or dismiss.
            handler.postDelayed(this, 1000);
        }
    };

    //播放完成时的监听器
    MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        // Stops the tick and restores the idle icon, progress and flag, so the next tap plays
        // again from the start.
        public void onCompletion(MediaPlayer player) {
            handler.removeCallbacks(runnable);
            ivPlay.setImageResource(R.mipmap.ic_play);
            intPlayerProgress = 0;
            cpv_progress.setProgress(0);
            isPlayer = true;
            KLog.i(TAG, "语音进度：" + player.getDuration());
            player.getDuration();
        }
    };

    /**
     * Only stores its arguments. Views and lists are set up later in onCreate.
     */
    public OneKeyDialog(Context context, FragmentActivity activity, List<HelloMessageVo.MessageContent> voiceMessages, List<HelloMessageVo.MessageContent> textMessages) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.voiceMessages = voiceMessages;
        this.textMessages = textMessages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_key);
        // A transparent window background, centered, sized to its content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        // Registration here is undone in dismiss.
        EventBus.getDefault().register(this);

        // Views must be looked up before getUserList, whose callback writes to ll_loading and
        // tvTitle.
        initView();
        mPlayer = new MediaPlayer();
        // The lists are created before the request is sent so its callback can fill them.
        userIDList = new ArrayList<>();
        contents = new ArrayList<>();
        uidList = new ArrayList<>();
        getUserList();
        recordManager.init(SnsApplication.getInstance(), false);
        // WAV output matches getFilesAllName, which strips ".wav" from file names.
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);

        ivRecord.setOnClickListener(this::onClick);
        c_timer.setOnClickListener(this::onClick);
        tvCancel.setOnClickListener(this::onClick);
        ivPlay.setOnClickListener(this::onClick);
        tvSubmit.setOnClickListener(this::onClick);

        ll_my_record.setOnClickListener(this::onClick);

        // Recordings are written to a Record/com.zlw.main/ folder under the external storage root.
        String rootDir = String.format(Locale.getDefault(), "%s/Record/com.zlw.main/", Environment.getExternalStorageDirectory().getAbsolutePath());
        recordManager.changeRecordDir(rootDir);

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // Runs after recordManager.stop(). The path is stored even when empty, and in that
                // case a toast is also shown.
                strFilePath = result.getAbsolutePath();
                if (TextUtils.isEmpty(strFilePath)) {
                    KLog.i(TAG, "录音文件保存失败，请重试");
                    ToastUtils.showLong("录音文件保存失败，请重试");
                }

                KLog.i(TAG, "录音文件地址：" + result.getAbsolutePath());
            }

        });

    }

    /*
     * 功能：获取可打招呼的用户列表
     */
    private void getUserList() {
        // Asks the server for users who can still be greeted, passing the current time in
        // milliseconds.
        Call userCall = SnsRepository.getInstance().getUserListService().unSendMesgUserList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(userCall, new HttpCallBack<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data) {
                KLog.i(TAG, "unSendMesgUserList --> data:" + new Gson().toJson(data));
                // A non-empty list hides the loading view and appends each user to both parallel
                // lists. For 3 users, intOnlineNum becomes 3 and each list gains 3 entries.
                if (data != null && data.size() > 0) {
                    ll_loading.setVisibility(View.GONE);
                    for (int i = 0, size = data.size(); i < size; i++) {
                        intOnlineNum++ ;
                        userIDList.add(data.get(i).getUserId());
                        uidList.add(data.get(i).getId());
                        KLog.i(TAG, "一键打招呼uid:"+data.get(i).getId());
                    }
                } else {
                    // A null or empty list shows a toast and closes the dialog. The title below is
                    // still set.
                    ToastUtils.showShort("暂未可打招呼用户");
                    dismiss();
                }
                tvTitle.setText("同时向最新进入的"+intOnlineNum+"个用户打招呼\n将从审核通过的打招呼语音和打招呼语中各选一个进行打招呼");

            }

            @Override
            public void onError(int code, String msg) {
                // A request failure shows the server's message and closes the dialog.
                ToastUtils.showLong(msg);
                KLog.i(TAG, msg);
                dismiss();
            }
        });
    }


    /**
     * Relies on setContentView having run, since findViewById searches the dialog's content.
     */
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
        switch (v.getId()) {
            case R.id.ivRecord://录音

                // RxPermissions emits true only if both microphone and storage are granted.
                // Recording starts only in that case.
                new RxPermissions(activity)
                        .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // Clearing the picked voice makes later playback use the new
                                // recording's local path.
                                selectContent = null;
                                ivPlay.setImageResource(R.mipmap.ic_play);
                                intTime = 0;
                                tvNotice.setText("点击图标停止录制");
                                recordManager.start();
                                ivRecord.setVisibility(View.GONE);
                                ll_my_record.setVisibility(View.GONE);
                                c_timer.setVisibility(View.VISIBLE);
                                // Setting the base to now makes the chronometer count from 00:00.
                                c_timer.setBase(SystemClock.elapsedRealtime());
                                c_timer.start();
                                c_timer.setOnChronometerTickListener(chronometer -> {
                                    // Takes the seconds part of the "MM:SS" text, for example
                                    // "00:12" gives 12. Recording stops at 45 seconds, so the
                                    // minutes part stays 00.
                                    intTime = Integer.parseInt(chronometer.getText().toString().split(":")[1]);
                                    cpv_voice_progress.setProgress(intTime);

                                    // The ring shows red below 5 seconds, the shortest allowed
                                    // length, and the other color from 5 seconds on.
                                    if (intTime < 5) {
                                        cpv_voice_progress.setProgColor(R.color.red);
                                    } else {
                                        cpv_voice_progress.setProgColor(R.color.color_5AC391);
                                    }

                                    // At 45 seconds recording stops by itself. The playback panel
                                    // is shown, its maximum set, and the recorder stopped, which
                                    // fires the result listener with the file.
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

            case R.id.c_timer:
                // Tapping the running timer stops recording by hand, but only once at least 5
                // seconds have passed. Before that, a toast gives the 5 to 45 second range.
                if (intTime < 5) {
                    ToastUtils.showLong("录音时间长度为5秒-45秒");
                } else {
                    c_timer.stop();
                     llSelect.setVisibility(View.GONE);
                    layoutInfo.setVisibility(View.VISIBLE);
                    cpv_voice_progress.setProgress(0);
                    tvNotice.setText("点击图标进行录制");
                    // Playback's maximum is the recorded length, so one tick per second fills the
                    // ring by the end.
                    cpv_progress.setMaxProgress(intTime);
                    recordManager.stop();
                }
                break;


            case R.id.ivPlay: //播放

                // A toggle: idle starts playback, playing stops it.
                if (isPlayer) {
                    isPlayer = false;
                    ivPlay.setImageResource(R.mipmap.icon_stop);
                    try {
                        // A fresh player is in the idle state, the only state in which
                        // setDataSource is accepted.
                        mPlayer.release();
                        mPlayer = new MediaPlayer();
                        // A picked remote voice takes precedence over the local path.
                        if ( selectContent != null) {
                            mPlayer.setDataSource(selectContent.getVoiceUrl());
                        } else {
                            if (strFilePath != null) {
                                mPlayer.setDataSource(strFilePath);
                            }
                        }
                        mPlayer.setOnCompletionListener(listener);
                        // Playback and the first progress tick start only after asynchronous
                        // preparation ends. The first tick comes one second later.
                        mPlayer.setOnPreparedListener(mp -> {
                            mp.start();
                            handler.postDelayed(runnable, 1000);
                        });
                        mPlayer.prepareAsync();
                    } catch (IOException | IllegalStateException e) {
                        // On failure the icon and flag go back to idle, so the user can tap again.
                        e.printStackTrace();
                        ivPlay.setImageResource(R.mipmap.ic_play);
                        isPlayer = true;
                    }

                } else {
                    // Stopping resets the player and progress and cancels the tick. The next play
                    // tap releases this player and builds a new one.
                    ivPlay.setImageResource(R.mipmap.ic_play);
                    intPlayerProgress = 0;
                    cpv_progress.setProgress(0);
                    isPlayer = true;
                    mPlayer.reset();
                    handler.removeCallbacks(runnable);
                }

                break;

            case R.id.ll_my_record://我的录音
                // Cleared before each fetch so repeated taps do not stack duplicate entries.
                if ( contents != null) {
                    contents.clear();
                }

                // Fetches the user's greeting messages, passing null for both arguments.
                Call call = SnsRepository.getInstance().getAutoHelloService().getHelloMessages(null, null);
                SnsRepository.getInstance().execute(call, new HttpCallBack<HelloMessageVo>() {
                    @Override
                    public void onSuccess(HelloMessageVo data) {
                        if (data != null) {
                            if (data.getVoiceMessages() != null && data.getVoiceMessages().size() != 0) {
                                for (HelloMessageVo.MessageContent bean : data.getVoiceMessages()) {
                                    // Only voice entries whose status is 1 go to the picker.
                                    if (bean.getStatus() == 1) {
                                        contents.add(bean);
                                    }
                                }

                                 if (contents.size() > 0) {
                                    SelectRecordDialog dialog = new SelectRecordDialog(context,contents);
                                    // The chosen position indexes contents. It sets selectContent
                                    // and intTime, switches to the playback panel, and relabels
                                    // the submit button.
                                    dialog.setOnSelectRecordPosition(position -> {
                                        HelloMessageVo.MessageContent bean = contents.get(position);
                                        selectContent = bean;
                                        intTime = bean.getRecordDuration();
                                        llSelect.setVisibility(View.GONE);
                                        layoutInfo.setVisibility(View.VISIBLE);
                                        cpv_progress.setMaxProgress(intTime);
                                        tvSubmit.setText("发送");
                                        dialog.dismiss();
                                    });
                                    dialog.show();
                                } else {
                                    // Voice entries exist but none has status 1.
                                    ToastUtils.showLong("录音文件尚未通过审核，请通过审核后重试");

                                }
                            } else {
                                // With no voice entries at all, a confirm dialog offers to open
                                // MyRecordActivity.
                                CommonDialog dialog = new CommonDialog(context, "录音选择", "暂无录音文件，是否前往添加");
                                dialog.isShowCancel();
                                dialog.setOnClickOk(view->{
                                    Intent intent = new Intent(context, MyRecordActivity.class);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                });
                                dialog.show();

                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showLong(msg);
                    }

                });
                break;

            case R.id.tvSubmit: //发送

                // Sending needs at least one recipient from getUserList.
                if (userIDList.size()<=0){
                    ToastUtils.showLong("暂无用户在线，请稍后重试");
                    return;
                }

                // Both the voice pool and the text pool must be non-empty. Otherwise a toast names
                // the pool that is missing.
                if (voiceMessages != null && voiceMessages.size() != 0) {
                    if (textMessages != null && textMessages.size() != 0) {
                        HelloMessageVo.MessageContent voice = getRandomVoice();
                        HelloMessageVo.MessageContent text = getRandomText();

                         if (voice != null && text != null) {
                            tvSubmit.setText("发送中");
                            // The button is disabled while sending, so a second tap cannot start
                            // another send loop.
                            tvSubmit.setEnabled(false);

                            // The voice and text are chosen once, so every recipient gets the same
                            // pair.
                            Uri voiceUri = Uri.parse(voice.getVoiceUrl());
                            int time = voice.getRecordDuration();
                            String voiceSign = voice.getMd5();
                            Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;

                            // The loop runs off the main thread because it sleeps between sends.
                            // Index i selects the matching entries in userIDList and uidList.
                            new Thread(()->{
                                for (int i = 0; i < userIDList.size(); i++) { //循环发送
                                    String userId = userIDList.get(i);
                                     int uid = uidList.get(i);
                                    KLog.i(TAG, "语音一键打招呼uid:"+uid);

                                    SnsRepository.getInstance().postLog("一键打招呼ID:"+userId+",i:"+i);
                                    //构造语音消息实体
                                    HQVoiceMessage messageContent = HQVoiceMessage.obtain(voiceUri, time);
                                    // The voice message points to the remote URI for both file and
                                    // media URL, rather than to a local file.
                                    messageContent.setFileUrl(voiceUri);
                                    messageContent.setMediaUrl(voiceUri);
                                    Log.d(TAG, "---》messageContent - > FileUrl:" + messageContent.getFileUrl() + ",MediaUrl:" + messageContent.getMediaUrl());

                                    // The extra is JSON such as {"action":"oneKey","Sign":"abc"}
                                    // when the voice's md5 is "abc".
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("action","oneKey");
                                    jsonObject.addProperty("Sign",voiceSign);
                                    messageContent.setExtra(jsonObject.toString());
                                    Message msg = Message.obtain(userId, type, messageContent);
                                    // The send is asynchronous. Its callbacks run later and update
                                    // the counters and id strings, not the loop.
                                    RongIMClient.getInstance().sendMediaMessage(msg, null, null, new RongIMClient.SendMediaMessageCallback() {
                                        @Override
                                        public void onProgress(io.rong.imlib.model.Message message, int i) {

                                        }

                                        @Override
                                        public void onCanceled(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {
                                            //消息的本地数据库 id 存储在 message.messageId 中
                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                            // uid is the numeric id captured for this iteration,
                                            // so each callback credits the right user.
                                            intSuccess++;
                                            successUserId = successUserId + uid + ",";
                                            Log.e(TAG, "onSuccess: 语音发送成功");

                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                            intError++;
                                            failUserId = failUserId + uid + ",";
                                           Log.e(TAG, "onError: 语音发送失败");


                                        }
                                    });

                                    try {
                                        // A 2 second pause between a recipient's voice and text,
                                        // plus 1 second after the text. Each recipient takes about
                                        // 3 seconds, so 10 recipients take about 30 seconds.
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    //放松两秒再发送文本消息
                                    KLog.i(TAG, "文本一键打招呼uid:"+uid);
                                    //构造消息内容，这个方法参数是文本消息的内容
                                    TextMessage content = TextMessage.obtain(""+text.getContent());
                                    //构造消息实体
                                    Message message = Message.obtain(userId, type, content);
                                    // Same extra shape as the voice message, signed with the
                                    // text's md5.
                                    JsonObject jobj = new JsonObject();
                                    jobj.addProperty("action","oneKey");
                                    jobj.addProperty("Sign",text.getMd5());
                                    content.setExtra(jobj.toString());
                                    RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {
                                            //消息的本地数据库 id 存储在 message.messageId 中
                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                            Log.e(TAG, "onSuccess: 文本发送成功");
                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                            Log.e(TAG, "onSuccess: 文本发送失败");

                                        }
                                    });

                                    try {
                                        // A pause before moving on to the next recipient.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                         }
                     } else {
                        ToastUtils.showLong("无打招呼语");
                    }
                } else {
                    ToastUtils.showLong("无打招呼语音");
                }

                break;

            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    /**
     * Returns null for a null or empty pool and the only entry for a pool of one. Otherwise it
     * returns a uniform index in [0, size): a pool of 3 yields index 0, 1 or 2.
     */
    private HelloMessageVo.MessageContent getRandomText() {
        if (textMessages != null && textMessages.size() > 0) {
            if (textMessages.size() == 1) {
                return textMessages.get(0);
            }
            Random rand = new Random();//生成一个随机数
            int index = rand.nextInt(textMessages.size());// 生成[0,n）的整数 参数必须是一个正整数

            return textMessages.get(index);
        }
        return null;
    }

    /**
     * Same selection rule as getRandomText, applied to the voice pool.
     */
    private HelloMessageVo.MessageContent getRandomVoice() {
        if(voiceMessages!=null && voiceMessages.size()>0){
            if (voiceMessages.size() == 1) {
                return voiceMessages.get(0);
            }
            Random rand = new Random();//生成一个随机数
            int index = rand.nextInt(voiceMessages.size());// 生成[0,n）的整数 参数必须是一个正整数
            return voiceMessages.get(index);

        }
        return null;
    }

    @Override
    public void dismiss() {
        // Stops the playback tick, frees the player, stops any recording, and unregisters, so the
        // bus stops delivering events to this dialog.
        handler.removeCallbacks(runnable);
        if (mPlayer != null) {
            mPlayer.release();
        }
        recordManager.stop();
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * on register. The event sets the local path and duration and switches to the playback panel.
     * It leaves selectContent as it is, and a non-null selectContent still takes precedence at
     * playback.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectRecordEvent event) {
        intTime = event.getRecordBean().getRecordDuration();
        strFilePath = event.getRecordBean().getRecordPath();
        layoutRecord.setVisibility(View.GONE);
        ll_my_record.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.VISIBLE);

        cpv_progress.setMaxProgress(intTime);
    }

    /*获取指定目录下所有录音文件的信息
     *@param path 录音文件所在目录
     *@return 录音文件列表，目录为空或不存在时返回 null
     */
    public static List<RecordBean> getFilesAllName(String path) {
        // listFiles returns null when the path is not a readable directory, and then this returns
        // null. An existing directory with no files gives an empty list instead.
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            KLog.i(TAG, "空目录");
            return null;
        }
        List<RecordBean> recordBeans = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {

            // Each file is prepared synchronously to read its length. Milliseconds divided by 1000
            // truncates, so 12,800 ms gives 12. On any failure duration stays 0, and finally
            // always releases the player.
            MediaPlayer mediaPlayer = new MediaPlayer();
            int duration = 0;
            try {
                mediaPlayer.setDataSource(files[i].getAbsolutePath());
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration() / 1000;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }

            RecordBean bean = new RecordBean();
            // The name is the text before the first ".wav", so "hello.wav" gives "hello". Every
            // file in the directory is expected to contain ".wav".
            bean.setRecordName(files[i].getName().substring(0, files[i].getName().indexOf(".wav")));
            bean.setRecordPath(files[i].getAbsolutePath());
            bean.setRecordDuration(duration);
            recordBeans.add(bean);

            KLog.i(TAG, "录音文件名称：" + files[i].getName());
            KLog.i(TAG, "录音文件路径：" + files[i].getAbsolutePath());
            KLog.i(TAG, "录音文件时长: " + duration);
            // The MD5 of each file is computed only for this log line.
            KLog.i(TAG, "录音文件MD5：" + MD5Util.getFileMD5(files[i]));
        }
        return recordBeans;
    }

}
