/*
 * Builds a debug screen whose buttons each try one app feature on its own, with fixed sample data.
 * The features are dialogs, activities, the background service, calls, notifications, web pages,
 * customer service and a server switch. onCreate wires every listener, and each click handler
 * first passes the clicked view to Tracker.onClick. Identity verification is a chain:
 * AliAuthentication asks the backend for a certify id and URL, verify hands them to the
 * verification SDK and sets waitForResult on status 9001, and queryCertifyResult, reached through
 * onNewIntent, clears the flag when the usercertify3 return link arrives. onActivityResult shows a
 * picked picture, sending an uncut one to Crop first.
 */
package com.caltebex.sns.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.AliPayInfo;
import com.caltebex.sns.data.http.model.CMDUserChatUpMessageEvent;
import com.caltebex.sns.data.http.service.PayService;
import com.caltebex.sns.data.utils.RetrofitClient;
import com.caltebex.sns.event.AppUpgradeEvent;
import com.caltebex.sns.im.message.FamilyInvitationMessage;
import com.caltebex.sns.push.MyNotification;
import com.caltebex.sns.service.SnsService;
import com.caltebex.sns.ui.SnsCallKit.CallActivity;
import com.caltebex.sns.ui.SnsCallKit.RtcCallActivity;
import com.caltebex.sns.ui.SnsCallKitQn.QnCallActivity;
import com.caltebex.sns.ui.home.NewRecommendAnchorDialog;
import com.caltebex.sns.ui.init.CompletionActivity;
import com.caltebex.sns.ui.init.InitCertificationActivity;
import com.caltebex.sns.ui.me.record.MyRecordActivity;
import com.caltebex.sns.ui.me.task.TaskCenterActivity;
import com.caltebex.sns.ui.message.NewGoOnlineActivity;
import com.caltebex.sns.ui.recharge.ShowNoSuchMoneyFragment;
import com.caltebex.sns.ui.task.View.dialog.AppUpgradeDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.sns.ui.task.View.dialog.LoadingDialog;
import com.caltebex.sns.ui.task.View.dialog.TopUpDiscountDialog;
import com.caltebex.sns.ui.task.View.dialog.UpdateAppDialog;
import com.caltebex.sns.ui.task.View.dialog.UpgradeProgressDialog;
import com.caltebex.sns.ui.task.View.dialog.XiaoMiDialog;
import com.caltebex.sns.ui.task.View.dialog.task.TaskSignDayDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.soundcloud.android.crop.Crop;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.wildma.pictureselector.PictureBean;

