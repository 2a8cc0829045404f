package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.SysOption;
import com.caltebex.sns.dynamic.DynamicFragment;
import com.caltebex.sns.server.State;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.LoginActivity;
import com.caltebex.sns.ui.LoginSmsActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.StartPageActivity;
import com.caltebex.sns.ui.home.HomeUserListItemFragment;
import com.caltebex.sns.ui.init.CompletionActivity;
import com.caltebex.sns.ui.init.InitCertificationActivity;
import com.caltebex.sns.ui.init.InitUserInfoActivity;
import com.caltebex.sns.ui.init.SMSAuthentication;
import com.caltebex.sns.ui.me.MeAuthenticationActivity;
import com.caltebex.sns.ui.me.MeFragment2;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** J2-J5: log in by SMS code, complete the profile, forced certification, the main screen; the launch branches. */
public class StartTest extends AppTestBase {

    @After
    public void endImSession() {
        RongIMClient.getInstance().logout();
    }

    @Test
    public void j2_smsCodeLogin_savesTokensAndConnectsIm() {
        Intent next = loginBySms(toSmsLogin(Robolectric.buildActivity(LoginActivity.class).setup().get()),
                state(), "13800000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User u = state().user(1001);
        SnsRepository repository = SnsRepository.getInstance();
        synchronized (state()) {
            assertEquals(Integer.valueOf(1001), state().tokens.get(repository.getUserToken()));
        }
        assertEquals(u.rongToken, repository.getRongToken());
        assertEquals(u.userId, repository.getUserId());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        RongIMClient im = RongIMClient.getInstance();
        await("IM connected", () -> im.getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && u.userId.equals(im.getCurrentUserId()));
    }

    @Test
    public void j2_loginRefusesWithoutAgreementOrPhoneNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(false);
        login.findViewById(R.id.sms_login).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        LoginSmsActivity sms = toSmsLogin(login);
        sms.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        sms.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(sms.isFinishing());
        synchronized (state()) {
            assertTrue(state().smsCodes.isEmpty());
            assertTrue(state().tokens.isEmpty());
        }
    }

    @Test
    public void j3_newUserCompletesProfile_sexRandomNicknameUserInit() {
        Intent next = loginBySms(toSmsLogin(Robolectric.buildActivity(LoginActivity.class).setup().get()),
                state(), "13912345678");
        assertEquals(CompletionActivity.class.getName(), next.getComponent().getClassName());
        CompletionActivity completion = Robolectric.buildActivity(CompletionActivity.class, next).setup().get();
        Intent main = completeProfile(completion);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        String nickName = ((EditText) completion.findViewById(R.id.etNickName)).getText().toString();
        synchronized (state()) {
            User u = state().byMobile("13912345678");
            assertEquals(1, u.isInit);
            assertEquals(1, u.sex);
            assertEquals(nickName, u.nickName);
        }
        assertEquals(1, SnsRepository.getInstance().getUserSex());
    }

    @Test
    public void j3_accountUserProfile_keepsOnlyAnUploadedAvatarAndAConfirmedSex() throws Exception {
        User u;
        synchronized (state()) {
            u = state().newUser();
        }
        signIn(u.id);
        InitUserInfoActivity init = Robolectric.buildActivity(InitUserInfoActivity.class).setup().get();
        init.findViewById(R.id.imIcon).performClick();
        LocalMedia missing = new LocalMedia();
        missing.setPath(new File(init.getCacheDir(), "gone.jpg").getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(missing));
        await("upload failed", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        init.findViewById(R.id.rel_btn).performClick();
        assertEquals("请选择您的头像", ShadowToast.getTextOfLatestToast());

        init.findViewById(R.id.imIcon).performClick();
        PictureSelectionConfig.listener.onResult(Collections.singletonList(MeSettingsTest.media("head.jpg")));
        await("uploaded", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) init.findViewById(R.id.et_nickname)).setText("新朋友");
        init.findViewById(R.id.layout_birthday).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        // the sex dialog is closed without confirming, so no sex is chosen yet
        chooseMan(init).findViewById(R.id.tv_cancel).performClick();
        init.findViewById(R.id.rel_btn).performClick();
        assertEquals("请确认您的性别", ShadowToast.getTextOfLatestToast());
        chooseMan(init).findViewById(R.id.tv_commit).performClick();
        init.findViewById(R.id.rel_btn).performClick();
        await("user/userInit", init::isFinishing);
        synchronized (state()) {
            assertEquals(1, u.sex);
            assertTrue(u.headImgUrl, state().files.containsKey(u.headImgUrl.replace(state().base + "files/", "")));
        }
    }

