package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.server.DynamicArea;
import com.caltebex.sns.server.HomeArea;
import com.caltebex.sns.server.SocialArea;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.StartPageActivity;
import com.caltebex.sns.ui.UserInfo.DynamicsDetailActivity;
import com.caltebex.sns.ui.UserInfo.DynamicsListActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.gift.ShowGiftDialog;
import com.caltebex.sns.ui.home.HomeUserAttentionListItemFragment;
import com.caltebex.sns.ui.me.ReportUserActivity;

import me.goldze.mvvmhabit.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

/** J6 home lists and J7 another user's profile. */
public class HomeProfileTest extends AppTestBase {

    @Test
    public void j6_recommendedListShowsBannerAndGirls_tapOpensProfile() {
        signIn(1003);
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.list);
        await("list", () -> list.getChildCount() == 3);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.b_banner).getVisibility());
        assertEquals("小雨", text(list.getChildAt(1), R.id.tvName));
        assertEquals("晚风", text(list.getChildAt(2), R.id.tvName));
        list.getChildAt(2).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(state().user(1002).userId, next.getStringExtra("userId"));
        await("tap recorded", () -> HomeArea.data(state()).clicks.size() == 1);
    }

    @Test
    public void j7_profile_followRemarkChatUpGiftCallAndReport() {
        signIn(1003);
        openMain(); // connects the IM the chat-up sends through
        UserInfoActivity page = openProfile(1002);
        assertTrue(HomeArea.data(state()).visits.get(1002).containsKey(1003));
        assertEquals(View.VISIBLE, page.findViewById(R.id.callLayout).getVisibility());

        click(page.findViewById(R.id.tvFollow));
        await("follow", () -> "取消喜欢".equals(text(page, R.id.tvFollow)));
        assertEquals("1", text(page, R.id.tvFollower));
        assertTrue(state().follows.get(1003).contains(1002));

        click(page.findViewById(R.id.tvNick));
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_content)).setText("小晚");
        click(remark.findViewById(R.id.btn_ok));
        assertEquals("小晚", SPUtils.getInstance().getString("key_remark_uid_1002"));

        assertEquals("搭讪", text(page, R.id.tvTalk));
        click(page.findViewById(R.id.tvTalk));
        await("chat-up", () -> "私聊".equals(text(page, R.id.tvTalk)));
        assertEquals("搭讪成功", ShadowToast.getTextOfLatestToast());
        await("greeting reported", () -> HomeArea.chatUp(state(), 1003, 1002));

        click(page.findViewById(R.id.tvGift));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowGiftDialog);
        click(page.findViewById(R.id.tvVoice));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals("io.rong.intent.action.voip.SINGLEAUDIO", call.getAction());
        assertEquals(state().user(1002).userId, call.getStringExtra("targetId"));

        sheetItem(page, "举报");
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportUserActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(state().user(1002).userId, report.getStringExtra("userId"));
    }

    @Test
    public void j7_chatUpNeedsDiamonds_hideAndBlock_blockedUserCannotBeFollowedAndLeavesHomeLists() {
        signIn(1003).diamonds2 = 0;
        state().follows.computeIfAbsent(1003, k -> new HashSet<>()).add(1002);
        state().follows.computeIfAbsent(1001, k -> new HashSet<>()).add(1003);
        UserInfoActivity page = openProfile(1001);

        click(page.findViewById(R.id.tvTalk));
        await("no diamonds", () -> "钻石余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));

        sheetItem(page, "对TA隐身");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        await("hidden", () -> HomeArea.invisibleTo(state(), 1003, 1001));

        sheetItem(page, "拉黑");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        await("blocked", () -> "您已拉黑小雨".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SocialArea.blocked(state(), 1003, 1001));
        assertFalse(state().follows.get(1001).contains(1003));

        click(page.findViewById(R.id.tvFollow));
        await("follow refused", () -> "对方已将你拉黑或你已拉黑对方".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.list);
        await("recommended", () -> list.getChildCount() == 2);
        assertEquals("晚风", text(list.getChildAt(1), R.id.tvName));
        ViewPager2 pager = main.findViewById(R.id.vp_home);
        pager.setCurrentItem(2, false);
        RecyclerView[] following = new RecyclerView[1];
        await("following tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeUserAttentionListItemFragment && f.getView() != null) {
                    following[0] = f.getView().findViewById(R.id.list);
                }
            }
            return following[0] != null && following[0].getChildCount() == 1;
        });
        assertEquals("晚风", text(following[0].getChildAt(0), R.id.tvName));
    }

    @Test
    public void j7_profilePosts_detailCommentsLikesOnceAndOwnerDeletes() {
        signIn(1003);
        DynamicArea.Post post = SocialMomentsTest.post(state(), 100, 1002, "周末去爬山");
        DynamicArea.review(state(), 100, true);
        UserInfoActivity page = openProfile(1002);
        RecyclerView posts = page.findViewById(R.id.rv_dynamic_list);
        await("posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1);
        layOut(posts);
        click(posts.getChildAt(0).findViewById(R.id.ll_dynamics_detail));
        Intent open = shadowOf(page).getNextStartedActivity();
        DynamicsDetailActivity detail = Robolectric.buildActivity(DynamicsDetailActivity.class, open).setup().get();
        await("detail", () -> "周末去爬山".equals(text(detail, R.id.tv_dynamics_content)));
        assertNull(find(detail.getWindow().getDecorView(), "删除"));

        click(detail.findViewById(R.id.tv_send_comment));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        EditText comment = detail.findViewById(R.id.et_comment);
        comment.setText("好风景");
        shadowOf(detail).setCurrentFocus(comment);
        click(detail.findViewById(R.id.tv_send_comment));
        await("comment", () -> ((RecyclerView) detail.findViewById(R.id.rv_comment)).getChildCount() == 1);
        assertEquals("1", text(detail, R.id.tv_comment_num));
        assertEquals("好风景", post.comments.get(0).content);

        click(detail.findViewById(R.id.ll_praise));
        await("like", () -> "1".equals(text(detail, R.id.tv_praise_num)));
        click(detail.findViewById(R.id.ll_praise));
        await("like taken back", () -> "0".equals(text(detail, R.id.tv_praise_num)));
        assertTrue(post.likes.isEmpty());
        // a like in the user's post list survives the row being bound again
        DynamicsListActivity list = Robolectric.buildActivity(DynamicsListActivity.class,
                new Intent().putExtra("uid", 1002)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_dynamic_list);
        await("post list", () -> rows.getChildCount() == 1);
        click(rows.getChildAt(0).findViewById(R.id.ll_praise));
        await("list like", () -> "1".equals(text(rows.getChildAt(0), R.id.tv_praise_num)));
        rows.getAdapter().notifyItemChanged(0);
        layOut(rows);
        assertEquals("1", text(rows.getChildAt(0), R.id.tv_praise_num));

        signIn(1002);
        open.putExtra("uid", 1002);
        DynamicsDetailActivity mine = Robolectric.buildActivity(DynamicsDetailActivity.class, open).setup().get();
        click(find(mine.getWindow().getDecorView(), "删除"));
        await("deleted", mine::isFinishing);
        assertTrue(DynamicArea.data(state()).posts.isEmpty());
    }

    /** The options come as the start page loads them; then the main screen opens on the home tab. */
    static MainActivity openMain() {
        Robolectric.buildActivity(StartPageActivity.class).get().initSysOption();
        await("options", () -> SnsApplication.sysOption.getBannerList() != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private UserInfoActivity openProfile(int uid) {
        return openProfile(state().user(uid));
    }

    /** The profile as the home list and the social lists open it, once loaded. */
    static UserInfoActivity openProfile(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("userId", user.userId);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        String name = user.nickName;
        await("profile", () -> name.equals(text(page, R.id.tvNick)));
        return page;
    }

    /** Opens the profile's "more" sheet and taps the row with this text. */
    static void sheetItem(UserInfoActivity page, String item) {
        click(page.findViewById(R.id.topbar_right_change_button));
        Dialog sheet = ShadowDialog.getLatestDialog();
        layOut((RecyclerView) find(sheet.getWindow().getDecorView(), RecyclerView.class));
        View v = find(sheet.getWindow().getDecorView(), item);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Lays a list out at a phone's size where its parent (a bottom sheet, a page that does not scroll) leaves it none. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
    }

    /** The first view under v that shows this text, or is of this class. */
    static View find(View v, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view and lets the main looper run (ButterKnife takes the next tap only after that). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
