/*
 * Shows pop-up cards drawn over other apps through the WindowManager for private messages, group
 * messages, incoming calls and random-chat invitations, and can also post a status-bar
 * notification. One shared instance holds at most one pop-up view: each show method removes the
 * current view before inflating and adding a new one. init must run before any show method,
 * because it sets the context and the window layout parameters. A Handler removes the view when it
 * gets one of two message codes. While a call-style pop-up is up, isCallIn blocks message pop-ups
 * until a call-coded message clears it.
 */
package com.caltebex.sns.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.event.SuiLiaoInviEvent;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.SnsCallKit.RtcCallActivity;
import com.caltebex.sns.ui.utils.GlideUtils;

import io.rong.callkit.model.HangUpEvent;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MyNotification {
    public static final String TAG = "SNS---MyNotification";
    public static final int MESSAGE_IN_MESG = 10; //消息来代码
    public static final int MESSAGE_IN_CALL = 20; //语音来电代码

    /**
     * Created on the first getInstance call; context, wm and params stay null until init runs.
     */
    private static MyNotification mInstance;
    private Context context;//上下文，用来写布局文件等的使用的
    private WindowManager wm;//用来调布局的宽高等信息的
    private WindowManager.LayoutParams params;// 用来得到消息弹出框的信息
    private View view;//用来引入布局的一个引用

    /**
     * Touch coordinates shared by the swipe listener installed on every pop-up card; only the
     * vertical pair decides whether a swipe dismisses the card.
     */
    private int startX, startY, endX, endY;
    public Bitmap bitmap;
    /**
     * Set true by showCall and showSuiLiao; while it is true, show and showFamilyMessage return at
     * once and the handler ignores MESSAGE_IN_MESG.
     */
    private boolean isCallIn = false;//是否正在显示来电弹窗
    public static MyNotification getInstance() {
        if (mInstance == null) {
            mInstance = new MyNotification();
        }
        return mInstance;
    }

    public void init(Context context) {
        this.context = context;
        initWindowManager();
    }

    /**
     * Builds the one set of window parameters that every pop-up reuses in addView.
     */
    private void initWindowManager() {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Greater than N_MR1 (API 25) means API 26 and later, where only the overlay window type
        // may be added by apps.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            /**
             * 安卓8.0必备方法（需要开启悬浮窗权限）
             */
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.TRANSPARENT;//透明方式
        // Not focusable, so key input keeps going to the window underneath while taps on the card
        // still reach it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Values are raw pixels, not dp: on a 1080 px wide display the card is 1060 px wide and
        // sits 50 px below the top edge.
        int width = wm.getDefaultDisplay().getWidth();
        params.y = 50;
        params.width = width - 20;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP; //顶点的位置
    }

    /**
     * Return value of the card's touch listener; true after a swipe so that the move event is
     * consumed.
     */
    private boolean isOnclick = false;
    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that first calls
     * getInstance, and all view removal runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_IN_MESG:
                    // Returning true here leaves the call pop-up on screen when a stale or late
                    // message timer fires.
                    if (isCallIn) { //是语音来电就不接受这个事件
                        return true;
                    }
                    break;
                case MESSAGE_IN_CALL:
                    // A call-coded message always ends the call state before removing the view;
                    // codes other than the two known ones also fall through to removal.
                    isCallIn = false;
                    break;
            }
            try {
                if (view != null) {
                    // Removing immediately, rather than through a layout pass, lets a new view be
                    // added right after in the same call.
                    wm.removeViewImmediate(view);
                    view = null;
                }
            } catch (Exception exception) {
                // removeViewImmediate throws if the view is no longer attached to the window
                // manager; that failure is only logged.
                KLog.i(TAG, exception);
            }
            return false;
        }
    });

    /**
     * 显示私聊消息弹窗
     */
    public void show(String nickName, String headImgUrl, String content, final String userId) {
        KLog.i(TAG, "show,nickName=" + nickName + ",headImgUrl=" + headImgUrl + ",content=" + content + ",isCallIn=" + isCallIn);
        // A call pop-up has priority, so this message is dropped rather than queued.
        if (isCallIn) { //是语音来电就不接受这个事件
            return;
        }
        // canDrawOverlays exists from API 23 (M); without the overlay grant the window manager
        // refuses addView, so the method returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(context)) {
            KLog.i(TAG, "show,nickName=" + nickName + ",version=" + Build.VERSION.SDK_INT
                    + ",canDrawOverlays=" + Settings.canDrawOverlays(context));
            return;
        }
        // Keeps the one-pop-up rule: any card still on screen is replaced by the new one.
        if (view != null) {
            wm.removeViewImmediate(view);
            view = null;
        }
        // Inflated with a null parent, so the layout's root parameters are dropped and the shared
        // window params apply instead.
        view = LayoutInflater.from(context).inflate(R.layout.layout_push_toast, null);
        ConstraintLayout cl_Content = view.findViewById(R.id.cl_Content);
        CardView cv_cardView = view.findViewById(R.id.cv_cardView);

        ConstraintLayout cl_intent = view.findViewById(R.id.cl_intent);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        ImageView iv_user_head = view.findViewById(R.id.iv_user_head);

        // The card slides down from 100 dp above its resting place over 200 ms; with a density of
        // 3 it starts 300 px higher. fillAfter keeps the card at its end position.
        TranslateAnimation ta = new TranslateAnimation(0, 0, -dip2px(context, 100), 0);
        ta.setDuration(200);
        ta.setFillAfter(true);
        cv_cardView.startAnimation(ta);
        tv_title.setText(nickName);
        tv_content.setText(content);

        GlideUtils.loadRoundedCorner(context, headImgUrl, iv_user_head);
        // Adds swipe-to-dismiss to the card.
        outAnimation(cv_cardView);
        cv_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens the private conversation with the sender and removes the card at once; the
                // pending 3.5 s timer later finds view null and does nothing.
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, userId, nickName);
                wm.removeViewImmediate(view);
                view = null;
            }
        });

        wm.addView(view, params);
        // Clears any earlier timer so that the new card gets its full 3.5 s and is not removed
        // early by the previous card's timer.
        handler.removeMessages(MESSAGE_IN_MESG);
        handler.sendEmptyMessageDelayed(MESSAGE_IN_MESG, 3500);
    }

    /**
     * 添加家族消息显示数据
     */
    public void showFamilyMessage(String nickName, String headImgUrl, String content,final String groupId,final String fid) {
        // Same flow as show; only the tap target differs, opening a group conversation.
        KLog.i(TAG, "show,nickName=" + nickName + ",headImgUrl=" + headImgUrl + ",content=" + content + ",isCallIn=" + isCallIn);
        if (isCallIn) { //是语音来电就不接受这个事件
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(context)) {
            KLog.i(TAG, "show,nickName=" + nickName + ",version=" + Build.VERSION.SDK_INT
                    + ",canDrawOverlays=" + Settings.canDrawOverlays(context));
            return;
        }
        if (view != null) {
            wm.removeViewImmediate(view);
            view = null;
        }
        view = LayoutInflater.from(context).inflate(R.layout.layout_push_toast, null);
        ConstraintLayout cl_Content = view.findViewById(R.id.cl_Content);
        CardView cv_cardView = view.findViewById(R.id.cv_cardView);

        ConstraintLayout cl_intent = view.findViewById(R.id.cl_intent);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        ImageView iv_user_head = view.findViewById(R.id.iv_user_head);

        TranslateAnimation ta = new TranslateAnimation(0, 0, -dip2px(context, 100), 0);
        ta.setDuration(200);
        ta.setFillAfter(true);
        cv_cardView.startAnimation(ta);
        tv_title.setText(nickName);
        tv_content.setText(content);

        GlideUtils.loadRoundedCorner(context, headImgUrl, iv_user_head);
        outAnimation(cv_cardView);
        cv_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens the group conversation identified by groupId, passing fid and the sender
                // name along.
                RongIM.getInstance().startConversationGroup(context, Conversation.ConversationType.GROUP, groupId, fid,nickName);
                wm.removeViewImmediate(view);
                view = null;
            }
        });

        wm.addView(view, params);
        handler.removeMessages(MESSAGE_IN_MESG);
        handler.sendEmptyMessageDelayed(MESSAGE_IN_MESG, 3500);
    }

    /**
     * 添加语音来电显示数据
     */
    public void showCall(String nickName, String headImgUrl, final RongCallSession callSession) {
        KLog.i(TAG, "showCall,nickName=" + nickName + ",headImgUrl=" + headImgUrl);
        // The flag is raised before the permission check and the timers are cleared, so no pending
        // message timer can remove the call card.
        isCallIn = true;
        handler.removeMessages(MESSAGE_IN_MESG);
        handler.removeMessages(MESSAGE_IN_CALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(context)) {
            // Lowered again on failure, so message pop-ups are not blocked when no call card was
            // shown.
            isCallIn = false;
            return;
        }
        if (view != null) {
            wm.removeViewImmediate(view);
            view = null;
        }
        view = LayoutInflater.from(context).inflate(R.layout.layout_call_push_toast, null);
        CardView cv_cardView = view.findViewById(R.id.cv_cardView);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        ImageView iv_user_head = view.findViewById(R.id.iv_user_head);

        ImageView iv_hang_up = view.findViewById(R.id.iv_hang_up); //挂断
        ImageView iv_answer = view.findViewById(R.id.iv_answer);  //接听
        tv_title.setText(nickName);
        // The media type is chosen by its string name: only "VIDEO" gets the video wording, and
        // any other type gets the voice wording.
        String mediaType = callSession.getMediaType().toString();
        if (mediaType.equals("VIDEO")) {
            tv_content.setText("邀请您视频通话");
        } else {
            tv_content.setText("邀请您语音通话");
        }
        GlideUtils.loadRoundedCorner(context, headImgUrl, iv_user_head);
        TranslateAnimation ta = new TranslateAnimation(0, 0, -dip2px(context, 120), 0);
        ta.setDuration(200);
        ta.setFillAfter(true);
        cv_cardView.startAnimation(ta);
        outAnimation(cv_cardView);

        // Hangs up by call id, then sends the call code so that the handler removes the card on
        // its own thread.
        iv_hang_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                RongCallClient.getInstance().hangUpCall(callSession.getCallId());
                isCallIn = false;
                ToastUtils.showLong("已挂断");
                handler.sendEmptyMessage(MESSAGE_IN_CALL);
            }
        });
        iv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // NEW_TASK is needed because the stored context may not be an Activity. The card
                // itself is removed through the handler.
                isCallIn = false;
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                handler.sendEmptyMessage(MESSAGE_IN_CALL);
            }
        });

        // No auto-dismiss timer is set. The card stays until a button is tapped, it is swiped
        // away, dismiss is called or a hang-up event arrives.
        wm.addView(view, params);
    }


    /**
     * 显示随聊邀请弹窗
     */
    public void showSuiLiao(final SuiLiaoInviEvent event) {
        // Uses the call layout and call state, so an invitation blocks message pop-ups in the same
        // way as an incoming call.
        KLog.i(TAG, "随聊RoomID：" + event.getRoomId());
        isCallIn = true;
        handler.removeMessages(MESSAGE_IN_MESG);
        handler.removeMessages(MESSAGE_IN_CALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(context)) {
            isCallIn = false;
            return;
        }
        if (view != null) {
            wm.removeViewImmediate(view);
            view = null;
        }
        view = LayoutInflater.from(context).inflate(R.layout.layout_call_push_toast, null);
        CardView cv_cardView = view.findViewById(R.id.cv_cardView);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        ImageView iv_user_head = view.findViewById(R.id.iv_user_head);

        ImageView iv_hang_up = view.findViewById(R.id.iv_hang_up); //挂断
        ImageView iv_answer = view.findViewById(R.id.iv_answer);  //接听
        tv_title.setText(event.getNickName());

        tv_content.setText("——来自随聊邀请");
        GlideUtils.loadRoundedCorner(context, event.getHeadImgUrl(), iv_user_head);
        TranslateAnimation ta = new TranslateAnimation(0, 0, -dip2px(context, 120), 0);
        ta.setDuration(200);
        ta.setFillAfter(true);
        cv_cardView.startAnimation(ta);
        outAnimation(cv_cardView);

        iv_hang_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Sends the refusal for this room with 0 as its second argument. The card is
                // removed at once by the call code, and dismiss runs again only if the request
                // succeeds.
                Call call = SnsRepository.getInstance().getCallService().suiliao_refuse(event.getRoomId(), 0);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        dismiss();
                    }
                });
                handler.sendEmptyMessage(MESSAGE_IN_CALL);
            }
        });
        iv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Answering hands the room id and nickname to the call screen under the keys
                // "room_id" and "nickName".
                Intent intent = new Intent(context, RtcCallActivity.class);
                intent.putExtra("room_id", event.getRoomId());
                intent.putExtra("nickName", event.getNickName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                handler.sendEmptyMessage(MESSAGE_IN_CALL);
            }
        });
        wm.addView(view, params);
        /**
         * 10秒后自动取消
         */
        handler.sendEmptyMessageDelayed(MESSAGE_IN_CALL, 10000);
    }

    /**
     * Picks the code the handler will act on. While a call card is up, a message code would be
     * ignored, so the flag is cleared and the call code is sent instead. It is safe to call from
     * any thread, since it only posts to the handler.
     */
    public void dismiss() {
        if (isCallIn) {
            isCallIn = false;
            handler.sendEmptyMessage(MESSAGE_IN_CALL);
        } else {
            handler.sendEmptyMessage(MESSAGE_IN_MESG);
        }
    }

    /**
     * 给状态栏发送通知
     */
    public void showNotification(String nickName, String headImgUrl, String content, String userId) {
        //先获取bitmap,进行布局
        Bitmap bitmap = returnBitMap(headImgUrl);

        //设置点击意图
        Intent intent = new Intent(this.context, MainActivity.class);
        // The avatar was fetched just above by returnBitMap, which blocks the calling thread until
        // its download thread finishes. These extras travel on the intent that MainActivity
        // receives when the notification is tapped.
        intent.putExtra("intent", true);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);

        //设置通知管理者
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating the "default" channel on every call is allowed, and
        // an existing channel with that id is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //必要:创建一个通知渠道,必须创建
            NotificationChannel channel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        //设置PendingIntent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The back stack comes from MainActivity's declared parent. Request code 0 with
        // FLAG_UPDATE_CURRENT makes each new notification overwrite the extras of the previous
        // PendingIntent, and the fixed notification id 1 replaces the earlier notification.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        //设置布局
        RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.layout_push_notification);
        layout.setTextViewText(R.id.tv_title, nickName);
        layout.setTextViewText(R.id.tv_content, content); //设置了什么 就会显示什么
        // The bitmap is null when the download or decoding failed.
        layout.setImageViewBitmap(R.id.iv_user_head, bitmap);  //设置头像
        //通过builder建造notification
        Notification notification = new NotificationCompat.Builder(this.context, "default")
                .setSmallIcon(R.mipmap.ic_launcher)//设置图标
                .setContent(layout)//设置自定义的布局文件
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())//设置通知显示的时间
                .setContentIntent(pendingIntent)//设置点击通知的Intent(PendingIntent型)
                .build();
        //最后在设置，并显示通知
        manager.notify(1, notification);
    }

    /**
     * 把网络图片转换成bitmap（在后台线程加载，等它加载完再返回；加载失败时返回null）
     */
    public Bitmap returnBitMap(final String url) {
        // The shared field is reset first, so a failed load returns null rather than the previous
        // avatar.
        bitmap = null;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed URL ends the loader with bitmap still null.
                    return;
                }
                try {

                    HttpURLConnection conn = null;
                    conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = null;
                    is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which also makes this
                    // method return null.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        loader.start();
        try {
            // join waits for the loader and makes its write to bitmap visible here. If the wait is
            // interrupted, the interrupt flag is restored and whatever bitmap holds at that moment
            // is returned, possibly null.
            loader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmap;
    }


    /**
     * 挂断订阅
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(HangUpEvent event) {
        // Delivered on a background thread and, being sticky, also for a hang-up event posted
        // before registration. Posting the call code moves the removal onto the handler's thread
        // and clears isCallIn.
        Message message = new Message();
        message.what = MESSAGE_IN_CALL;
        handler.sendMessage(message);
        ToastUtils.showLong("对方已挂断");
    }


    /**
     * 通知的出去的动画
     */
    private void outAnimation(CardView cv_cardView) {
        // Down records the start point. A move more than 5 px vertically from it, in raw pixels,
        // slides the card up 130 dp over 200 ms. A helper thread then waits those 200 ms before
        // calling dismiss, so the animation finishes before the view is removed.
        cv_cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) motionEvent.getX();
                        startY = (int) motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        endX = (int) motionEvent.getX();
                        endY = (int) motionEvent.getY();
                        if (Math.abs(endY - startY) > 5) { //纵向滑动超过阈值则收起
                            TranslateAnimation transaaleAnimation = new TranslateAnimation(0, 0, 0, - dip2px(context, 130));
                            transaaleAnimation.setDuration(200);
                            transaaleAnimation.setFillAfter(true);
                            cv_cardView.startAnimation(transaaleAnimation);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(200);
                                        dismiss();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            isOnclick = true;
                        } else {
                            isOnclick = false;
                        }
                        break;
                }
                // True consumes a swipe move. False lets a plain tap go on to the card's click
                // listener.
                return isOnclick;
            }
        });
    }


    /**
     * 不同分辨率级别转换(不同屏幕)
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 so that the int cast rounds to the nearest
        // pixel: 100 dp at density 2.625 gives 262.5 + 0.5, which becomes 263.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