import io.rong.callkit.RongCallAction;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class TestActivity extends BaseActivity {
    private final String TAG = "SNS--TestActivity";

    /**
     * Share scene values for shareImgWX and shareTextWX: the type argument is copied straight into
     * req.scene, so these are the two values a caller passes.
     */
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;
    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;
    /**
     * Receives the picked or cropped picture in onActivityResult.
     */
    private ImageView iv_imageView;

    /**
     * Read once in onCreate from the verification SDK and reused both for the backend init request
     * and for the parameters that verify sends.
     */
    private String bizCode;
    /**
     * certifyId and certifyUrl stay null until the backend reply in AliAuthentication fills them,
     * and verify reads them only after that.
     */
    private String certifyId;
    private String certifyUrl;
    /**
     * Set true when the SDK answers with status 9001 and set back to false when the matching
     * usercertify3 link reaches queryCertifyResult.
     */
    private boolean waitForResult = false;

    /**
     * Ring of base URLs for the server button: order decides which one comes next, and the last
     * wraps around to the first.
     */
    String[] serverUrls = {
            "http://app-backup.example/",
            "http://app.example/"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initTitle("测试");
        // Fetched before any click because the verification button passes it straight into
        // AliAuthentication.
        bizCode = ServiceFactory.build().getBizCode(this);
        // Shows the repository's stored beauty and video values each time the screen opens.
        ToastUtils.showShort("美颜："+SnsRepository.getInstance().getBeauty()+"视频："+SnsRepository.getInstance().getVideo());
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Final so the server-switch handler can rewrite it later; it starts with the current
        // RetrofitClient.baseUrl.
        final TextView tv = (TextView) findViewById(R.id.textView);
        tv.setText("server=" + RetrofitClient.baseUrl);
        Button testBtn1 = (Button) findViewById(R.id.test_btn1);
        testBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The dialog is shown first and its button texts are set afterwards, in that
                // order.
                CommitDialog networkErrorDialog = new CommitDialog(TestActivity.this, "你好", "内容");
                networkErrorDialog.show();
                networkErrorDialog.setCommitText("你好");
                networkErrorDialog.setCancelText("取消");
            }
        });
        findViewById(R.id.btn_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(TestActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", "https://cdn.app.example/demo.html");
                intent.putExtra("EXTRA_TITLE", "标题22");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_webview2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The bound is inclusive, so this inserts 20001 incoming-call records (i from 0 to
                // 20000). Each gets room id "roomId" plus i, the same fixed peer id and the value
                // 1, which fills the call-log table.
                for (int i = 0; i <= 20000; i++) {
                    SnsRepository.getInstance().getDbCallLogService().newCallIn("roomId" + i, "77ed4c33bc77af45bccba4693f0b535b", 1);
                }

            }
        });
        findViewById(R.id.btn_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                //第几位
                int j=0;
                // Finds the index of the current base URL. If none matches, j stays 0, so the next
                // pick is index 1.
                for (int i=0;i<serverUrls.length;i++){
                    if (RetrofitClient.baseUrl.equals(serverUrls[i])){
                        j=i;
                    }
                }

                // Example: with the current URL at index 1 of 2, (1+1)%2 = 0 selects the first
                // URL; from index 0 it moves to index 1.
                j=(j+1)%serverUrls.length;
                String serverUrl = serverUrls[j];
                // The new URL goes to SnsRepository.init before the label and toast are updated,
                // so the label shows the URL just passed in.
                SnsRepository.init(serverUrl);
                tv.setText("server=" + serverUrl);
                ToastUtils.showShort("切换成功");
            }
        });
        findViewById(R.id.btn_new_go_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(TestActivity.this, NewGoOnlineActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_startpage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent();
                // Started with the application context as the source context rather than this
                // activity.
                intent.setClass(getApplicationContext(), StartPageActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_show_recommend_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // An empty event is passed, so the dialog opens with whatever defaults the event's
                // fields hold.
                NewRecommendAnchorDialog newRecommendAnchorDialog = new NewRecommendAnchorDialog(TestActivity.this, new CMDUserChatUpMessageEvent());
                newRecommendAnchorDialog.show();


            }

        });
        findViewById(R.id.btn_task_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                startActivity(new Intent(TestActivity.this, TaskCenterActivity.class));
            }

        });
        findViewById(R.id.btn_service1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                ToastUtils.showLong("btn_service1 click");
                Intent intent = new Intent(TestActivity.this, SnsService.class);

                // From Android O (API 26) a service started from the background must use
                // startForegroundService, and the service then has to call startForeground
                // promptly or the system stops it. Older versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        });

        findViewById(R.id.btn_service2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                ToastUtils.showLong("btn_service2 click");
                Intent intent = new Intent(TestActivity.this, SnsService.class);
                // Stops the same SnsService that btn_service1 starts; an explicit intent to the
                // same class identifies it.
                stopService(intent);
            }
        });
        findViewById(R.id.btn_showCommentLabel).setOnClickListener(view -> {
            Tracker.onClick(view);
            new XiaoMiDialog(this).show();
        });
        findViewById(R.id.btn_completion).setOnClickListener(view -> {
            Tracker.onClick(view);
            startActivity(new Intent(this, CompletionActivity.class));
        });

        findViewById(R.id.btn_sign_day).setOnClickListener(view -> {
            Tracker.onClick(view);
            TaskSignDayDialog taskSignDayDialog = new TaskSignDayDialog();
            // The sign-in dialog is built, then attached and shown through BottomDialog with this
            // activity.
            taskSignDayDialog.BottomDialog(this);
        });

        findViewById(R.id.btn_process_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);

                // Logs the value 0 under this screen's tag when the upgrade demo is opened.
                KLog.i(TAG, 0);

                UpdateAppDialog updateAppDialog = new UpdateAppDialog(TestActivity.this, "v1.3.0", "是否升级至新版本");
                updateAppDialog.show();
                // The prompt is marked not closable, and its cancel button is labelled as exiting
                // the app.
                updateAppDialog.isNotClose(true);
                updateAppDialog.setCommitText("立即更新");
                updateAppDialog.setCancelText("退出应用");
                updateAppDialog.setOnCancelClick(new UpdateAppDialog.OnCancelResult() {
                    @Override
                    public void onClick() {
                        // Declining calls SnsApplication.removeAllActivity, the app-wide exit path
                        // that matches the exit label.
                        SnsApplication.removeAllActivity();
                    }
                });
                updateAppDialog.setOnClick(new UpdateAppDialog.OnCommitResult() {
                    @Override
                    public void onClick() {
                        UpgradeProgressDialog upgradeProgressDialog = new UpgradeProgressDialog(TestActivity.this);
                        // The progress dialog gets a max of 100 and a fixed value of 50 right
                        // after show(); nothing updates it afterwards.
                        upgradeProgressDialog.setMax(100);
                        upgradeProgressDialog.show();
                        upgradeProgressDialog.setProgress(50);
                    }
                });
            }

        });
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent();
                // The action and extras tell CallActivity this is an outgoing single video call to
                // the fixed target id. The explicit setClass below decides which activity actually
                // starts.
                intent.setAction("io.rong.intent.action.voip.SINGLEVIDEO");
                intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                intent.putExtra("targetId", "d99399b60c85a2732fd6b177a831a658");
                intent.setClass(TestActivity.this, CallActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_call2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent();
                // Same as the video call button except for the audio action string.
                intent.setAction("io.rong.intent.action.voip.SINGLEAUDIO");
                intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                intent.putExtra("targetId", "d99399b60c85a2732fd6b177a831a658");
                intent.setClass(TestActivity.this, CallActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_person_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Starts the verification chain with the bizCode fetched in onCreate.
                AliAuthentication(bizCode);

            }
        });
        findViewById(R.id.btn_rtc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // This button opens RtcCallActivity without a room_id extra; the next button opens
                // it with one.
                ToastUtils.showShort("aaa");
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, RtcCallActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_rtc_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Read at click time from et_room_id, so an empty field passes an empty string as
                // room_id.
                String room_id = ((EditText) findViewById(R.id.et_room_id)).getText().toString();
                Intent intent = new Intent();
                intent.putExtra("room_id", room_id);
                intent.setClass(TestActivity.this, RtcCallActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                LoadingDialog loadingDialog = new LoadingDialog(TestActivity.this);
                loadingDialog.show();
                //模拟数据加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                }, 2000);
            }
        });
        findViewById(R.id.btn_rech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                ShowNoSuchMoneyFragment showNoSuchMoneyFragment = new ShowNoSuchMoneyFragment();
                // The activity is passed twice, filling both parameters of BottomDialog.
                showNoSuchMoneyFragment.BottomDialog(TestActivity.this, TestActivity.this);
            }
        });
        findViewById(R.id.btn_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Raises a local notification with sample title, avatar URL, text and a fixed
                // target id.
                MyNotification.getInstance().show("哈哈", "https://avatar.example/132", "你好吗？？？", "8fbafe9d1c06fafc63180ce604857d83");
            }
        });
        findViewById(R.id.btn_app_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The upgrade event is filled by hand with an APK URL, a description and a version
                // name, then handed to AppUpgradeDialog.
                AppUpgradeEvent event = new AppUpgradeEvent();
                event.setApkUrl("http://www.baidu.com");
                event.setUpgradeDesc("更新说明，更新说明");
                event.setVersionName("v1.6.3");
                new AppUpgradeDialog(TestActivity.this, event).show();
            }
        });
        findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startActivity(new Intent(TestActivity.this, MyRecordActivity.class));
            }
        });
        findViewById(R.id.btn_id_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(TestActivity.this, InitCertificationActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.conversationlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent();
                intent.setData(Uri.parse("rong://com.caltebex.sns/conversationlist?isFromPush=false"));
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_lucky_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opened with a sample image URL and a sample discount message.
                TopUpDiscountDialog topUpDiscountDialog = new TopUpDiscountDialog(TestActivity.this, "https://files.example/img/3d8f.png", "今天享有充值优惠，快去体验吗");
                topUpDiscountDialog.show();
            }
        });
        findViewById(R.id.btn_family_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The payload is a JSON list of text segments, each with text, color, action and
                // param. The segments with the familyInfo and joinFamily actions are the
                // highlighted ones; the rest have empty actions.
                FamilyInvitationMessage invitationMessage = FamilyInvitationMessage.obtain("{\"data\":[{\"text\":\"我以\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"泡妞群\",\"color\":\"#00C6FF\",\"action\":\"familyInfo\",\"param\":\"10086\"},{\"text\":\"族长的身份，诚挚的邀请你成为我的家人们, \",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"一起畅聊“心”的世界。\",\"color\":\"#000000\",\"action\":\"\",\"param\":\"\"},{\"text\":\"点击同意成为TA的家人\",\"color\":\"#00C6FF\",\"action\":\"joinFamily\",\"param\":\"\"}]}");
                // Addressed to a fixed group conversation id.
                Message message = Message.obtain("fml-60b0b3fc60b287168db1d410", Conversation.ConversationType.GROUP, invitationMessage);
                // onAttached does nothing, so the send outcome shows only through the success
                // toast or the error toast with its error code.
                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        ToastUtils.showShort("赠送礼物成功！");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showShort("赠送礼物失败：" + errorCode);
                    }
                });
            }
        });
        findViewById(R.id.btn_head_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Calls Unicorn.logout for the customer-service SDK.
                Unicorn.logout();
            }
        });

        findViewById(R.id.btn_send_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);

                // Built with an empty first argument, the title 充值 and a custom information
                // string, then passed as the source page.
                ConsultSource source = new ConsultSource("", "充值", "custom information string");
                /**
                 * "客服" 当前聊天窗口的标题
                 * source 来源页
                 */
                Unicorn.openServiceActivity(TestActivity.this, "客服", source);
            }
        });
        findViewById(R.id.btn_rtc_qn).setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(this, QnCallActivity.class);
            // The type extra, call here and in for the next button, is the only difference between
            // the two QnCallActivity launches.
            intent.putExtra("type", "call");
            startActivity(intent);
        });

        findViewById(R.id.btn_rtc_in_qn).setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(this, QnCallActivity.class);
            intent.putExtra("type", "in");
            startActivity(intent);

        });

        Button btnWj1 = findViewById(R.id.btn_wj1);
        Button btnWj2 = findViewById(R.id.btn_wj2);
        // Both survey buttons, and btn_hd below, open WebViewActivity with an EXTRA_URL and an
        // EXTRA_TITLE; only the page and the title differ.
        btnWj1.setOnClickListener(view -> {
            Tracker.onClick(view);
            Log.d(TAG, "onCreate: btnWj1 click");
            Intent it = new Intent(TestActivity.this, WebViewActivity.class);
            it.putExtra("EXTRA_URL", "https://app.example/wj/wj1");
            it.putExtra("EXTRA_TITLE", "调查问卷");
            startActivity(it);
        });
        btnWj2.setOnClickListener(view -> {
            Tracker.onClick(view);
            Log.d(TAG, "onCreate: btnWj2 click");
            Intent it = new Intent(TestActivity.this, WebViewActivity.class);
            it.putExtra("EXTRA_URL", "https://app.example/wj/wj2");
            it.putExtra("EXTRA_TITLE", "调查问卷");
            startActivity(it);
        });

        findViewById(R.id.btn_hd).setOnClickListener(view -> {
            Tracker.onClick(view);
            Log.d(TAG, "onCreate: btn_hd click");
            Intent it = new Intent(TestActivity.this, WebViewActivity.class);
            it.putExtra("EXTRA_URL", "https://app.example/hd/drkh");
            it.putExtra("EXTRA_TITLE", "冬日狂欢");
            startActivity(it);
        });
    }

    /**
     * Sends a web-page card through the shared Constants.wx_api, using the launcher icon as its
     * thumbnail, and type becomes req.scene. Unlike shareTextWX, the transaction is the fixed
     * string webpage instead of a time-stamped one.
     */
    private void shareImgWX(int type) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://www.baidu.com";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "心盼";
        msg.description = "心盼网页";
        // Decoded with null options, so the full-size launcher bitmap becomes the thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, null);
        msg.setThumbImage(thumb);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = type;
        Constants.wx_api.sendReq(req);
    }

    /**
     * Shares a plain text message in which the text and the description are the same string. type
     * becomes req.scene, and buildTransaction gives the request a time-stamped transaction.
     */
    private void shareTextWX(int type) {
        String text = "http://baidu.com";
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;

        req.scene = type;

        Constants.wx_api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the millisecond clock to the prefix: buildTransaction("text") gives text
        // followed by the digits of System.currentTimeMillis(). A null type gives only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 21 is the picture-picker result, and the null check skips a pick that
        // returned no intent.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            // A picture the picker already cut is decoded from its file path and shown directly;
            // an uncut one goes through Crop first.
            if (pictureBean.isCut()) {
                // 直接使用剪切后的图片文件地址
                String path = pictureBean.getPath();
                Log.i(".....", "图片地址裁剪" + pictureBean.getUri());
                Log.i(".....", "图片地址裁剪" + pictureBean.getPath());
                iv_imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            } else {
                Log.i(".....", "图片地址" + pictureBean.getUri());
                Log.i(".....", "图片地址" + pictureBean.getPath());
                String path = pictureBean.getPath();
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                String fileName = SnsRepository.getInstance().getId() + ".jpg";

                // 未裁剪的图片交给 Crop 裁剪成正方形
                Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                KLog.i("图片uri", "" + destination.toString());
                Crop.of(pictureBean.getUri(), destination).asSquare().start(this);
            }
        }

        // Only a crop that ended with RESULT_OK is shown; Crop.getOutput reads the output URI back
        // from the returned intent.
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri resultUri = Crop.getOutput(data);
            iv_imageView.setImageURI(resultUri);
        }
    }

    //获取指定Activity的截屏（不含状态栏）
    @Override
    public Bitmap shotActivityNoStatusBar(Activity activity) {
        //获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        // Renders the decor view, which spans the whole window including the status-bar area, into
        // its drawing cache.
        view.buildDrawingCache();

        //获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is where content starts below the status bar, so it
        // serves as the status-bar height.
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();

        //获取屏幕宽和高
        int widths = display.getWidth();
        // Example: a screen height of 1920 with a frame top of 72 keeps rows 72 to 1919, a bitmap
        // 1848 pixels tall and as wide as the display.
        int heights = display.getHeight();

        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        //去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths, heights - statusBarHeights);

        // The cache is destroyed only after the cropped bitmap has been made from it.
        view.destroyDrawingCache();

        return bmp;
    }

    private void AliAuthentication(String bizCode) {
        PayService payService = SnsRepository.getInstance().getPayService();
        String returnUrl = getString(R.string.scheme) + "://usercertify3";
        Log.d(TAG, "跳转链接：returnUrl" + returnUrl);
        Call call = payService.alipay_init(bizCode, returnUrl);

        // The backend reply is parsed as AliPayInfo; failures only show the message in a long
        // toast.
        SnsRepository.getInstance().execute(call, this, new HttpCallBack<AliPayInfo>() {
            @Override
            public void onSuccess(AliPayInfo data) {
                certifyId = data.getCertifyId();
                certifyUrl = data.getCertifyUrl();
                KLog.i(TAG, "certifyId：" + certifyId);
                KLog.i(TAG, "certifyUrl：" + certifyUrl);
                // verify runs only after certifyId and certifyUrl are set from this reply.
                verify();
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showLong(message);
            }
        });
    }

    private void verify() {
        // Puts the certify URL, certifyId and bizCode into one JSON object for the verification
        // SDK.
        JSONObject params = new JSONObject();
        params.put("url", certifyUrl);
        params.put("certifyId", certifyId);
        params.put("bizCode", bizCode);

        ServiceFactory.build().startService(this, params, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                final String responseCode = map.get("resultStatus");
                KLog.i(TAG, "responseCode:" + responseCode);
                // The status is compared as a string. Only 9001 sets waitForResult; every other
                // status is just logged.
                if ("9001".equals(responseCode)) {
                    waitForResult = true;
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.i(TAG, "回调：");
        // Each new intent delivered to this activity is checked, since the verification return
        // link arrives as one.
        queryCertifyResult(intent);
    }

    protected void queryCertifyResult(Intent intent) {
        // Returns early on a null intent or an intent with no data URI, so only a URI gets past
        // these checks.
        if (intent == null) {
            KLog.i(TAG, "返回跳转头：intent 为空");
            return;
        }
        Uri callbackUri = intent.getData();
        if (callbackUri == null) {
            KLog.i(TAG, "返回跳转头：data为空");
            return;
        }

        String data = callbackUri.getQueryParameter("data");
        KLog.i(TAG, "返回跳转头：" + callbackUri.toString());
        KLog.i(TAG, "跳转头：" + getString(R.string.scheme) + "://usercertify3");
        if (getString(R.string.scheme).equals(callbackUri.getScheme()) && "usercertify3".equals(callbackUri.getHost())) {
            waitForResult = false;
            ToastUtils.showLong("查到了");
        }
    }

}
