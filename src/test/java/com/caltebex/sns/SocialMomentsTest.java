package com.caltebex.sns;

import static com.caltebex.sns.HomeProfileTest.click;
import static com.caltebex.sns.HomeProfileTest.find;
import static com.caltebex.sns.HomeProfileTest.openMain;
import static com.caltebex.sns.HomeProfileTest.openProfile;
import static com.caltebex.sns.HomeProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltebex.sns.dynamic.DynamicDetailActivity;
import com.caltebex.sns.server.DynamicArea;
import com.caltebex.sns.server.HomeArea;
import com.caltebex.sns.server.SocialArea;
import com.caltebex.sns.server.State;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.UserInfo.MyDynamicsListActivity;
import com.caltebex.sns.ui.UserInfo.ReleaseDynamicsActivity;
import com.caltebex.sns.ui.UserInfo.UserInfoActivity;
import com.caltebex.sns.ui.social.SocialBlackListActivity;
import com.caltebex.sns.ui.social.SocialFansItemFragment;
import com.caltebex.sns.ui.social.SocialFollowerItemFragment;
import com.caltebex.sns.ui.social.SocialTabLayoutActivity;
import com.caltebex.sns.ui.social.SocialVisitListItemFragment;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/** J8 social relations and J9 moments. */
public class SocialMomentsTest extends AppTestBase {

