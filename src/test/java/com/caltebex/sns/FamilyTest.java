package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.utils.RetrofitClient;
import com.caltebex.sns.im.IMManager;
import com.caltebex.sns.server.FamilyArea;
import com.caltebex.sns.server.ImArea;
import com.caltebex.sns.server.Money;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.Family.AuditListActivity;
import com.caltebex.sns.ui.Family.FamilyInfoActivity;
import com.caltebex.sns.ui.Family.FamilyMainActivity;
import com.caltebex.sns.ui.Family.FamilyReportActivity;
import com.caltebex.sns.ui.Family.FamilySettingActivity;
import com.caltebex.sns.ui.Family.InvitationUserListActivity;
import com.caltebex.sns.ui.Family.JoinFamilyRemindDialog;
import com.caltebex.sns.ui.Family.dialog.FamilyOpenRedDialog;
import com.caltebex.sns.ui.Family.dialog.FamilyRedDialog;
import com.caltebex.sns.ui.Family.dialog.FamilyRobRedDialog;
import com.caltebex.sns.ui.Family.dialog.ResultGifDialog;
import com.caltebex.sns.ui.Family.dialog.ShowFamilyGiftDialog;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.TestActivity;
import com.caltebex.sns.ui.im.ConversationActivity;
import com.caltebex.sns.ui.im.ConversationGroupActivity;
import com.caltebex.sns.ui.me.MeSetUpActivity;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** J32 families (hall, join and review, roles, red packets) and J36 the debug panel. */
@Config(qualifiers = "h1600dp")
public class FamilyTest extends AppTestBase {

    @After
    public void signOut() {
        IMManager.getInstance().logout();
    }

