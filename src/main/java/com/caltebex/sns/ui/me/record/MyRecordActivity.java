/*
 * Screen that, once storage read permission is granted, fetches the user's voice messages from the
 * server and shows them in a three-column grid through MyRecordAdapter. The activity and adapter
 * share one list, which loadData clears, refills from the response and then signals the adapter
 * about. Tapping a cell plays its voice URL through a single MediaPlayer field. Long-pressing
 * deletes the message on the server, after a confirm dialog that stops the auto-hello service if
 * it is running. A successful delete or a RecordRenameEvent runs loadData again, and the player is
 * released in onStop and onDestroy.
 */
package com.caltebex.sns.ui.me.record;

import android.Manifest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.mobile.security.bio.utils.StringUtil;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.data.model.RecordBean;
import com.caltebex.sns.event.AutoChatEvent;
import com.caltebex.sns.event.RecordRenameEvent;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.dialog.CommonDialog;
import com.caltebex.sns.data.http.model.ApiBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MyRecordActivity extends BaseActivity {
    public static final String TAG = "--MyRecordActivity";

    @BindView(R.id.rv_record_list)
    RecyclerView rvRecordList;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    private MediaPlayer mediaPlayer;
    /**
     * The adapter keeps this same list reference, so clearing or adding here changes what the grid
     * shows once the adapter is notified.
     */
    private List<HelloMessageVo.MessageContent> contents = new ArrayList<>();
    private MyRecordAdapter adapter;
    private int uid;
    /**
     * Read from the launching intent; 0 shows the delete tip, any other value shows the use tip.
     */
    private int type;
    private String filePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        ButterKnife.bind(this);
        initTitle("我的录音");
        // Loading waits for the permission result; initData runs only if access is granted.
        requestPermissions();
    }


    private void requestPermissions() {
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> {
            if (aBoolean) {
                initData();
                //说明同意了要获取的权限
            } else {
                // Refusal ends the screen, so nothing below runs without the permission.
                ToastUtils.showShort("获取录音列表同意相关权限");
                finish();
            }
        });
    }

    private void initData() {
        // A missing extra defaults to 0, which selects the delete tip.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tv_tip.setText("长按录音即可删除");
        } else {
            tv_tip.setText("长按录音使用该录音");
        }
        uid = SnsRepository.getInstance().getId();
        // For example, uid 42 gives "<external storage>/XinPan/Record/42/".
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/Record/" + uid + "/";

        loadData();
    }

    private void loadData() {
        // onSuccess appends to the list, so it is emptied first to avoid duplicates when the list
        // is reloaded after a delete or rename.
        if (contents != null && contents.size() > 0) {
            contents.clear();
        }
        // A fresh adapter is built on every load; the listeners below are attached to it and it is
        // installed on the grid at the end.
        adapter = new MyRecordAdapter(this, contents);

        Call<ApiBean<HelloMessageVo>> helloMessages = SnsRepository.getInstance().getAutoHelloService().getHelloMessages(1, null);
        SnsRepository.getInstance().execute(helloMessages, new HttpCallBack<HelloMessageVo>() {
            @Override
            public void onSuccess(HelloMessageVo data) {
                // A null voice list leaves contents empty, and the grid then shows only the
                // trailing add cell.
                if (data.getVoiceMessages() != null) {
                    contents.addAll(data.getVoiceMessages());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String message) {

            }
        });

        // If the service is running, the user must confirm: OK stops it, posts AutoChatEvent(0,
        // true) and deletes, passing the dialog so it is dismissed on success. Otherwise the
        // delete is sent at once with no dialog.
        adapter.setLongDeleteClickListener(position -> {
            if (!SnsAutoHelloService.getInstance().isStop()) {
                CommonDialog dialog1 = new CommonDialog(this,
                        "提醒", "执行该操作需要先关闭自动打招呼，是否关闭自动打招呼？");
                dialog1.isShowCancel();
                dialog1.setOnClickOk(view -> {
                    Tracker.onClick(view);
                    // Checked again because the service may have stopped while the dialog was
                    // open.
                    if (!SnsAutoHelloService.getInstance().isStop()) {
                        SnsAutoHelloService.getInstance().stopAutoHello();
                        EventBus.getDefault().post(new AutoChatEvent(0, true));
                    }
                    // The message id is read from contents when OK is pressed, using the position
                    // captured at the long press.
                    deleteMessage(contents.get(position).getId(), dialog1);
                });
                dialog1.show();
            }else {
                deleteMessage(contents.get(position).getId(), null);
            }
        });



        adapter.setPlayClickListener(new MyRecordAdapter.PlayClickListener() {
            @Override
            public void playPosition(int position) {
                // The position equal to the list size is the add cell, which has nothing to play.
                if (position >= contents.size()) {
                    return;
                }
                // Only one player exists, so any earlier one is released before a new one is
                // built.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                try {
                    mediaPlayer = new MediaPlayer();
                    HelloMessageVo.MessageContent content = contents.get(position);
                    if (content != null && !StringUtil.isNullorEmpty(content.getVoiceUrl())) {
                        Uri uri = Uri.parse(content.getVoiceUrl());
                        mediaPlayer.setDataSource(MyRecordActivity.this, uri);
                    } else {
                        // An entry with no URL gets no player, and the method returns without
                        // playing.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    mediaPlayer.setOnCompletionListener(listener);
                    // prepareAsync prepares in the background, and playback starts in the prepared
                    // callback, so the UI thread is not held up by loading.
                    mediaPlayer.setOnPreparedListener(mp -> mp.start());
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void stopPosition(int position) {
                // The player is stopped but not released; the next play or onStop/onDestroy
                // releases it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        });
        //设置布局管理为3列，表格布局
        rvRecordList.setLayoutManager(new GridLayoutManager(this, 3));
        //设置适配器
        rvRecordList.setAdapter(adapter);
    }

    /**
     * On success, the list is reloaded and the given dialog is dismissed. On error, the server
     * message is shown and the dialog stays open.
     */
    private void deleteMessage(int msgId, CommonDialog dialog) {
        Call<ApiBean<String>> call = SnsRepository.getInstance().getAutoHelloService().deleteHelloMessage(msgId);
        SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showLong("删除成功");
                loadData();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showLong(message);
            }
        });
    }



    @OnClick({R.id.tv_select_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all:
                break;
            case R.id.tv_delete:
                break;
        }
    }


    /**
     * Used by every player built in playPosition; on completion it only logs the duration.
     */
    MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            KLog.i(TAG, "语音进度：" + mp.getDuration());
            mp.getDuration();
        }
    };

    /**
     * 获取目录下所有录音
     */
    public static List<RecordBean> getFilesAllName(String path) {
        List<RecordBean> list = new ArrayList<>();
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory, and an empty list is
        // returned then.
        File[] files = file.listFiles();
        if (files == null) {
            KLog.i(TAG, "空目录");
            return list;
        }
        for (int i = 0; i < files.length; i++) {
            // A separate player is created for each file and prepared synchronously, only to read
            // its duration; it is released at the end of each pass.
            MediaPlayer mediaPlayer = new MediaPlayer();
            RecordBean bean = new RecordBean();
            try {
                mediaPlayer.setDataSource(files[i].getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The duration in milliseconds is cut to whole seconds by integer division, for
            // example 5800 ms becomes 5.
            int duration = mediaPlayer.getDuration() / 1000;
            // The name is cut before ".wav", so "hello.wav" gives "hello". For a name without
            // ".wav", indexOf returns -1 and substring throws.
            bean.setRecordName(files[i].getName().substring(0, files[i].getName().indexOf(".wav")));
            bean.setRecordPath(files[i].getAbsolutePath());
            bean.setRecordDuration(duration);
            list.add(bean);
            KLog.i(TAG, "录音文件名称：" + files[i].getName());
            KLog.i(TAG, "录音文件路径：" + files[i].getAbsolutePath());
            KLog.i(TAG, "录音文件时长: " + mediaPlayer.getDuration() / 1000);
            mediaPlayer.release();
        }
        return list;
    }


    private void findRecord() {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        findRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here means playback after returning to the screen builds a new player in
        // playPosition.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * This runs on the main thread. Because the subscription is sticky, an event posted before
     * registration is still delivered when this subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordRenameEvent event) {
        loadData();
    }

    /**
     * 触屏事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        KLog.i(TAG,"点击");

        return super.onTouchEvent(event);
    }
}