    /** Picks 男 in the sex menu; returns the confirmation dialog it opens. */
    private static Dialog chooseMan(InitUserInfoActivity init) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        init.findViewById(R.id.layout_sex).performClick();
        View man = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
        while (!(man instanceof QMUIDialogMenuItemView)) {
            man = (View) man.getParent();
        }
        man.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j4_forcedCertification_phoneAndIdBound_faceNotVerified() {
        User u;
        synchronized (state()) {
            u = state().newUser();
            u.isInit = 1;
            u.sex = 1;
            u.nickName = "新朋友";
            u.userCertifyTaskId = "task-1";
            u.userCertifyMoney = "8";
        }
        signIn(u.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await("the forced certification", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(InitCertificationActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<InitCertificationActivity> controller =
                Robolectric.buildActivity(InitCertificationActivity.class, next[0]).setup();
        InitCertificationActivity cert = controller.get();
        settle();
        assertEquals("完成实名认证，马上就能提现8元", text(cert, R.id.tv_tips));
        assertEquals("未认证", text(cert, R.id.tv_phone_binding_status));
        assertEquals("未认证", text(cert, R.id.tv_card_binding_status));
        cert.findViewById(R.id.bt_go_main).performClick();
        assertEquals("请完成认证", ShadowToast.getTextOfLatestToast());

        // phone binding by SMS code
        cert.findViewById(R.id.ll_phone_binding).performClick();
        SMSAuthentication bind = Robolectric.buildActivity(SMSAuthentication.class,
                shadowOf(cert).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13712345678");
        bind.findViewById(R.id.tv_get_code).performClick();
        settle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(sentCode(state(), "13712345678"));
        bind.findViewById(R.id.bt_commit).performClick();
        await("the phone bound", bind::isFinishing);

        // ID card
        cert.findViewById(R.id.ll_card_binding).performClick();
        MeAuthenticationActivity id = Robolectric.buildActivity(MeAuthenticationActivity.class,
                shadowOf(cert).getNextStartedActivity()).setup().get();
        ((EditText) id.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) id.findViewById(R.id.et_id_card)).setText("110105199003071239");
        id.findViewById(R.id.btn_identification).performClick();
        await("the ID verified", id::isFinishing);

        controller.pause().resume();
        settle();
        assertEquals("13712345678", text(cert, R.id.tv_phone_binding_status));
        assertEquals("已认证", text(cert, R.id.tv_card_binding_status));

        // face: with a wallet app to answer alipays:// links, the verification stand-in answers not verified
        ComponentName wallet = new ComponentName("wallet.app", "wallet.app.VerifyActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wallet, filter);
        cert.findViewById(R.id.ll_face_binding).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("认证状态", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("未认证", text(cert, R.id.tv_face_binding_status));
        synchronized (state()) {
            assertEquals(0, u.userCertify);
            assertEquals(1, u.verifyIdcard);
        }
        cert.findViewById(R.id.bt_go_main).performClick();
        assertEquals("请完成认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j5_mainScreenShowsFourTabs_tabSwitchShowsFragment() {
        signIn(1003);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, MainActivity.mainActivity);
        assertEquals("首页", text(main, R.id.tv_tab_home));
        assertEquals("动态", text(main, R.id.tv_tab_dynamic));
        assertEquals("消息", text(main, R.id.tv_tab_message));
        assertEquals("我的", text(main, R.id.tv_tab_me));
        assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home).getVisibility());
        settle();
        assertTrue(fragment(main, HomeUserListItemFragment.class).isResumed());

        main.findViewById(R.id.tv_tab_me).performClick();
        settle();
        assertTrue(main.findViewById(R.id.tv_tab_me).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.ll_home).getVisibility());
        Fragment me = fragment(main, MeFragment2.class);
        assertTrue(me.isVisible());
        assertEquals("阿豪", ((TextView) me.getView().findViewById(R.id.tv_user_nickname)).getText().toString());

        main.findViewById(R.id.tv_tab_dynamic).performClick();
        settle();
        assertTrue(fragment(main, DynamicFragment.class).isVisible());
        assertFalse(me.isVisible());
    }

    @Test
    public void launch_signedInUserGoesToMain() {
        signIn(1003);
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).get();
        page.testServer();
        Intent[] next = new Intent[1];
        await("routing", () -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void launch_refusedServerShowsErrorDialog() {
        server.stop();
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).get();
        page.testServer();
        await("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("出错啦", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void launch_forcedUpgradeBlocksEntry() {
        SysOption before = SnsApplication.sysOption;
        String url = state().base + "page/download";
        synchronized (state()) {
            state().option.addProperty("forceDialogUrl", url);
            state().option.addProperty("forceDialogTitle", "发现新版本");
            state().option.addProperty("forceDialogDesc", "请升级到最新版本");
        }
        try {
            StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).get();
            page.initSysOption();
            await("the option", () -> url.equals(SnsApplication.sysOption.getForceDialogUrl()));
            page.checkUpdate();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("有新版本", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
            assertNull(shadowOf(page).getNextStartedActivity());

            ask.findViewById(R.id.tv_commit).performClick(); // 立即更新 -> forceDialog(option)
            Dialog force = ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(force).isCancelable());
            View root = force.getWindow().getDecorView();
            assertNotNull(findText(root, "发现新版本"));
            assertNull(findText(root, "取消"));
            findText(root, "确定").performClick();
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(url), view.getData());
            assertTrue(page.isFinishing());
        } finally {
            SnsApplication.sysOption = before;
        }
    }

    // ---- steps shared with StartApp

    /** Agrees to the terms on the login screen and opens the SMS code login. */
    public static LoginSmsActivity toSmsLogin(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.sms_login).performClick();
        return Robolectric.buildActivity(LoginSmsActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Asks for a code, enters the one the stand-in "sent" and logs in; returns the screen it opens. */
    public static Intent loginBySms(LoginSmsActivity sms, State state, String mobile) {
        ((EditText) sms.findViewById(R.id.et_phone)).setText(mobile);
        sms.findViewById(R.id.tv_get_code).performClick();
        await("the code", () -> "发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sms.findViewById(R.id.et_code)).setText(sentCode(state, mobile));
        sms.findViewById(R.id.bt_commit).performClick();
        await("the login", sms::isFinishing);
        return shadowOf(sms).getNextStartedActivity();
    }

    /** Male, the random nickname, no avatar (skip); returns the screen it opens. */
    public static Intent completeProfile(CompletionActivity completion) {
        completion.findViewById(R.id.ivSexM).performClick();
        completion.findViewById(R.id.tvNext1).performClick();
        EditText nickName = completion.findViewById(R.id.etNickName);
        await("a random nickname", () -> nickName.length() > 0);
        completion.findViewById(R.id.tvNext2).performClick();
        findText(completion.getWindow().getDecorView(), "跳过").performClick();
        await("user/userInit", completion::isFinishing);
        return shadowOf(completion).getNextStartedActivity();
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String sentCode(State state, String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