    private FamilyArea.Family family(int fid) {
        for (FamilyArea.Family f : FamilyArea.data(state()).families) {
            if (f.id == fid) {
                return f;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    private static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        if (to != null) {
            assertEquals(to.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** The family's page as its list rows open it, once the server's answer shows. */
    private FamilyInfoActivity info(int fid) {
        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class,
                new Intent().putExtra("fid", fid)).setup().get();
        await("family page", () -> text(page, R.id.tv_title).equals(family(fid).name));
        return page;
    }

    /** Settings, from the family page's 设置, with the user's role applied. */
    private FamilySettingActivity settings(int fid) {
        FamilyInfoActivity page = info(fid);
        page.findViewById(R.id.tv_operation).performClick();
        FamilySettingActivity s = Robolectric.buildActivity(FamilySettingActivity.class,
                next(page, FamilySettingActivity.class)).setup().get();
        await("role", () -> text(s, R.id.tv_exit_family).length() > 0);
        return s;
    }

    private static void clickText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view " + label, found.isEmpty());
        found.get(0).performClick();
    }

    @Test
    public void j32_familyHallFromAction_applyThenPatriarchApproves() {
        signIn(1004);
        // a link's "intent=join_family" (kept by the start page) runs when the main screen opens
        SnsApplication.intentParam = "join_family";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent hall;
        do {
            hall = next(home, null);
        } while (!FamilyMainActivity.class.getName().equals(hall.getComponent().getClassName()));
        FamilyMainActivity main = Robolectric.buildActivity(FamilyMainActivity.class, hall).setup().get();
        await("not in a family", () -> main.findViewById(R.id.cl_not_join_family).getVisibility() == View.VISIBLE);
        RecyclerView list = main.findViewById(R.id.rv_family_list);
        await("hot families", () -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        View info = row.findViewById(R.id.ll_family_info);
        assertEquals("星河家族", text(info, R.id.tv_family_name));
        assertEquals("2人", text(row, R.id.tv_family_num));

        info.performClick();
        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class,
                next(main, FamilyInfoActivity.class)).setup().get();
        await("not joined", () -> page.findViewById(R.id.ll_not_join_bar).getVisibility() == View.VISIBLE);
        clickText(page.findViewById(R.id.ll_not_join_bar), "申请加入");
        await("applied", () -> "申请成功，请等待家族审核".equals(ShadowToast.getTextOfLatestToast()));

        // the patriarch sees one application and agrees
        signIn(1001);
        FamilySettingActivity s = settings(1);
        await("audit count", () -> "1".equals(text(s, R.id.tv_audit_num)));
        s.findViewById(R.id.ll_audit).performClick();
        AuditListActivity audit = Robolectric.buildActivity(AuditListActivity.class,
                next(s, AuditListActivity.class)).setup().get();
        RecyclerView applies = audit.findViewById(R.id.rv_audit);
        await("application", () -> applies.getChildCount() == 1);
        assertEquals("老周", text(applies.getChildAt(0), R.id.tv_nick_name));
        applies.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        await("list emptied", () -> audit.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        synchronized (state()) {
            assertEquals(FamilyArea.MEMBER, family(1).members.get(2).role);
            assertEquals(1004, family(1).members.get(2).uid);
        }
    }

    @Test
    public void j32_refusedJoinShowsRemindDialog_memberCannotDoPatriarchsAction() {
        synchronized (state()) { // 晚风小屋 takes boys of wealth level 10 and up; 老周 is at 5
            family(2).condit = 1;
            family(2).boyCondit = 10;
        }
        signIn(1004);
        FamilyInfoActivity page = info(2);
        clickText(page.findViewById(R.id.ll_not_join_bar), "申请加入");
        await("remind dialog", () -> ShadowDialog.getLatestDialog() instanceof JoinFamilyRemindDialog);
        Dialog remind = ShadowDialog.getLatestDialog();
        assertEquals("你暂不满足该家族的加入条件，为你推荐以下家族", text(remind, R.id.tv_content));
        assertEquals("星河家族", text(remind, R.id.tv_family_name));
        synchronized (state()) {
            assertTrue(FamilyArea.data(state()).applies.isEmpty());
        }

        signIn(1003); // a plain member of 星河家族
        FamilySettingActivity s = settings(1);
        assertEquals("退出家族", text(s, R.id.tv_exit_family));
        assertEquals(View.GONE, s.findViewById(R.id.ll_audit).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ll_family_nickname).getVisibility());
        s.findViewById(R.id.ll_family_head).performClick();
        assertEquals("权限不足,无法修改图章哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j32_nonMemberReportsTheFamilyWithThePickedType() {
        signIn(1004);
        FamilyInfoActivity page = info(1);
        settle(); // the report types
        page.findViewById(R.id.tv_operation).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_option)).performItemClick(null, 0, 0);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_option);
        assertEquals("广告骚扰", types.getAdapter().getItem(1));
        types.performItemClick(null, 1, 1);
        FamilyReportActivity report = Robolectric.buildActivity(FamilyReportActivity.class,
                next(page, FamilyReportActivity.class)).setup().get();
        ((EditText) report.findViewById(R.id.et_content)).setText("群里发广告");
        clickText(report.getWindow().getDecorView(), "提交");
        await("reported", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (state()) {
            assertEquals(2, FamilyArea.data(state()).reports.get(0).get("typeId"));
        }
    }

    @Test
    public void j32_patriarchInvitesAChatPartner() throws Exception {
        User patriarch = signIn(1001);
        User partner = state().user(1004);
        SnsApplication.getInstance().initThird();
        IMManager.getInstance().connectIM(patriarch.rongToken, 0, null);
        await("IM connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // a chat with 老周 (its screen shows and keeps his profile) makes him a partner to invite
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.caltebex.sns/conversation/private?targetId=" + partner.userId))).setup().get();
        await("chat title", () -> "老周".equals(text(chat, R.id.tv_friend_name)));
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("你好");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        await("greeting delivered", () -> {
            synchronized (state()) {
                return ImArea.pending(state(), partner.userId).size() == 1;
            }
        });

        synchronized (state()) {
            FamilyArea.myFamily(state(), patriarch.id).name = "星河\"家族";
        }
        FamilyInfoActivity page = info(1);
        clickText(page.findViewById(R.id.ll_join_bar), "邀请");
        InvitationUserListActivity invite = Robolectric.buildActivity(InvitationUserListActivity.class,
                next(page, InvitationUserListActivity.class)).setup().get();
        RecyclerView users = invite.findViewById(R.id.rv_user_list);
        settle();
        await("chat partner", () -> users.getChildCount() == 1);
        users.getChildAt(0).findViewById(R.id.ll_item_layout).performClick();
        await("confirm", () -> ShadowDialog.getLatestDialog() instanceof CommitDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        await("sent", () -> "已递上家族邀请函,等待对方回复".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (state()) {
            assertTrue(FamilyArea.data(state()).invites.get(1).contains(1004));
            String content = new String(Base64.getDecoder().decode(
                    (String) ImArea.pending(state(), partner.userId).get(1).get("content")), StandardCharsets.UTF_8);
            JSONArray segments = new JSONObject(content).getJSONArray("data");
            assertEquals("星河\"家族", segments.getJSONObject(1).getString("text"));
            assertTrue(content, segments.getJSONObject(2).getString("text").startsWith("族长的身份"));
        }
    }

    /** The family's group chat, from the family page's 家族群聊. */
    private ConversationGroupActivity chat(int fid) {
        FamilyInfoActivity page = info(fid);
        clickText(page.findViewById(R.id.ll_join_bar), "家族群聊");
        ConversationGroupActivity room = Robolectric.buildActivity(ConversationGroupActivity.class,
                next(page, null)).setup().get();
        settle(); // the entry reminders open dialogs of their own
        return room;
    }

    @Test
    public void j32_redPacketNeedsDiamondsAndIsGrabbedOnce() throws Exception {
        User owner = signIn(1001);
        ConversationGroupActivity room = chat(1);
        room.findViewById(R.id.imageRedPack).performClick();
        await("red packet dialog", () -> ShadowDialog.getLatestDialog() instanceof FamilyRedDialog);
        Dialog red = ShadowDialog.getLatestDialog();
        ((EditText) red.findViewById(R.id.et_how_red)).setText("2");
        ((EditText) red.findViewById(R.id.et_how_diamond)).setText("60");
        ((EditText) red.findViewById(R.id.et_desc)).setText("新年快乐");
        red.findViewById(R.id.tv_commit).performClick();
        assertEquals("红包数量为3-10个", ShadowToast.getTextOfLatestToast());
        ((EditText) red.findViewById(R.id.et_how_red)).setText("3");
        red.findViewById(R.id.tv_commit).performClick();
        await("refused", () -> "钻石不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        next(room, RechargeNewActivity.class);

        SnsRepository.getInstance().getPayService().alipay2(1, null, null).execute();
        List<Money.Order> orders = Money.data(state()).orders;
        assertTrue(state().markPaid(orders.get(orders.size() - 1).orderNo));
        red.findViewById(R.id.tv_commit).performClick();
        await("sent", () -> "红包已发出".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (state()) {
            assertEquals(30, owner.diamonds);
        }

        User member = signIn(1003);
        chat(1);
        await("red packet to open", () -> ShadowDialog.getLatestDialog() instanceof FamilyRobRedDialog);
        Dialog rob = ShadowDialog.getLatestDialog();
        String got = null;
        for (int tap = 0; tap < 2; tap++) { // a second tap opens the same share again, no new one
            Dialog shown = ShadowDialog.getLatestDialog();
            rob.findViewById(R.id.iv_open_red).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            await("opened", () -> ShadowDialog.getLatestDialog() instanceof FamilyOpenRedDialog
                    && ShadowDialog.getLatestDialog() != shown);
            String price = text(ShadowDialog.getLatestDialog(), R.id.tv_diamond);
            assertTrue(got == null || got.equals(price));
            got = price;
        }
        synchronized (state()) {
            FamilyArea.RedPack packet = FamilyArea.data(state()).redPacks.get(0);
            assertEquals(1, packet.grabs.size());
            assertEquals(2, packet.left.size());
            assertEquals(Integer.parseInt(got), member.diamonds);
        }
    }

    @Test
    public void j32_giftInGroupChatOpensTheGrabDialogForItsRecipient() {
        User sender = signIn(1001);
        SnsApplication.getInstance().initThird();
        IMManager.getInstance().connectIM(sender.rongToken, 0, null);
        await("IM connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        ConversationGroupActivity room = chat(1); // today's free gift goes into the backpack
        room.findViewById(R.id.imageGift).performClick();
        await("gift dialog", () -> ShadowDialog.getLatestDialog() instanceof ShowFamilyGiftDialog);
        Dialog gifts = ShadowDialog.getLatestDialog();
        gifts.findViewById(R.id.ll_select_user).performClick();
        RecyclerView users = gifts.findViewById(R.id.rv_user_list);
        await("members", () -> users.getChildCount() == 2);
        assertEquals("阿豪", text(users.getChildAt(1), R.id.tv_nick_name));
        users.getChildAt(1).findViewById(R.id.cl_select_user).performClick();
        settle(); // the gift list
        gifts.findViewById(R.id.tv_send_gift).performClick();
        await("sent", () -> "赠送礼物成功！".equals(ShadowToast.getTextOfLatestToast()));

        IMManager.getInstance().logout();
        User recipient = signIn(1003);
        IMManager.getInstance().connectIM(recipient.rongToken, 0, null);
        await("IM connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        ListView list = chat(1).findViewById(R.id.rc_list);
        await("gift row", () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_left_gift_image).performClick();
        assertEquals(ResultGifDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void j36_debugPanelFromSettingsForListedUser_switchesServer() {
        User tester;
        synchronized (state()) {
            tester = state().newUser();
            tester.id = 107;
            tester.nickName = "测试";
            tester.sex = 1;
            tester.isInit = 1;
        }
        signIn(1004); // not a listed id: no test row
        MeSetUpActivity other = Robolectric.buildActivity(MeSetUpActivity.class).setup().get();
        await("prices", () -> text(other, R.id.tv_charges).startsWith("视频"));
        assertEquals(View.GONE, other.findViewById(R.id.ll_test).getVisibility());

        signIn(107);
        MeSetUpActivity setUp = Robolectric.buildActivity(MeSetUpActivity.class).setup().get();
        await("test row", () -> setUp.findViewById(R.id.ll_test).getVisibility() == View.VISIBLE);
        setUp.findViewById(R.id.ll_test).performClick();
        TestActivity panel = Robolectric.buildActivity(TestActivity.class, next(setUp, TestActivity.class)).setup().get();
        String local = RetrofitClient.baseUrl;
        assertEquals("server=" + local, text(panel, R.id.textView));
        try {
            panel.findViewById(R.id.btn_server).performClick();
            assertEquals("http://app.example/", RetrofitClient.baseUrl);
            assertEquals("server=http://app.example/", text(panel, R.id.textView));
            assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        } finally {
            SnsRepository.init(local);
        }
    }
}