    @Test
    public void j8_socialTabsFromMeTab_listFollowingFansVisitors_blacklistFromSettings() {
        signIn(1003);
        state().follows.computeIfAbsent(1003, k -> new HashSet<>()).add(1001);
        state().follows.computeIfAbsent(1002, k -> new HashSet<>()).add(1003);
        HomeArea.data(state()).visits.computeIfAbsent(1003, k -> new HashMap<>()).put(1004, System.currentTimeMillis());
        MainActivity main = openMain();
        click(main.findViewById(R.id.tv_tab_me));
        click(main.findViewById(R.id.tv_mine_attention_count));
        SocialTabLayoutActivity social = Robolectric.buildActivity(SocialTabLayoutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("小雨", firstRow(social, SocialFansItemFragment.class));
        ((ViewPager2) social.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        assertEquals("晚风", firstRow(social, SocialFollowerItemFragment.class));
        ((ViewPager2) social.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        assertEquals("老周", firstRow(social, SocialVisitListItemFragment.class));

        SocialArea.data(state()).blacks.computeIfAbsent(1003, k -> new HashSet<>()).add(1004);
        SocialBlackListActivity blacks = Robolectric.buildActivity(SocialBlackListActivity.class).setup().get();
        RecyclerView list = blacks.findViewById(R.id.list);
        await("blacklist", () -> list.getChildCount() == 1);
        assertEquals("老周", text(list.getChildAt(0), R.id.user_name));
        list.getChildAt(0).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(state().user(1004).userId, profile.getStringExtra("userId"));
    }

    @Test
    public void j8_followFromProfileListsBothWays_unfollowEmptiesTheList() {
        signIn(1003);
        UserInfoActivity page = openProfile(state().user(1001));
        click(page.findViewById(R.id.tvFollow));
        await("follow", () -> "取消喜欢".equals(text(page, R.id.tvFollow)));
        assertEquals("小雨", firstRow(social("fans"), SocialFansItemFragment.class));

        signIn(1001);
        assertEquals("阿豪", firstRow(social("follower"), SocialFollowerItemFragment.class));

        signIn(1003);
        UserInfoActivity again = openProfile(state().user(1001));
        click(again.findViewById(R.id.tvFollow));
        await("unfollow", () -> "喜欢".equals(text(again, R.id.tvFollow)));
        SocialTabLayoutActivity social = social("fans");
        await("empty", () -> social.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertTrue(state().follows.get(1003).isEmpty());
    }

    @Test
    public void j9_publishWithImageAndLocationFromMomentsTab_waitsForReview_emptyPostRefused() throws Exception {
        signIn(1003);
        RuntimeEnvironment.getApplication().getSharedPreferences("location_setting", Context.MODE_PRIVATE).edit()
                .putString("latitude", "39.9").putString("longitude", "116.4").commit();
        MainActivity main = openMain();
        click(main.findViewById(R.id.tv_tab_dynamic));
        View feed = (View) main.findViewById(R.id.rv_dynamic_list).getParent().getParent();
        await("empty feed", () -> feed.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE
                && feed.findViewById(R.id.srl_refreshLayout).getVisibility() == View.GONE);
        click(main.findViewById(R.id.ll_release_dynamic));
        ReleaseDynamicsActivity release = Robolectric.buildActivity(ReleaseDynamicsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        click(find(release.getWindow().getDecorView(), "发布"));
        assertEquals("动态不能为空", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = release.findViewById(R.id.rv_photo);
        await("photo grid", () -> photos.getChildCount() == 1);
        click(photos.getChildAt(0).findViewById(R.id.iv_add_photo));
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo().getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        await("uploaded", () -> photos.getChildCount() == 2);
        ((EditText) release.findViewById(R.id.et_dynamics)).setText("今天天气不错");
        click(find(release.getWindow().getDecorView(), "发布"));
        await("published", release::isFinishing);

        DynamicArea.Post post = DynamicArea.data(state()).posts.get(0);
        assertEquals("今天天气不错", post.content);
        assertEquals(0, post.status);
        assertEquals(1, post.imgUrls.size());
        assertEquals("39.9", post.latitude);
        assertEquals("116.4", post.longitude);

        Intent mine = new Intent(main, MyDynamicsListActivity.class).putExtra("uid", 1003);
        MyDynamicsListActivity list = Robolectric.buildActivity(MyDynamicsListActivity.class, mine).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_dynamic_list);
        await("my posts", () -> rows.getChildCount() == 1);
        assertEquals("等待审核", text(rows.getChildAt(0), R.id.tv_audit_status));
    }

    @Test
    public void j9_feedShowsPassedPostsOfTheCity_likeOnce_detailWithCommentsAndLikes() {
        signIn(1001);
        state().user(1003).city = state().user(1001).city;
        DynamicArea.Post passed = post(state(), 100, 1003, "城里新开的咖啡店");
        post(state(), 101, 1003, "还在审核的动态");
        DynamicArea.review(state(), 100, true);
        DynamicArea.Comment comment = new DynamicArea.Comment();
        comment.uid = 1002;
        comment.content = "下次一起去";
        passed.comments.add(comment);

        MainActivity main = openMain();
        click(main.findViewById(R.id.tv_tab_dynamic));
        RecyclerView feed = main.findViewById(R.id.rv_dynamic_list);
        await("feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1 && feed.getChildCount() == 1);
        View row = feed.getChildAt(0);
        assertEquals("城里新开的咖啡店", text(row, R.id.tv_text_content));
        assertEquals("1", text(row, R.id.tv_comment_num));
        click(row.findViewById(R.id.ll_like));
        await("liked", () -> "1".equals(text(row, R.id.tv_like_num)));
        assertEquals(Collections.singleton(1001), passed.likes.keySet());
        feed.getAdapter().notifyItemChanged(0);
        HomeProfileTest.layOut(feed);
        assertEquals("1", text(feed.getChildAt(0), R.id.tv_like_num));

        click(row.findViewById(R.id.cl_dynamic_detail));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await("detail", () -> "城里新开的咖啡店".equals(text(detail, R.id.tv_text_content)));
        assertEquals("1", text(detail, R.id.tv_like_num));
        RecyclerView comments = rows(detail, "comments");
        await("comment row", () -> comments.getChildCount() == 1);
        assertEquals("晚风", text(comments.getChildAt(0), R.id.tv_nick_name));
        assertEquals("下次一起去", text(comments.getChildAt(0), R.id.tv_comment_content));
        click(detail.findViewById(R.id.tv_show_like));
        RecyclerView likes = rows(detail, "likes");
        await("likes", () -> likes.getChildCount() == 1);
        assertEquals("小雨", text(likes.getChildAt(0), R.id.tv_nick_name));
    }

    @Test
    public void j9_chatUpFromTheFeedStaysDoneWhenTheRowIsBoundAgain() {
        signIn(1003);
        state().user(1001).city = state().user(1003).city;
        post(state(), 100, 1001, "周末有人去看展吗");
        DynamicArea.review(state(), 100, true);
        MainActivity main = openMain();
        click(main.findViewById(R.id.tv_tab_dynamic));
        RecyclerView feed = main.findViewById(R.id.rv_dynamic_list);
        await("feed", () -> feed.getAdapter() != null && feed.getChildCount() == 1);
        click(feed.getChildAt(0).findViewById(R.id.ll_chat_up));
        await("chat-up", () -> "搭讪成功".equals(ShadowToast.getTextOfLatestToast()));
        feed.getAdapter().notifyItemChanged(0);
        HomeProfileTest.layOut(feed);
        assertEquals(View.GONE, feed.getChildAt(0).findViewById(R.id.ll_chat_up).getVisibility());
        assertEquals(View.VISIBLE, feed.getChildAt(0).findViewById(R.id.ll_chat).getVisibility());
    }

    /** A post as published, under review (ids from 100 stay clear of the ones the stand-in gives). */
    static DynamicArea.Post post(State s, int id, int uid, String content) {
        DynamicArea.Post p = new DynamicArea.Post();
        p.id = id;
        p.uid = uid;
        p.content = content;
        p.ctime = System.currentTimeMillis();
        DynamicArea.data(s).posts.add(p);
        return p;
    }

    /** The social screen as the me tab opens it, on the tab this type names. */
    private static SocialTabLayoutActivity social(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialTabLayoutActivity.class);
        return Robolectric.buildActivity(SocialTabLayoutActivity.class, intent.putExtra("SocialType", type)).setup().get();
    }

    /** The name in the first row of the list fragment of this type, once it shows one row. */
    private static String firstRow(FragmentActivity page, Class<? extends Fragment> type) {
        RecyclerView[] list = new RecyclerView[1];
        await(type.getSimpleName(), () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.list);
                }
            }
            return list[0] != null && list[0].getChildCount() == 1;
        });
        return text(list[0].getChildAt(0), R.id.user_name);
    }

    /** The detail's comment or like list, once loaded. */
    private static RecyclerView rows(FragmentActivity page, String tag) {
        RecyclerView list = page.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_dynamic_list);
        await(tag, () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** A photo in the gallery. */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
