/*
 * Runs a background greeting loop. On the first start it copies voice recordings and greeting
 * texts from the starting intent. One poll thread then asks the server for a user list every 15
 * seconds. For each user returned, a worker thread sends a random voice message and then a random
 * text, each tagged with JSON extras. A successful voice send is reported to the server, and each
 * confirmed report raises a counter that is posted on the event bus. Destroying the service
 * interrupts polling and resets the counter.
 */
package com.caltebex.sns.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.model.RecordBean;
import com.caltebex.sns.event.AutoChatEvent;
import com.caltebex.sns.utils.MD5Util;
import com.google.gson.JsonObject;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AutoChatService extends Service {
    private static final String TAG = "--AutoChatService";
    /**
     * Recordings to choose from. The list is filled once from the intent and reused by every later
     * round.
     */
    private List<RecordBean> beanList = new ArrayList<>();
    /**
     * Counts confirmed voice-send reports for this service instance. It is posted with each
     * AutoChatEvent and reset in onDestroy.
     */
    private int sendNumber = 0;
    private List<UserInfo> list;
    /**
     * Greeting texts. A text is sent only when this list is non-null and non-empty.
     */
    private ArrayList<String> sayHelloList;
    private int anHour = 0;
    private AlarmManager manager;
    private PendingIntent pi;
    /**
     * Makes the intent extras be read only on the first start. Later starts reuse the stored
     * lists.
     */
    private boolean isFirst = true;
    /**
     * The null check in onStartCommand keeps repeated starts from creating a second poll thread.
     */
    private Thread pollThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        KLog.i(TAG, "自动打招呼：打招呼");
        if (isFirst) {
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            List<RecordBean> list = null;
            try {
                // Unchecked cast. If the extra is missing, list stays null and get(0) throws. If
                // the extra is empty, get(0) throws but list keeps the empty value. Both
                // exceptions are caught, so start-up continues.
                list = (List<RecordBean>) intent.getSerializableExtra("recordList");
                KLog.i(TAG, "录音文件MD5：" + list.get(0).getRecordMd5());
            } catch (Exception e) {
                KLog.e(TAG, e);
            }
            // Copies only into an empty beanList, so recordings it already holds are not added
            // twice.
            if (list != null && beanList.size() <= 0) {
                beanList.addAll(list);
            }
            try {
                if (sayHelloList == null || sayHelloList.size() <= 0) {
                    sayHelloList = intent.getStringArrayListExtra("sayHelloList");
                }
            } catch (Exception e) {
                KLog.i(TAG, e.fillInStackTrace());
            }
            // Cleared even when reading the extras failed, so later starts never try to read them
            // again.
            isFirst = false;
        }

        if (pollThread == null) {
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // An interrupt that arrives during getUserList leaves the interrupt flag set.
                    // The next sleep then throws at once and the thread returns.
                    while (!Thread.currentThread().isInterrupted()) {
                        KLog.i(TAG, "后台执行任务");
                        // Each pass begins a new request whether or not the worker threads from
                        // earlier rounds have finished sending.
                        getUserList();
                        try {
                            Thread.sleep(15 * 1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            });
            pollThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取用户列表
     */
    private void getUserList() {
        // A new list is assigned on every poll. The success callback clears and refills whichever
        // list is current at that moment.
        list = new ArrayList<>();
        Call call = SnsRepository.getInstance().getAutoHelloService().userList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data) {
                KLog.i(TAG, "用户列表空：");
                list.clear();
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // A null or empty response leaves list empty, and nothing is sent this round.
                if (data != null && data.size() > 0) {
                    list.addAll(data);
                    // The worker thread walks a copy, so later changes to list do not change which
                    // users it greets.
                    final List<UserInfo> users = new ArrayList<>(data);
                    // Each user costs at least 2.5 s: 1.5 s after the voice message and 1 s after
                    // the text. So 10 users take at least 25 s, and rounds from consecutive polls
                    // can overlap.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < users.size(); i++) {
                                String userId = users.get(i).getUserId();
                                int uid = users.get(i).getId();
                                SnsRepository.getInstance().postLog("一键打招呼ID:" + userId + ",i:" + i);
                                Random random = new Random();
                                if (beanList.size() > 0) {
                                    // nextInt(size) picks an index from 0 to size-1. With 3
                                    // recordings, the index is 0, 1 or 2.
                                    int recordIndex = random.nextInt(beanList.size() - 0);
                                    // The stored path becomes a file URI and is sent with the
                                    // recording's stored duration.
                                    HQVoiceMessage message = HQVoiceMessage.obtain(Uri.parse("file://" + beanList.get(recordIndex).getRecordPath()), beanList.get(recordIndex).getRecordDuration());
                                    JsonObject object = new JsonObject();
                                    object.addProperty("action", "auto");
                                    // The extra marks the message as automatic and carries the
                                    // recording's MD5 as Sign.
                                    object.addProperty("Sign", beanList.get(recordIndex).getRecordMd5());
                                    message.setExtra(object.toString());
                                    Message rongMessage = Message.obtain(userId, conversationType, message);
                                    RongIMClient.getInstance().sendMediaMessage(rongMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {
                                        }

                                        @Override
                                        public void onSuccess(Message message) {
                                            // Only successful voice sends are reported. Text sends
                                            // and failed voice sends are not.
                                            pushSendSuccessUser(uid);//记录用户发送成功
                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                        }

                                        @Override
                                        public void onCanceled(Message message) {

                                        }

                                        @Override
                                        public void onProgress(Message message, int i) {

                                        }
                                    });
                                }
                                try {
                                    // This pause runs even when there was no recording to send.
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (sayHelloList != null && sayHelloList.size() > 0) {//发送文字消息
                                    // The text index is drawn separately from the recording index,
                                    // using the same Random.
                                    int textIndex = random.nextInt(sayHelloList.size() - 0);
                                    TextMessage textMessage = TextMessage.obtain(sayHelloList.get(textIndex));
                                    Message sendMessage = Message.obtain(userId, conversationType, textMessage);
                                    JsonObject object = new JsonObject();
                                    object.addProperty("action", "auto");
                                    // Here Sign is the MD5 of the chosen text, not of a file.
                                    object.addProperty("Sign", MD5Util.md5(sayHelloList.get(textIndex)));
                                    textMessage.setExtra(object.toString());
                                    RongIMClient.getInstance().sendMessage(sendMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // Error code 773 posts an event with count 0 and the flag set to true. Other codes
                // skip this step.
                if (errCode == 773) {
                    EventBus.getDefault().post(new AutoChatEvent(0, true));
                }
                // A toast appears for any non-empty message, including alongside code 773.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showLong(message);
                }
            }
        });
    }

    /**
     * 每一次发送消息 向后台推送用户成功发送消息
     *
     * @param uid 发送成功的用户id
     */
    private void pushSendSuccessUser(int uid) {
        Call call = SnsRepository.getInstance().getAutoHelloService().sendReport(uid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Incremented inside the callback, so the posted value counts confirmed reports.
                // For example, the third confirmed report posts 3.
                sendNumber++;
                EventBus.getDefault().post(new AutoChatEvent(sendNumber, false));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendNumber = 0;
        if (pollThread != null) {
            // Only polling stops here. Worker threads already started for a round are not
            // interrupted and continue through their users.
            pollThread.interrupt();
            pollThread = null;
        }
        if (manager != null && pi != null) {
            manager.cancel(pi);
        }
    }
}
