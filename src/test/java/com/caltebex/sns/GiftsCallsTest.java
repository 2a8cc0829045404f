package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.im.IMManager;
import com.caltebex.sns.server.CallArea;
import com.caltebex.sns.server.GiftArea;
import com.caltebex.sns.server.Money;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.BaseFaceDetectionActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.SnsCallKit.BaseCallActivity;
import com.caltebex.sns.ui.SnsCallKit.CallActivity;
import com.caltebex.sns.ui.SnsCallKit.RtcCallActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.askForWx.AskForWxStateActivity;
import com.caltebex.sns.ui.gift.ShowGiftDialog;
import com.caltebex.sns.ui.gift.ShowWXGiftDialog;
import com.caltebex.sns.ui.im.CallSettlementActivity;
import com.caltebex.sns.ui.me.AskFroWxRecord.AskForWxRecordActivity;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.AskForWxErrorDialog;
import com.caltebex.sns.ui.task.View.dialog.HangUpDialog;
import com.caltebex.sns.ui.task.View.dialog.SuiLiaoDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * J13 gifts, J14 calls, J15 random voice match, J17 daily face check. This process runs the signed-in
 * user's app; the other user's app is played by plain requests to the stand-in server as that user.
 */
public class GiftsCallsTest extends AppTestBase {
    private static final String AUDIO = "io.rong.intent.action.voip.SINGLEAUDIO";
    private static final String VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Map<Integer, String> tokens = new HashMap<>();

