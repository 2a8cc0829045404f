/*
 * Runs an automatic greeting cycle: it fetches voice and text greeting templates from the server,
 * then a background loop repeatedly asks for a user list. For each user not yet greeted, a
 * separate sender thread sends a random voice message and then a random text message through
 * RongIMClient. A successful voice send records the user, reports it to the server and posts the
 * running total as an AutoChatEvent. The loop thread, sender thread, templates, greeted-user set
 * and counter are shared between callbacks and threads. startAutoHello must fill the templates
 * before doAutoHello sends anything, and stopAutoHello ends the loop.
 */
package com.caltebex.sns.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.data.http.model.UserInfo;
import com.caltebex.sns.data.model.RecordBean;
import com.caltebex.sns.event.AutoChatEvent;
import com.caltebex.sns.data.http.model.ApiBean;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class SnsAutoHelloService {
    static String TAG = "SNS---AutoHelloService";
    /**
     * Created lazily on the first getInstance call; every later call returns the same object.
     */
    private static SnsAutoHelloService INSTANCE = null;
    /**
     * Time in milliseconds of the last doAutoHello call that got past the three-second throttle.
     */
    private long lastTime = 0;

    public static SnsAutoHelloService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SnsAutoHelloService();
        }
        return INSTANCE;
    }

    private SnsAutoHelloService() {
    }

    /**
     * Does nothing while getQbtStatus() is 0. Otherwise it stops any running loop and waits one
     * second on the calling thread. Then it requests the templates, and the loop thread is only
     * created inside the success callback.
     */
    public synchronized void startAutoHello(Context context) {
        if (SnsRepository.getInstance().getQbtStatus() == 0) return;
        KLog.i(TAG, "开始打招呼,8888");
        // isStop is the inverse of isAutoStart, so this branch runs when the flag is still set
        // from an earlier start (or from its initial true value).
        if (!isStop()) {
            stopAutoHello();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Requests the greeting messages with a null first argument and status 1; both the voice
        // and text lists come from this one response.
        Call<ApiBean<HelloMessageVo>> call = SnsRepository.getInstance().getAutoHelloService().getHelloMessagesByStatus(null, 1);
        SnsRepository.getInstance().execute(call, new HttpCallBack<HelloMessageVo>() {
            @Override
            public void onSuccess(HelloMessageVo data) {
                Log.d(TAG, "onSuccess: data:" + (data != null ? data.toJSON() : null));
                if (data != null ) {
                    voiceContents = data.getVoiceMessages();
                    textContents = data.getTextMessages();

                    // Both lists must be non-empty; otherwise it returns without starting a loop,
                    // showing a toast or posting any event.
                    if (voiceContents == null || textContents == null || voiceContents.size() <= 0 || textContents.size() <= 0) {
                        return;
                    }
                    KLog.i(TAG, "开始打招呼,00000=" + Thread.currentThread().getName());
                    // Set before the thread is created so that the loop condition holds on its
                    // first check.
                    isAutoStart = true;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The loop keeps going only while the flag is set and this thread is
                            // still the one stored in thread. stopAutoHello nulls that field, and
                            // a later start replaces it, so an older loop exits at its next check
                            // even if the flag is true again.
                            while (isAutoStart && thread == Thread.currentThread()) {

                                KLog.i(TAG, "开始打招呼,thread=" + Thread.currentThread().getName());
                                doAutoHello(context);

                                try {
                                    // The interval is in seconds: a value of 20 sleeps 20000 ms,
                                    // while null, 0 or a negative value falls back to a 30 second
                                    // sleep.
                                    Integer interval = SnsApplication.sysOption.getAutoHelloInterval();
                                    if(interval == null || interval <= 0) {
                                        Thread.sleep(30000);
                                        continue;
                                    }
                                    Thread.sleep(interval * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            KLog.i(TAG, "结束打招呼,thread=" + Thread.currentThread().getName());
                        }
                    };
                    // The field must be assigned before start(); otherwise the new thread's first
                    // check of thread == currentThread would fail and the loop would end at once.
                    thread = new Thread(runnable);
                    thread.start();

                } else {

                    // A null payload ends greeting: it shows a toast, resets state and posts
                    // AutoChatEvent(0, true) so listeners know greeting stopped.
                    ToastUtils.showLong("获取打招呼语和打招呼语音失败");
                    stopAutoHello();
                    // 发送事件 停止打招呼
                    EventBus.getDefault().post(new AutoChatEvent(0, true));
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // A request failure follows the same stop path, showing the server's message.
                ToastUtils.showLong(message);
                stopAutoHello();
                // 发送事件 停止打招呼
                EventBus.getDefault().post(new AutoChatEvent(0, true));
            }
        });

    }

    /**
     * Volatile so that the loop thread sees another thread null or replace it.
     */
    volatile Thread thread;

    /**
     * Only one sender thread works through a user list at a time.
     */
    private volatile Thread senderThread;

    /**
     * Both template lists are replaced on each successful start and read by the sender thread
     * between its sends.
     */
    List<HelloMessageVo.MessageContent> voiceContents;
    List<HelloMessageVo.MessageContent> textContents;

    /**
     * Resets the success counter to 0 and interrupts the loop thread. A sender thread that has
     * already started keeps working through its current list.
     */
    public void stopAutoHello() {

        sendSuccessCount = 0;
        if (thread != null) {
            KLog.i(TAG, "停止打招呼" + thread.getName());
            try {
                thread.interrupt();
            } catch (Exception ex) {
                KLog.e(TAG,ex);
            }
            thread = null;
        }
        isAutoStart = false;
    }

    public boolean isStop() {
        return !isAutoStart;
    }

    /**
     * Ids of users already greeted. It is synchronized because IM callbacks add to it while the
     * sender thread reads it. Nothing in this class removes entries, so a user is skipped for the
     * life of the process once added.
     */
    Set<Integer> userSet = Collections.synchronizedSet(new HashSet<Integer>());

    private List<RecordBean> getHelloRecordList() {
        return null;
    }

    private List<String> getHelloTxtList() {
        return null;
    }

    // 三秒内只允许一次打招呼
    public synchronized void doAutoHello(Context context) {
        // The timestamp is updated before the template checks, so a call that then returns for
        // empty templates still uses up the window. With lastTime 10000, a call at 12500 returns,
        // and one at 13000 proceeds.
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime < 3000) {
            return;
        }
        lastTime = curTime;

        if (voiceContents == null || voiceContents.size() == 0) {
            KLog.i(TAG, "录音为空");
            return;
        }
        if (textContents == null || textContents.size() == 0) {
            KLog.i(TAG, "打招呼语为空");
            return;
        }
        // Filled in the success callback and read by the sender lambda, which captures it.
        List<UserInfo> list = new ArrayList<>();
        // Asks for the users to greet, passing the current time as the argument.
        Call<ApiBean<List<UserInfo>>> users = SnsRepository.getInstance().getAutoHelloService().userList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(users, new HttpCallBack<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data) {
                KLog.i(TAG, Thread.currentThread().getName() + ",用户列表：" + (data != null ? data.size() : 0));
                list.clear();
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                if (data != null && data.size() > 0) {
                    list.addAll(data);

                    // 依次向用户发送打招呼消息
                    if (senderThread != null && senderThread.isAlive()) {
                        return;
                    }
                    senderThread = new Thread(() -> {
                        // A snapshot of the logged-in account id, compared again before each user
                        // and before each send, so that switching accounts aborts the batch.
                        final int tmpID = SnsRepository.getInstance().getId();
                        for (int i = 0; i < list.size(); i++) {

                            if (tmpID != SnsRepository.getInstance().getId()) {
                                // 用户ID已变化，停止发送
                                return;
                            }

                            String userID = list.get(i).getUserId();

                            int uid = list.get(i).getId();
                            // 已发送过的用户不再发送
                            if (userSet.contains(uid)) {
                                KLog.w(TAG, uid + "重复发送");
                                continue;
                            }

                            // Templates can change under a restart; if either list is empty, the
                            // rest of the batch is abandoned.
                            if (textContents.size() == 0 || voiceContents.size() == 0) {
                                KLog.w("TAG", "textContents=" + textContents.size() + ",voiceContents=" + voiceContents.size());
                                return;
                            }

                            SnsRepository.getInstance().postLog("一键打招呼ID:" + userID + ",i:" + i);

                            // 发送语音
                            // 随机选取一条语音消息
                            HelloMessageVo.MessageContent voiceMc;
                            Random random = new Random();
                            // nextInt(size) returns 0 to size-1; with 3 voice templates the index
                            // is 0, 1 or 2.
                            int voiceIndex = random.nextInt(voiceContents.size() - 0);
                            voiceMc = voiceContents.get(voiceIndex);
                            Log.d(TAG, "run: voiceMc : " + (voiceMc != null ? voiceMc.toJSON() : null));
                            // A template without a URL ends the whole batch (return), not just
                            // this user.
                            if (voiceMc == null || voiceMc.getVoiceUrl() == null || TextUtils.isEmpty(voiceMc.getVoiceUrl())) {
                                return;
                            }

                            Uri AudioUri = Uri.parse(voiceMc.getVoiceUrl());

                            // The same URI is used as the voice source, file URL and media URL,
                            // with the template's recorded duration.
                            HQVoiceMessage voiceMessage = HQVoiceMessage.obtain(AudioUri, voiceMc.getRecordDuration());
                            voiceMessage.setFileUrl(AudioUri);
                            voiceMessage.setMediaUrl(AudioUri);
                            Log.d(TAG, "run - > FileUrl:" + voiceMessage.getFileUrl() + ",MediaUrl:" + voiceMessage.getMediaUrl());

                            // The extra JSON, {"action":"auto","Sign":<md5>}, tags the message as
                            // automatic and carries the template's md5.
                            JsonObject voiceExtra = new JsonObject();
                            voiceExtra.addProperty("action", "auto");
                            voiceExtra.addProperty("Sign", voiceMc.getMd5());

                            voiceMessage.setExtra(voiceExtra.toString());

                            Message voiceRongMessage = Message.obtain(userID, type, voiceMessage);

                            if (tmpID != SnsRepository.getInstance().getId()) {
                                // 用户ID已变化，停止发送
                                return;
                            }

                            // Sending is asynchronous and the loop does not wait for the result.
                            // Only onSuccess acts, and onError just logs.
                            RongIMClient.getInstance().sendMediaMessage(voiceRongMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                @Override
                                public void onProgress(Message message, int i) {

                                }

                                @Override
                                public void onCanceled(Message message) {

                                }

                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    // A successful voice send is what marks a user as greeted and
                                    // triggers the server report and the counter increment.
                                    userSet.add(uid);
                                    pushSendSuccessUser(uid);
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    Log.d(TAG, "onError: message:"+message+",errorCode:"+errorCode.getMessage());
                                }

                            });
                            //发送文本
                            try {
                                // nextInt(8) gives 0 to 7, so the pause is 2 to 9 seconds; a draw
                                // of 5 sleeps 7000 ms.
                                Thread.sleep((new Random().nextInt(8)+2)*1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Reuses this user's Random to pick a text template independently of
                            // the voice index.
                            int textIndex = random.nextInt(textContents.size() - 0);
                            HelloMessageVo.MessageContent mc = textContents.get(textIndex);
                            TextMessage textMessage = TextMessage.obtain(mc.getContent() + "");
                            Message textRongMessage = Message.obtain(userID, type, textMessage);

                            JsonObject textExtra = new JsonObject();
                            textExtra.addProperty("action", "auto");
                            textExtra.addProperty("Sign", mc.getMd5());

                            textMessage.setExtra(textExtra.toString());

                            if (tmpID != SnsRepository.getInstance().getId()) {
                                // 用户ID已变化，停止发送
                                return;
                            }

                            // A successful text send only adds the user to userSet; it is not
                            // reported or counted.
                            RongIMClient.getInstance().sendMessage(textRongMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    //发送消息成功
                                    userSet.add(uid);
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                }
                            });


                            try {
                                // One second pause before the next user in the list.
                                Thread.sleep(1000); // 等候1一个后续操作
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    senderThread.start();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // Error 773 also posts the stop event; 666 is silent; any other non-empty message
                // is shown as a toast.
                if (errCode == 773) {
                    //发送事件 停止打招呼
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AutoChatEvent(0, true));
                }
                if (errCode == 666) return;
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showLong(message);
            }
        });
    }

    /**
     * Counts users whose report the server accepted. It is reset by stopAutoHello and
     * setSendSuccessCount.
     */
    private int sendSuccessCount = 0;

    /**
     * 发送成功后将用户ID回传给服务器
     *
     * @param uid 用户ID
     */
    final void pushSendSuccessUser(int uid) {
        Log.d(TAG, "pushSendSuccessUser: uid = " + uid);
        // Reports the user id to the server. Only the success path is handled, through
        // HttpSuccessCallBack.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().sendReport(uid);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                // The event carries the running total with false, unlike the stop paths, which
                // post (0, true).
                sendSuccessCount++;
                Log.d(TAG, "onSuccess: sendSuccessCount = " + sendSuccessCount);
                // 发送事件告知页面
                org.greenrobot.eventbus.EventBus.getDefault().post(new AutoChatEvent(sendSuccessCount, false));
            }
        });
    }


    public int getSendSuccessCount() {
        return sendSuccessCount;
    }

    /**
     * Lets callers reset or restore the count without stopping the loop.
     */
    public void setSendSuccessCount(int sendSuccessCount) {
        this.sendSuccessCount = sendSuccessCount;
    }

    /**
     * 是否允许打招呼
     */
    private boolean isAutoStart = true;

}
