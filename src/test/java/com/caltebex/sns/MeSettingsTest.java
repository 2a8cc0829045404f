package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.server.MeArea;
import com.caltebex.sns.server.MessageArea;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.LoginActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.WebViewActivity;
import com.caltebex.sns.ui.home.QsnActivity;
import com.caltebex.sns.ui.me.CreditActivity;
import com.caltebex.sns.ui.me.FeedBackActivity;
import com.caltebex.sns.ui.me.MeCallManagerActivity;
import com.caltebex.sns.ui.me.MeEditActivity;
import com.caltebex.sns.ui.me.MeFragment2;
import com.caltebex.sns.ui.me.MePhotoActivity;
import com.caltebex.sns.ui.me.MePriceActivity;
import com.caltebex.sns.ui.me.MeSetUpActivity;
import com.caltebex.sns.ui.me.MeSignatureActivity;
import com.caltebex.sns.ui.me.ReportUserActivity;
import com.caltebex.sns.ui.me.VoiceSignatureActivity;
import com.caltebex.sns.ui.task.View.dialog.QsnTipDialog;
import com.caltebex.sns.ui.task.View.dialog.UpdateAppDialog;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.soundcloud.android.crop.Crop;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** J18 Me tab, J19 profile editing, J23 credit, J24 settings, J25 teen mode, J26 feedback, J27 report. */
public class MeSettingsTest extends AppTestBase {

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the media decoder of the device: every clip plays for 6 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        clicksEnabled();
    }

    /**
     * ButterKnife's click debounce re-enables clicks from a task on the main looper; a test that ends before
     * that task runs (the looper is cleared between tests) would leave every bound click of the next test off.
     */
    static void clicksEnabled() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j18_meTab_showsProfileAndBalance_changesAvatar_opensRows() throws Exception {
        User u = signIn(1001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        await("me tab", () -> "小雨".equals(text(main, R.id.tv_user_nickname)));
        await("balance", () -> "0".equals(text(main, R.id.tv_user_diamond)));
        assertEquals("喜欢旅行和音乐", text(main, R.id.tv_personalized_signature));
        assertEquals("ID：" + u.sid, text(main, R.id.tv_user_id));

        // the cropped picture comes back from the crop screen and goes up as the new avatar, under review
        MeFragment2 me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment2) {
                me = (MeFragment2) f;
            }
        }
        // (a plain path: Robolectric's legacy graphics can't decode an image from a file:// URI)
        Intent cropped = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(picture("cropped.jpg").getPath()));
        me.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, cropped);
        await("avatar under review", () -> u.modifyHeadImg != null);
        assertTrue(state().files.containsKey(u.modifyHeadImg.substring(u.modifyHeadImg.indexOf("files/") + 6)));

        main.findViewById(R.id.ll_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeSetUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("视频:80钻/分,语音:40钻/分", next.getStringExtra("charges"));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.cl_credit).performClick();
        assertEquals(CreditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j19_editProfile_everyRow_avatarAndSignature() throws Exception {
        User u = signIn(1001);
        MeEditActivity edit = Robolectric.buildActivity(MeEditActivity.class).setup().get();
        await("profile", () -> "小雨".equals(text(edit, R.id.tv_nickname_status)));

        edit.findViewById(R.id.ll_modify_nickname).performClick();
        input("");
        assertEquals("内容不能为空", toast());
        input("雨点");
        edit.findViewById(R.id.ll_modify_sex).performClick();
        assertEquals("性别不可修改", toast());
        int[][] rows = {{R.id.ll_modify_height, 26}, {R.id.ll_modify_money, 2}, {R.id.ll_modify_marriage, 1},
                {R.id.ll_modify_cohabitation, 0}, {R.id.ll_modify_date, 2}, {R.id.tv_emotional_experience, 1},
                {R.id.ll_modify_purpose, 1}};
        for (int[] row : rows) {
            edit.findViewById(row[0]).performClick();
            ListView options = dialog().findViewById(R.id.lv_option);
            options.performItemClick(null, row[1], row[1]);
        }
        edit.findViewById(R.id.ll_modify_birthday).performClick();
        confirmPicker();
        edit.findViewById(R.id.ll_modify_city).performClick();
        confirmPicker();
        edit.findViewById(R.id.ll_modify_occupation).performClick();
        confirmPicker();
        edit.findViewById(R.id.tv_wx).performClick();
        input("xiaoyu_2024");
        await("every row stored", () -> "xiaoyu_2024".equals(u.modifyWxCode) && "IT/互联网".equals(u.occupation)
                && "北京市".equals(u.city) && "1999-05-27".equals(u.birthday));
        assertEquals("雨点", u.modifyNickName);
        assertEquals(Arrays.asList("170cm", "5千~1万", "未婚", "可以", "看情况", "一段感情经历", "找对象"),
                Arrays.asList(u.height, u.income, u.marital_status, u.accept_live, u.accept_tryst,
                        u.emotional_experience, u.make_friends));
        await("screen shows the edits", () -> "170cm".equals(text(edit, R.id.tv_height))
                && "审核中--雨点".equals(text(edit, R.id.tv_nickname_status)));

        Intent cropped = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(picture("cropped.jpg").getPath()));
        shadowOf(edit).callOnActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, cropped);
        await("avatar under review", () -> u.modifyHeadImg != null);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_avatar_status).getVisibility());

        edit.findViewById(R.id.ll_modify_sign).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals("喜欢旅行和音乐", intent.getStringExtra("meSignature"));
        MeSignatureActivity sign = Robolectric.buildActivity(MeSignatureActivity.class, intent).setup().get();
        await("signature", () -> "喜欢旅行和音乐".equals(text(sign, R.id.signature_edit)));
        ((EditText) sign.findViewById(R.id.signature_edit)).setText("周末去看海");
        StartTest.findText(sign.getWindow().getDecorView(), "保存").performClick();
        await("signature under review", sign::isFinishing);
        assertEquals("周末去看海", u.modifySignature);
    }

    @Test
    public void j19_albumUploadAndSort_voiceSignatureRecordedAndUploaded() throws Exception {
        User u = signIn(1001);
        MeEditActivity edit = Robolectric.buildActivity(MeEditActivity.class).setup().get();
        edit.findViewById(R.id.ll_modify_photo).performClick();
        MePhotoActivity album = Robolectric.buildActivity(MePhotoActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        await("empty album", () -> album.findViewById(R.id.ll_no_album).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.btn_upload_picture).performClick();
        await("gallery", () -> PictureSelectionConfig.listener != null);
        PictureSelectionConfig.listener.onResult(Arrays.asList(media("sea.jpg"), media("hill.jpg")));
        RecyclerView grid = album.findViewById(R.id.rv_user_photo);
        await("two photos under review", () -> u.photoList.size() == 2 && grid.getAdapter() != null
                && grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals(0, u.photoList.get(0).get("status").getAsInt());
        String first = u.photoList.get(0).get("id").getAsString();

        // the user drags the first photo onto the second
        Field helper = MePhotoActivity.class.getDeclaredField("helper");
        helper.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper.get(album))).onMove(grid,
                grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        await("new order stored", () -> u.photoList.get(1).get("id").getAsString().equals(first));

        VoiceSignatureActivity voice = Robolectric.buildActivity(VoiceSignatureActivity.class).setup().get();
        windowShown(voice);
        await("a text to read", () -> text(voice, R.id.tv_for_example_content).length() > 0);
        String example = text(voice, R.id.tv_for_example_content);
        voice.findViewById(R.id.tv_replace_content).performClick();
        assertFalse(example.equals(text(voice, R.id.tv_for_example_content)));
        voice.findViewById(R.id.iv_voice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        voice.findViewById(R.id.iv_voice).performClick();
        assertEquals("为了更好的展示自己，请录制至少五秒钟的签名哦！", toast());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_tip).getVisibility());
        voice.findViewById(R.id.iv_voice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        voice.findViewById(R.id.iv_voice).performClick();
        assertEquals(View.GONE, voice.findViewById(R.id.tv_tip).getVisibility());
        File wav = new File(Environment.getExternalStorageDirectory(), "XinPan/VoiceSignature/1001/VoiceSignature.wav");
        await("recording saved", wav::isFile);
        voice.findViewById(R.id.ll_voice_save).performClick();
        await("voice signature under review", () -> u.modifyVoiceMessageUrl != null);
        await("the screen closes", voice::isFinishing);
    }

    @Test
    public void j19_voiceSignatureOverAMinute_kept() {
        signIn(1001);
        VoiceSignatureActivity voice = Robolectric.buildActivity(VoiceSignatureActivity.class).setup().get();
        windowShown(voice);
        voice.findViewById(R.id.iv_voice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        voice.findViewById(R.id.iv_voice).performClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ll_voice_save).getVisibility());
        assertFalse("为了更好的展示自己，请录制至少五秒钟的签名哦！".equals(toast()));
    }

    @Test
    public void j23_credit_showsScoreRecordsAndHelp() {
        signIn(1001);
        MeArea.credit(state(), 1001, "完成实名认证", 5);
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        await("score", () -> "信用良好".equals(text(credit, R.id.tv_title4)));
        StartTest.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await("record page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return StartTest.findText(credit.getWindow().getDecorView(), "完成实名认证") != null;
        });
        credit.findViewById(R.id.tv_title_right).performClick();
        Intent help = shadowOf(credit).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(state().url("page/help"), help.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void j24_settings_switchesFontUpdateDownloadAndLogUpload() throws Exception {
        User u = signIn(1001);
        MeSetUpActivity set = Robolectric.buildActivity(MeSetUpActivity.class).setup().get();
        CompoundButton address = set.findViewById(R.id.show_address_switch);
        await("settings", address::isChecked);
        set.findViewById(R.id.s_switch).performClick();
        address.performClick();
        await("address hidden", () -> "设置成功，将会在男用户端隐藏地址".equals(toast()));
        assertEquals(0, MeArea.settings(state(), 1001).get("showAddress"));
        assertEquals(1, MeArea.settings(state(), 1001).get("guard"));
        set.findViewById(R.id.s_font_size_switch).performClick();
        assertEquals("修改该项需要重启应用才能生效", toast());
        assertTrue(SnsRepository.getInstance().isFollowSystemFontSize());

        MoneyTest.click(set, "检查更新");
        await("no update", () -> "已经是最新版本了".equals(toast()));
        byte[] apk = "a new build".getBytes(StandardCharsets.UTF_8);
        synchronized (state()) {
            state().files.put("apk/sns-9.9.9.apk", apk);
        }
        MeArea.publish(state(), 999, "9.9.9", "apk/sns-9.9.9.apk", "修复已知问题");
        set.findViewById(R.id.ll_check_update).performClick();
        await("update offered", () -> dialog() instanceof UpdateAppDialog && dialog().isShowing());
        assertEquals("V9.9.9", text(dialog(), R.id.tv_version_name));
        ((UpdateAppDialog) dialog()).isShowViceTitle(false);
        dialog().findViewById(R.id.tv_commit).performClick();
        File download = new File(set.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sns-9.9.9.apk");
        await("downloaded", download::isFile);
        assertTrue(Arrays.equals(apk, java.nio.file.Files.readAllBytes(download.toPath())));

        set.findViewById(R.id.tv_upload_log).performClick();
        // this host has no logcat: the lines the device's logcat gives go into the log file the app made
        File[] logs = new File(Environment.getExternalStorageDirectory(), "BNL/Logcat").listFiles();
        assertEquals(1, logs.length);
        java.nio.file.Files.write(logs[0].toPath(), "I/SNS: Push Logcat\n".getBytes(StandardCharsets.UTF_8));
        await("log uploaded", () -> "上传成功".equals(toast()));
        java.util.Map<String, Object>[] report = new java.util.Map[1];
        await("log reported", () -> {
            synchronized (state()) {
                for (java.util.Map<String, Object> m : MeArea.data(state()).appLogs) {
                    report[0] = m.containsKey("logUrl") ? m : report[0];
                }
            }
            return report[0] != null;
        });
        assertEquals(u.id, report[0].get("uid"));
    }

    @Test
    public void j24_pricesCalls_logout_deleteAccount() {
        User u = signIn(1001);
        MeSetUpActivity set = Robolectric.buildActivity(MeSetUpActivity.class).setup().get();
        set.findViewById(R.id.ll_charges_setting).performClick();
        MePriceActivity price = Robolectric.buildActivity(MePriceActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        await("prices", () -> "80钻/分钟".equals(text(price, R.id.tv_video_price)));
        StartTest.settle();
        price.findViewById(R.id.tv_video_price).performClick();
        ListView options = dialog().findViewById(R.id.lv_option);
        assertEquals("40钻/分钟", options.getAdapter().getItem(2));
        options.performItemClick(null, 2, 2);
        await("video price stored", () -> u.priceVideo == 40);

        set.findViewById(R.id.tv_call_manager).performClick();
        MeCallManagerActivity calls = Robolectric.buildActivity(MeCallManagerActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        CompoundButton voice = calls.findViewById(R.id.sw_allow_voice);
        await("call settings", voice::isChecked);
        voice.performClick();
        await("voice calls off", () -> "已关闭语音通话".equals(toast()));
        assertEquals(0, MeArea.settings(state(), 1001).get("isVoice"));

        set.findViewById(R.id.tv_login_out).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", nullToEmpty(SnsRepository.getInstance().getUserToken()));

        signIn(1001);
        MoneyTest.click(set, "注销账号");
        input("注销");
        assertEquals("指令错误，请重新输入", toast());
        set.findViewById(R.id.ll_cancellation).performClick();
        input("我确定注销账号");
        await("account deleted", () -> "账号永久删除".equals(toast()));
        synchronized (state()) {
            assertFalse(state().users.contains(u));
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j25_teenMode_setPassword_wrongPasswordRefused_closeWithIt_tipDialog() {
        User u = signIn(1001);
        MeSetUpActivity set = Robolectric.buildActivity(MeSetUpActivity.class).setup().get();
        set.findViewById(R.id.tv_qsn_mode).performClick();
        QsnActivity qsn = Robolectric.buildActivity(QsnActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertTrue(set.isFinishing());
        MoneyTest.click(qsn, "开启青少年模式");
        input("1234");
        input("4321");
        assertEquals("两次输入密码不一致", toast());
        qsn.findViewById(R.id.tv_open_qsn).performClick();
        input("1234");
        input("1234");
        await("teen mode on", () -> u.qsnMode == 1 && SnsRepository.getInstance().getQsnMode() == 1);
        assertEquals(View.VISIBLE, qsn.findViewById(R.id.rl_qsn).getVisibility());
        qsn.onBackPressed();
        assertFalse(qsn.isFinishing());

        MoneyTest.click(qsn, "退出青少年模式");
        qsn.findViewById(R.id.tv_close_qsn).performClick();
        input("0000");
        await("wrong password refused", () -> "密码错误".equals(toast()));
        assertEquals(1, u.qsnMode);
        qsn.findViewById(R.id.tv_close_qsn).performClick();
        input("1234");
        await("teen mode off", qsn::isFinishing);
        assertEquals(0, u.qsnMode);
        assertEquals(0, SnsRepository.getInstance().getQsnMode());
        Intent home = shadowOf(qsn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // after a login the main screen asks once about teen mode; "don't ask again" is stored
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(qsn, MainActivity.class).putExtra("showQsn", true)).setup().get();
        await("tip", () -> dialog() instanceof QsnTipDialog);
        ((CompoundButton) dialog().findViewById(R.id.cb_agree)).setChecked(true);
        dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        await("not asked again", () -> u.qsnNotAsk == 1 && SnsRepository.getInstance().getNotAskQsn() == 1);
        assertNotNull(main);
    }

    @Test
    public void j26_feedback_emptyRefused_thenSaved() {
        signIn(1003);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.bt_commit).performClick();
        assertEquals("请说明投诉与建议内容", toast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("视频偶尔卡顿");
        feedback.findViewById(R.id.bt_commit).performClick();
        await("saved", feedback::isFinishing);
        assertEquals("反馈成功", toast());
        List<java.util.Map<String, Object>> saved = MeArea.data(state()).feedback;
        assertEquals(1, saved.size());
        assertEquals("视频偶尔卡顿", saved.get(0).get("content"));
        assertEquals(1003, saved.get(0).get("uid"));
    }

    @Test
    public void j27_reportUser_fromProfileExtras_selfRefused() {
        signIn(1003);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportUserActivity.class)
                .putExtra("userId", state().user(1001).userId).putExtra("type", 0).putExtra("callId", 0);
        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class, intent).setup().get();
        ListView types = report.findViewById(R.id.lv_report_type);
        await("types", () -> types.getAdapter() != null && types.getChildCount() == 6);
        StartTest.findText(types, "辱骂攻击").performClick();
        ((EditText) report.findViewById(R.id.et_desc)).setText("照片不是本人");
        StartTest.settle();
        StartTest.findText(report.getWindow().getDecorView(), "提交").performClick();
        await("reported", report::isFinishing);
        java.util.Map<String, Object> r = MessageArea.data(state()).reports.get(0);
        assertEquals(Arrays.asList(1003, 1001, "4", "照片不是本人"),
                Arrays.asList(r.get("uid"), r.get("toUid"), r.get("typeId"), r.get("desc")));

        Intent self = new Intent(intent).putExtra("userId", state().user(1003).userId);
        ReportUserActivity own = Robolectric.buildActivity(ReportUserActivity.class, self).setup().get();
        StartTest.settle();
        StartTest.findText(own.getWindow().getDecorView(), "提交").performClick();
        await("refused", () -> "不能举报自己".equals(toast()));
        assertEquals(1, MessageArea.data(state()).reports.size());
    }

    // ---------------------------------------------------------------- helpers

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Robolectric leaves the window "gone" for its views: tell them it shows (a Chronometer ticks only then). */
    static void windowShown(Activity a) {
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /** Types into the shown input dialog and commits. */
    private static void input(String s) {
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(s);
        d.findViewById(R.id.tv_commit).performClick();
    }

    /** Confirms the shown picker at its first choice. */
    private static void confirmPicker() {
        StartTest.findText(dialog().getWindow().getDecorView(), "确定").performClick();
    }

    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    static LocalMedia media(String name) throws Exception {
        LocalMedia m = new LocalMedia();
        m.setPath(picture(name).getAbsolutePath());
        m.setFileName(name);
        return m;
    }
}