    /** Opens a screen; the test's screens are closed after it (they would hear later tests' events). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(0, c);
        return c.setup().get();
    }

    /**
     * Begins signed out, and without the screens earlier tests left behind: Robolectric does not destroy them,
     * and they would still hear this test's events on the process-wide bus.
     */
    @Before
    public void forgetEarlierTests() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Activity || s instanceof Fragment) {
                EventBus.getDefault().unregister(s);
            }
        }
        IMManager.getInstance().logout();
        // the media decoder of the device: every clip (the random match's music) plays for 6 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @After
    public void endEverything() {
        // answers still on the way (a caller's profile) reach the screens before they go
        settle();
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        RongCallSession s = RongCallClient.getInstance().getCallSession();
        if (s != null) {
            RongCallClient.getInstance().hangUpCall(s.getCallId());
        }
        IMManager.getInstance().logout();
    }

    // ---- the app's side ----

    /** Signs in, opens the main screen (it connects the IM and listens for calls) and waits for the IM. */
    private User start(int uid) {
        User u = signIn(uid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        open(MainActivity.class, new Intent());
        await("IM connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return u;
    }

    /** The profile page as the home lists open it. */
    private UserInfoActivity profile(int uid) {
        User u = state().user(uid);
        Intent intent = new Intent().putExtra("userId", u.userId);
        UserInfoActivity page = open(UserInfoActivity.class, intent);
        await("profile", () -> text(page, R.id.tvNick).contains(u.nickName));
        return page;
    }

    /** Waits for the app to start a screen (class name or intent action), skipping any other. */
    private static Intent started(String what) {
        Intent[] found = new Intent[1];
        await("start of " + what, () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void toast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets delayed work (the call screens close 500 ms after a hang-up) come due. */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A list row as drawn on the screen (the list is laid out first). */
    private static View row(RecyclerView list, int position) {
        await("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int held(User u) {
        synchronized (state()) {
            return u.diamonds + u.diamonds2;
        }
    }

    private BigDecimal earned(User u) {
        synchronized (state()) {
            return u.balance;
        }
    }

    // ---- the other user's app (requests as that user) ----

    /** POST to the stand-in as u: its session token in the header, its IM token in the form (the IM relay's). */
    private JsonObject as(User u, String path, String... form) throws Exception {
        String token;
        synchronized (state()) {
            token = tokens.computeIfAbsent(u.id, k -> state().login(u));
        }
        StringBuilder body = new StringBuilder("token=").append(URLEncoder.encode(u.rongToken, "UTF-8"));
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL_LIST[0] + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(path + " " + answer, 200, answer.get("code").getAsInt());
            return answer;
        }
    }

    /** Buys diamonds for u: a recharge order, paid by the test (the only way an order becomes paid). */
    private void buyDiamonds(User u) throws Exception {
        as(u, "pay/alipay2", "productId", "1");
        List<Money.Order> orders = Money.data(state()).orders;
        assertTrue(state().markPaid(orders.get(orders.size() - 1).orderNo));
    }

    /** The next call signal that reached u's call client. */
    private JsonObject signalTo(User u) {
        JsonObject[] found = new JsonObject[1];
        await("call signal to " + u.nickName, () -> {
            try {
                JsonArray messages = as(u, "im/poll").getAsJsonObject("data").getAsJsonArray("messages");
                for (JsonElement e : messages) {
                    JsonObject m = e.getAsJsonObject();
                    if (found[0] == null && "RC:VCSignal".equals(m.get("objectName").getAsString())) {
                        byte[] raw = Base64.getDecoder().decode(m.get("content").getAsString());
                        found[0] = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void signal(User from, User to, JsonObject sig, String kind) throws Exception {
        sig.addProperty("kind", kind);
        as(from, "im/send", "conversationType", "1", "targetId", to.userId, "objectName", "RC:VCSignal",
                "content", Base64.getEncoder().encodeToString(sig.toString().getBytes(StandardCharsets.UTF_8)),
                "uid", "u" + System.nanoTime(), "sentTime", String.valueOf(System.currentTimeMillis()));
    }

    // ---- J13 gifts ----

    @Test
    public void j13_sendGiftAndBackpackGiftFromProfile() throws Exception {
        User me = start(1003); // holds only the seed's 200 free diamonds
        Money.addPackGift(state(), me.id, 2, 1);
        User her = state().user(1001);
        int held = held(me);
        BigDecimal earned = earned(her);
        profile(1001).findViewById(R.id.tvGift).performClick();
        ShowGiftDialog gifts = dialog(ShowGiftDialog.class);
        await("balance and gifts", () -> "200".equals(text(gifts, R.id.tv_package_diamond_count))
                && ((RecyclerView) gifts.findViewById(R.id.rv_gift)).getAdapter() != null);

        gifts.findViewById(R.id.btn_send_not_mike).performClick();
        toast("赠送礼物成功！");
        assertEquals("190", text(gifts, R.id.tv_package_diamond_count));
        assertEquals(held - 10, held(me));
        assertEquals(earned.add(new BigDecimal("0.50")), earned(her));

        // from the backpack: the gift leaves the pack, the diamonds stay
        await("backpack", () -> ((RecyclerView) gifts.findViewById(R.id.rv_package_gift)).getAdapter() != null);
        gifts.findViewById(R.id.tv_package_gift).performClick();
        Thread.sleep(510); // the dialog refuses a second send within 500 ms
        ShadowToast.reset();
        gifts.findViewById(R.id.btn_send_not_mike).performClick();
        toast("赠送礼物成功！");
        synchronized (state()) {
            assertEquals(0, (int) Money.data(state()).packs.get(me.id).get(2));
        }
        assertEquals(held - 10, held(me));
        assertEquals(earned.add(new BigDecimal("3.10")), earned(her));
    }

    @Test
    public void j13_payGiftToSeeWeChatId_ownerAgrees_shownFromRecords() throws Exception {
        User me = start(1003);
        User her = state().user(1001);
        synchronized (state()) {
            her.wxCode = "xiaoyu_wx";
        }
        int held = held(me);
        UserInfoActivity page = profile(1001);
        View ask = page.findViewById(R.id.ll_exact_wx);
        await("查看微信", () -> ask.getVisibility() == View.VISIBLE);
        ask.performClick();
        ShowWXGiftDialog gifts = dialog(ShowWXGiftDialog.class);
        await("gifts", () -> ((RecyclerView) gifts.findViewById(R.id.rv_gift_list)).getAdapter() != null);
        gifts.findViewById(R.id.btn_send_not_mike).performClick();
        toast("赠送成功");
        Money.WxOrder order;
        synchronized (state()) {
            order = Money.data(state()).wxOrders.get(0);
            assertEquals(0, order.status);
        }
        assertEquals(held - 10, held(me));

        as(her, "weiXin/agree", "orderId", String.valueOf(order.orderId));
        AskForWxRecordActivity records = open(AskForWxRecordActivity.class, new Intent());
        View item = row(records.findViewById(R.id.rv_list), 0);
        assertEquals("已同意", ((TextView) item.findViewById(R.id.tv_ask_for_status)).getText().toString());
        item.findViewById(R.id.cv_item).performClick();
        Intent state = started(AskForWxStateActivity.class.getName());
        AskForWxStateActivity shown = open(AskForWxStateActivity.class, state);
        await("WeChat ID", () -> "xiaoyu_wx".equals(text(shown, R.id.tv_wx_code)));
    }

    @Test
    public void j13_refusals_giftCostsMoreThanHeld_weChatIdNeedsCallMinutes() throws Exception {
        start(1004);
        User her = state().user(1001);
        BigDecimal earned = earned(her);
        UserInfoActivity page = profile(1001);
        page.findViewById(R.id.tvGift).performClick();
        ShowGiftDialog gifts = dialog(ShowGiftDialog.class);
        await("gifts", () -> ((RecyclerView) gifts.findViewById(R.id.rv_gift)).getAdapter() != null);
        gifts.findViewById(R.id.btn_send_not_mike).performClick();
        toast(Money.NOT_ENOUGH_MSG);
        started(RechargeNewActivity.class.getName());
        assertEquals(earned, earned(her));
        gifts.dismiss();

        // asking for the WeChat ID before the calls it needs: the rule dialog, whose button calls her
        synchronized (state()) {
            her.wxCode = "xiaoyu_wx";
            GiftArea.data(state()).askWxNeedMinute = 3;
        }
        UserInfoActivity again = profile(1001);
        await("查看微信", () -> again.findViewById(R.id.ll_exact_wx).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.ll_exact_wx).performClick();
        AskForWxErrorDialog rule = dialog(AskForWxErrorDialog.class);
        assertEquals("0/3", text(rule, R.id.tv_progress));
        rule.findViewById(R.id.tv_call_to).performClick();
        assertEquals(her.userId, started(VIDEO).getStringExtra("targetId"));
        assertTrue(Money.data(state()).wxOrders.isEmpty());
    }

    // ---- J14 calls ----

    @Test
    public void j14_outgoingCallFromProfile_billedPerMinute_hangUpThenRate() throws Exception {
        User me = start(1003);
        buyDiamonds(me);
        User her = state().user(1001);
        int held = held(me);
        BigDecimal earned = earned(her);
        UserInfoActivity page = profile(1001);
        page.findViewById(R.id.tvVoice).performClick();
        CallActivity call = open(CallActivity.class, started(AUDIO));
        await("calling", () -> "语音40钻石/分钟".equals(text(call, R.id.tv_price)));
        assertEquals("小雨", text(call, R.id.tv_user_nickname));

        // her phone rings, she answers
        JsonObject invite = signalTo(her);
        assertEquals("invite", invite.get("kind").getAsString());
        signal(her, me, invite, "ringing");
        invite.addProperty("activeTime", System.currentTimeMillis());
        signal(her, me, invite, "accept");
        await("connected and first minute paid", () -> call.findViewById(R.id.ll_btn_bar_connent).getVisibility()
                == View.VISIBLE && held(me) == held - 40);
        assertEquals("小雨", text(call, R.id.tv_user_nickname2));
        assertEquals(earned.add(new BigDecimal("2.00")), earned(her));

        // the dice game while talking: the server rolls, the screen shows it
        call.findViewById(R.id.btn_dice).performClick();
        ListView lines = call.findViewById(R.id.lvMsg);
        await("roll shown", () -> {
            later(200);
            return lines.getAdapter().getCount() > 0;
        });
        synchronized (state()) {
            assertEquals("我扔出的点数是：" + CallArea.data(state()).dice.get(0).get("num"), lines.getAdapter().getItem(0));
        }

        call.findViewById(R.id.btn_hang_up).performClick();
        dialog(HangUpDialog.class).findViewById(R.id.btn_cancel).performClick();
        assertEquals("hangup", signalTo(her).get("kind").getAsString());
        later(600);
        assertTrue(call.isFinishing());

        // the server's end-of-call notice opens the rating page over the profile
        CallSettlementActivity rate = open(CallSettlementActivity.class, started(CallSettlementActivity.class.getName()));
        assertEquals("本次通话消耗：粉钻 40", text(rate, R.id.tv_diamond));
        rate.findViewById(R.id.bt_commit).performClick();
        toast("请先选择评价");
        ((CheckBox) rate.findViewById(R.id.cb_praise_label0)).setChecked(true);
        rate.findViewById(R.id.bt_commit).performClick();
        toast("提交评价成功");
        synchronized (state()) {
            Map<String, Object> comment = CallArea.data(state()).comments.get(0);
            assertEquals(4, comment.get("star"));
            assertEquals(her.id, comment.get("toUid"));
        }
        assertEquals(held - 40, held(me));
    }

    @Test
    public void j14_incomingCall_acceptedThenCallerHangsUp() throws Exception {
        User me = start(1003);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        User her = state().user(1001);
        buyDiamonds(her);
        int held = held(her);
        BigDecimal earned = earned(me);
        JsonObject invite = new JsonObject();
        invite.addProperty("callId", "call-from-her");
        invite.addProperty("sessionId", "session-1");
        invite.addProperty("mediaType", 1);
        invite.addProperty("startTime", System.currentTimeMillis());
        signal(her, me, invite, "invite");

        CallActivity call = open(CallActivity.class, started(AUDIO));
        await("ringing", () -> "小雨邀请您进行语音通话...".equals(text(call, R.id.tvInfo)));
        assertEquals("ringing", signalTo(her).get("kind").getAsString());
        // the screen asked for the microphone; the user grants it and the call screen stays
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(call.isFinishing());
        call.findViewById(R.id.btn_accept).performClick();
        assertEquals("accept", signalTo(her).get("kind").getAsString());
        await("connected and first minute paid by her", () -> held(her) == held - 30);
        assertEquals(earned.add(new BigDecimal("1.50")), earned(me));

        // minimised with the overlay permission: a floating window and the ongoing-call notification,
        // and a tap on the window brings the call screen back with the call still on
        ShadowSettings.setCanDrawOverlays(true);
        opened.get(0).pause().stop();
        assertTrue(call.isFinishing());
        NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("语音通话中，点击返回", shadowOf(notices).getNotification(BaseCallActivity.CALL_NOTIFICATION_ID)
                .extras.getString(Notification.EXTRA_TEXT));
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (v instanceof TextView && "通话中".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        CallActivity back = open(CallActivity.class, started(AUDIO));
        await("call on", () -> back.findViewById(R.id.ll_btn_bar_connent).getVisibility() == View.VISIBLE);
        assertEquals("call-from-her", RongCallClient.getInstance().getCallSession().getCallId());

        invite.addProperty("reason", 3);
        invite.addProperty("endTime", System.currentTimeMillis());
        signal(her, me, invite, "hangup");
        await("disconnected", () -> RongCallClient.getInstance().getCallSession() == null);
        later(600);
        assertTrue(back.isFinishing());
    }

    @Test
    public void j14_gates_noBalanceThenCalleeBusy() throws Exception {
        signIn(1004);
        User her = state().user(1001);
        UserInfoActivity page = profile(1001);
        page.findViewById(R.id.tvVoice).performClick();
        CallActivity poor = open(CallActivity.class, started(AUDIO));
        toast(Money.NOT_ENOUGH_MSG);
        assertTrue(poor.isFinishing());

        // she is ringing with someone else: busy (LOCK), whatever the caller holds
        as(state().user(1002), "call/callIn", "roomId", "other-call", "targetUserId", her.userId, "mediaType", "1");
        later(600);
        page.findViewById(R.id.tvVoice).performClick();
        CallActivity busy = open(CallActivity.class, started(AUDIO));
        toast("对方正在通话中，请稍后再拨");
        assertTrue(busy.isFinishing());
        assertTrue(Money.data(state()).incomes.isEmpty());
    }

    // ---- J15 random voice match ----

    @Test
    public void j15_randomMatchInvitationAccepted_publisherPays() throws Exception {
        User me = start(1001);
        User him = state().user(1003);
        int held = held(him);
        BigDecimal earned = earned(me);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        as(him, "call/suiliao_publish", "roomId", "SUILIAO-test1");
        SuiLiaoDialog invitation = dialog(SuiLiaoDialog.class);
        assertEquals("阿豪", text(invitation, R.id.tv_user_name));
        // the invitation's music plays quietly on the alarm stream, then the user's alarm volume is back
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        later(6100);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        invitation.findViewById(R.id.tv_commit).performClick();

        RtcCallActivity match = open(RtcCallActivity.class, started(RtcCallActivity.class.getName()));
        await("accepted and first minute paid", () -> held(him) == held - 10);
        assertEquals(earned.add(new BigDecimal("0.50")), earned(me));
        // his app hears that she accepted, joins the room and publishes his voice
        as(him, "rtc/join", "roomId", "SUILIAO-test1");
        as(him, "rtc/publish", "roomId", "SUILIAO-test1", "streams", "[{\"type\":\"audio\",\"tag\":\"RongCloudRTC\"}]");
        await("talking with him", () -> "阿豪".equals(text(match, R.id.tv_user_nickname2))
                && match.findViewById(R.id.cl_call_ok).getVisibility() == View.VISIBLE);

        match.findViewById(R.id.btn_hang_up).performClick();
        toast("已挂断");
        assertTrue(match.isFinishing());
    }

    @Test
    public void j15_cancelledMatchCannotBeAccepted_refuseForToday() throws Exception {
        User me = start(1001);
        User him = state().user(1003);
        int held = held(him);
        as(him, "call/suiliao_publish", "roomId", "SUILIAO-gone");
        SuiLiaoDialog first = dialog(SuiLiaoDialog.class);
        as(him, "call/suiliao_cancel", "roomId", "SUILIAO-gone");
        first.findViewById(R.id.tv_commit).performClick();
        RtcCallActivity match = open(RtcCallActivity.class, started(RtcCallActivity.class.getName()));
        toast("接听失败：对方已取消或已被接听");
        assertTrue(match.isFinishing());

        as(him, "call/suiliao_publish", "roomId", "SUILIAO-again");
        SuiLiaoDialog second = dialog(SuiLiaoDialog.class);
        ((CheckBox) second.findViewById(R.id.cb_reject_invitation)).setChecked(true);
        second.findViewById(R.id.tv_refuse).performClick();
        await("refused for today", () -> !second.isShowing());
        synchronized (state()) {
            assertTrue(CallArea.data(state()).refusedDay.containsKey(me.id));
        }
        assertEquals(held, held(him));
    }

    // ---- J17 daily face check ----

    @Test
    public void j17_femaleVideoCallerPassesFaceCheckOncePerDay() throws Exception {
        start(1001);
        User him = state().user(1003);
        UserInfoActivity page = profile(1003);
        page.findViewById(R.id.tvVideo).performClick();
        Intent check = started(BaseFaceDetectionActivity.class.getName());
        BaseFaceDetectionActivity face = open(BaseFaceDetectionActivity.class, check);
        face.findViewById(R.id.tv_ok).performClick();
        assertEquals(him.userId, started(VIDEO).getStringExtra("targetId"));
        settle();
        Thread.sleep(500); // an upload of the not yet saved snapshot would have failed by now
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // the snapshot goes up once the next camera frame has been read and saved
        face.onDrawFrame(new byte[64 * 64 * 3 / 2], 0, 64, 64, null, new float[16], 0);
        await("snapshot reported", face::isFinishing);
        synchronized (state()) {
            Map<String, Object> review = CallArea.data(state()).reviews.get(0);
            assertEquals(1001, review.get("uid"));
            assertTrue(state().files.containsKey((String) review.get("key")));
        }

        // the same day the video button calls straight away
        profile(1003).findViewById(R.id.tvVideo).performClick();
        assertEquals(him.userId, started(VIDEO).getStringExtra("targetId"));
    }

    @Test
    public void j17_checkAgainNextDay_neverForMen() {
        start(1001);
        SnsRepository.getInstance().setFaceDetectTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        profile(1003).findViewById(R.id.tvVideo).performClick();
        started(BaseFaceDetectionActivity.class.getName());

        IMManager.getInstance().logout();
        start(1003);
        SnsRepository.getInstance().setFaceDetectTime(0);
        profile(1001).findViewById(R.id.tvVideo).performClick();
        started(VIDEO);
    }
}
