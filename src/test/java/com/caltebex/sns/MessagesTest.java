package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.im.IMManager;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.caltebex.sns.im.message.GiftMessage;
import com.caltebex.sns.push.MyNotification;
import com.caltebex.sns.server.GreetingArea;
import com.caltebex.sns.server.ImArea;
import com.caltebex.sns.server.Money;
import com.caltebex.sns.server.User;
import com.caltebex.sns.service.MyNotificationService;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.im.ConversationActivity;
import com.caltebex.sns.ui.message.CloseFriendsActivity;
import com.caltebex.sns.ui.message.FastPeopleActivity;
import com.caltebex.sns.ui.message.NoReplyListActivty;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.Message1Dialog;
import com.caltebex.sns.ui.task.View.dialog.OneKeyDialog;
import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** J10 messages tab, J11 private chat, J12 contact lists, J34 server-driven actions, J35 push and notifications. */
public class MessagesTest extends AppTestBase {

    @After
    public void signOutOfIm() {
        RongIM.getInstance().logout();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void j10_messagesTab_showsTheIncomingChatAndOpensIt() throws Exception {
        User girl = other(1001);
        User me = signIn(1003);
        imSend(girl, me, TextMessage.obtain("在吗"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tv_message_unread);
        await("unread badge", () -> "1".equals(badge.getText().toString()));

        main.findViewById(R.id.tv_tab_message).performClick();
        await("no-reply count", () -> main.findViewById(R.id.tv_no_reply) != null
                && "未回复（1条未回复）".equals(text(main.getWindow().getDecorView(), R.id.tv_no_reply)));
        ListView list = (ListView) ((android.view.ViewGroup) main.findViewById(R.id.fl_conversation_list)).getChildAt(0);
        await("conversation row", () -> list.getAdapter().getCount() == 1
                && "小雨".equals(text(list.getAdapter().getView(0, null, list), R.id.rc_conversation_title)));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("在吗", text(row, R.id.rc_conversation_content));

        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(girl.userId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void j10_oneKeyGreeting_opensWithThePassedVoiceAndTextGreetings() {
        User woman = signIn(1001);
        GreetingArea.Message voice = new GreetingArea.Message();
        voice.id = 100;
        voice.uid = woman.id;
        voice.type = GreetingArea.VOICE;
        voice.status = 1;
        synchronized (state()) {
            voice.voiceUrl = state().fileUrl("voice_hello/hello.wav");
            GreetingArea.data(state()).messages.add(voice);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            await("app setting", () -> SnsRepository.getInstance().getBatChatStatus() == 1);
            main.findViewById(R.id.tv_tab_message).performClick();
            await("one-key greeting offered", () -> main.findViewById(R.id.tvOnekeyGreeting) != null
                    && main.findViewById(R.id.tvOnekeyGreeting).getVisibility() == View.VISIBLE);
            main.findViewById(R.id.tvOnekeyGreeting).performClick();
            await("one-key dialog", () -> ShadowDialog.getLatestDialog() instanceof OneKeyDialog);
            ShadowDialog.getLatestDialog().dismiss();
            // the automatic greeting that the main screen starts for her is stopped once running, not before
            await("automatic greeting", () -> !SnsAutoHelloService.getInstance().isStop());
        } finally {
            SnsAutoHelloService.getInstance().stopAutoHello();
        }
    }

    @Test
    public void j11_privateChat_textBothWaysAndAGiftCard() throws Exception {
        User girl = other(1001);
        User me = connect(1003);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatWith(girl)).setup().get();
        TextView name = chat.findViewById(R.id.tv_friend_name);
        await("chat title", () -> "小雨".equals(name.getText().toString()));

        EditText edit = chat.findViewById(R.id.rc_edit_text);
        edit.setText("你好，小雨");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        await("delivered", () -> !pending(girl).isEmpty());
        Map<String, Object> got = pending(girl).get(0);
        assertEquals("RC:TxtMsg", got.get("objectName"));
        assertEquals(me.userId, got.get("targetId"));
        assertEquals("你好，小雨", new TextMessage(Base64.getDecoder().decode((String) got.get("content"))).getContent());

        imSend(girl, me, GiftMessage.obtain(1, "玫瑰", "", "", 1, 10, "7", "ordinary"));
        ListView list = chat.findViewById(R.id.rc_list);
        await("gift row", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("收到礼物玫瑰", text(row, R.id.tv_gift_message));
        assertEquals("价值10钻石", text(row, R.id.tv_gift_price));
    }

    @Test
    public void j11_voiceRefusedWithoutDiamonds_thenThePaymentCommandClearsTheRechargeBar() throws Exception {
        User girl = other(1001);
        User me = connect(1004);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatWith(girl)).setup().get();
        View bar = chat.findViewById(R.id.ll_top_ups);
        await("recharge bar", () -> bar.getVisibility() == View.VISIBLE);
        assertEquals("钻石不足，请充值", text(bar, R.id.tv_top_ups));

        chat.findViewById(R.id.rc_voice_toggle).performClick();
        View voice = chat.findViewById(R.id.rc_audio_input_toggle);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        await("refusal", () -> "钻石不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        await("recharge prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("当前钻石不足，是否去充值", text(prompt.getWindow().getDecorView(), R.id.tv_content));
        prompt.findViewById(R.id.tv_commit).performClick();
        assertEquals(RechargeNewActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pending(girl).isEmpty());

        SnsRepository.getInstance().getPayService().wxpay3(1, "", "").execute();
        synchronized (state()) {
            List<Money.Order> orders = Money.data(state()).orders;
            assertTrue(state().markPaid(orders.get(orders.size() - 1).orderNo));
        }
        await("bar cleared by PaySuccessEvent", () -> bar.getVisibility() == View.GONE);
        assertEquals(90, me.diamonds);
    }

    @Test
    public void j12_contactLists_closeFriendFatePersonAndUnreplied() throws Exception {
        User xiaoyu = other(1001);
        User wanfeng = other(1002);
        User me = connect(1003);
        imSend(xiaoyu, me, TextMessage.obtain("在吗"));
        imSend(me, xiaoyu, TextMessage.obtain("在的"));
        imSend(wanfeng, me, TextMessage.obtain("交个朋友"));

        assertEquals("小雨", firstRow(Robolectric.buildActivity(CloseFriendsActivity.class).setup().get(), R.id.tv_nickname));
        assertEquals("晚风", firstRow(Robolectric.buildActivity(FastPeopleActivity.class).setup().get(), R.id.tv_nickname));
        NoReplyListActivty noReply = Robolectric.buildActivity(NoReplyListActivty.class).setup().get();
        assertEquals("晚风", firstRow(noReply, R.id.tv_nick_name));
        assertEquals(1, ((RecyclerView) noReply.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void j34_serverDialogCommand_itsActionOpensTheRechargeScreen() {
        User me = signIn(1003);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("IM connected", MessagesTest::imConnected);
        JsonObject dialog = new JsonObject();
        dialog.addProperty("title", "首充优惠");
        dialog.addProperty("text", "首次充值加送钻石");
        dialog.addProperty("imgUrl", "");
        dialog.addProperty("bnt1", "去充值");
        dialog.addProperty("bnt1Action", "recharge");
        JsonObject event = new JsonObject();
        event.addProperty("DialogType", 1);
        event.addProperty("data", dialog.toString());
        synchronized (state()) {
            ImArea.command(state(), me.userId, "DialogEvent", event.toString());
        }
        await("server dialog", () -> ShadowDialog.getLatestDialog() instanceof Message1Dialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("首充优惠", text(shown.getWindow().getDecorView(), R.id.tv_dialog_title));
        shown.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(RechargeNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shown.isShowing());
    }

    @Test
    public void j35_pushBannerOpensTheChat_notificationClickOpensMain_keepAliveServiceNotifies() {
        User girl = other(1001);
        signIn(1003);
        SnsApplication.getInstance().initThird();
        ShadowSettings.setCanDrawOverlays(true);
        PushNotificationMessage push = new PushNotificationMessage();
        push.setConversationType(RongPushClient.ConversationType.PRIVATE);
        push.setObjectName("RC:TxtMsg");
        push.setSenderId(girl.userId);
        push.setTargetId(girl.userId);
        push.setPushContent("在吗？");
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app().getPackageName())
                .putExtra("pushType", "RONG").putExtra("message", push));
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        View[] banner = new View[1];
        await("banner", () -> {
            for (View v : windows.getViews()) {
                banner[0] = v.findViewById(R.id.cv_cardView) != null ? v : banner[0];
            }
            return banner[0] != null && "小雨".equals(text(banner[0], R.id.tv_title));
        });
        assertEquals("在吗？", text(banner[0], R.id.tv_content));
        banner[0].findViewById(R.id.cv_cardView).performClick();
        assertEquals(girl.userId, shadowOf(app()).getNextStartedActivity().getData().getQueryParameter("targetId"));

        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app().getPackageName())
                .putExtra("pushType", "RONG").putExtra("message", push));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // the status-bar notification shows the sender's avatar, in views a notification can hold
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, head);
        synchronized (state()) {
            state().files.put("head/1001.jpg", head.toByteArray());
        }
        MyNotification.getInstance().showNotification("小雨", girl.headImgUrl, "在吗？", girl.userId);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = shadowOf(notifications).getNotification(1).contentView.apply(app(), new FrameLayout(app()));
        assertEquals("在吗？", text(shown, R.id.tv_content));
        assertEquals(30, ((ImageView) shown.findViewById(R.id.iv_user_head)).getDrawable().getIntrinsicWidth());

        MyNotificationService service = Robolectric.buildService(MyNotificationService.class).create().startCommand(0, 1).get();
        assertEquals(app().getString(R.string.app_name) + "正在运行...", shadowOf(service).getLastForegroundNotification()
                .extras.getString(android.app.Notification.EXTRA_TEXT));
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Another seed user, signed in on the server only (its IM token works for imSend). */
    private User other(int uid) {
        synchronized (state()) {
            User u = state().user(uid);
            state().login(u);
            return u;
        }
    }

    /** Signs in and connects IM as MainActivity does. */
    private User connect(int uid) {
        User me = signIn(uid);
        SnsApplication.getInstance().initThird();
        IMManager.getInstance().connectIM(me.rongToken, 0, null);
        await("IM connected", MessagesTest::imConnected);
        return me;
    }

    private static boolean imConnected() {
        return IMManager.getInstance().getConnectStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** What RongIM.startConversation starts for a private chat. */
    private static Intent chatWith(User u) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.caltebex.sns/conversation/private?targetId=" + u.userId))
                .setPackage("com.caltebex.sns");
    }

    /** What another user's IM client does: im/send with its IM token. */
    private static void imSend(User from, User to, MessageContent content) throws Exception {
        String form = "token=" + from.rongToken + "&conversationType=1&targetId=" + to.userId
                + "&objectName=" + content.getClass().getAnnotation(MessageTag.class).value()
                + "&content=" + URLEncoder.encode(Base64.getEncoder().encodeToString(content.encode()), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/im/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"code\":200"));
    }

    private List<Map<String, Object>> pending(User u) {
        synchronized (state()) {
            return ImArea.pending(state(), u.userId);
        }
    }

    /** The text of the first row of a list screen's rv_list, once the list has loaded. */
    private static String firstRow(android.app.Activity screen, int textId) {
        RecyclerView rv = screen.findViewById(R.id.rv_list);
        await("list rows", () -> rv.getChildCount() > 0);
        return text(rv.getChildAt(0), textId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
