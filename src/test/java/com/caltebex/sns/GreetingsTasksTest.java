package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.sns.common.ResultCallback;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.im.IMManager;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.caltebex.sns.server.GreetingArea;
import com.caltebex.sns.server.User;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.me.SayHelloTextSettingActivity;
import com.caltebex.sns.ui.me.record.MyRecordActivity;
import com.caltebex.sns.ui.me.record.SoundRecordingActivity;
import com.caltebex.sns.ui.me.task.TaskCenterActivity;
import com.caltebex.sns.ui.task.View.dialog.task.TaskSignDayNewDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** J28 greetings (voice and text library, the automatic greeting loop), J29 tasks and sign-in. */
public class GreetingsTasksTest extends AppTestBase {

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the media decoder of the device: every clip plays for 6 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        MeSettingsTest.clicksEnabled();
    }

    @Test
    public void j28_voiceGreetingRecordedUploadedReviewed_textGreetingsChecked() {
        signIn(1001);
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_record_list);
        await("empty library", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        SoundRecordingActivity recording = Robolectric.buildActivity(SoundRecordingActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        MeSettingsTest.windowShown(recording);
        tap(recording, R.id.iv_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(recording, R.id.iv_play);
        assertEquals("录制长度为5-45秒", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tap(recording, R.id.iv_play);
        assertEquals(View.VISIBLE, recording.findViewById(R.id.tv_upload).getVisibility());
        File wav = new File(Environment.getExternalStorageDirectory(), "XinPan/Record/1001/我的录音.wav");
        await("recording saved", wav::isFile);
        tap(recording, R.id.tv_upload);
        GreetingArea.Data greetings = GreetingArea.data(state());
        await("voice greeting under review", () -> "录音上传成功, 审核通过后就能使用了".equals(toast()));
        GreetingArea.Message voice = mine(greetings, GreetingArea.VOICE);
        assertEquals(0, voice.status);
        assertEquals(6, voice.recordDuration);
        assertTrue(state().files.containsKey(voice.voiceUrl.substring(voice.voiceUrl.indexOf("files/") + 6)));
        await("library shows it", () -> list.getAdapter().getItemCount() == 2);
        GreetingArea.review(state(), voice.id, true, null);

        SayHelloTextSettingActivity texts = Robolectric.buildActivity(SayHelloTextSettingActivity.class).setup().get();
        ListView lines = texts.findViewById(R.id.lv_text);
        await("own text greeting", () -> StartTest.findText(lines, "嗨，要不要一起聊聊天？") != null);
        addText(lines, "");
        assertEquals("内容不能为空", toast());
        addText(lines, "加我微信 abc123456");
        await("refused", () -> "添加成功，审核通过后就能使用了".equals(toast()));
        assertEquals(2, mine(greetings, GreetingArea.TEXT, "加我微信 abc123456").status);
        assertEquals("包含联系方式", mine(greetings, GreetingArea.TEXT, "加我微信 abc123456").auditorReason);
    }

    @Test
    public void j28_recordingStoppedAt45s_screenCanBeLeft() {
        signIn(1001);
        SoundRecordingActivity recording = Robolectric.buildActivity(SoundRecordingActivity.class).setup().get();
        MeSettingsTest.windowShown(recording);
        tap(recording, R.id.iv_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals(View.VISIBLE, recording.findViewById(R.id.tv_upload).getVisibility());
        recording.onBackPressed();
        assertTrue(recording.isFinishing());
    }

    @Test
    public void j28_autoGreetingLoop_greetsOtherSexOnly() {
        User man = signIn(1003);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.settle();
        assertEquals(0, SnsRepository.getInstance().getQbtStatus());
        assertFalse(GreetingArea.data(state()).greeted.containsKey(man.id));
        main.finish();

        User woman = signIn(1001);
        GreetingArea.Message voice = new GreetingArea.Message();
        voice.id = 100;
        voice.uid = woman.id;
        voice.type = GreetingArea.VOICE;
        voice.name = "招呼";
        voice.recordDuration = 6;
        voice.status = 1;
        synchronized (state()) {
            state().files.put("voice_hello/hello.wav", new byte[]{1, 2, 3});
            voice.voiceUrl = state().fileUrl("voice_hello/hello.wav");
            GreetingArea.data(state()).messages.add(voice);
        }
        boolean[] connected = new boolean[1];
        IMManager.getInstance().connectIM(SnsRepository.getInstance().getRongToken(), 0, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = true;
            }

            @Override
            public void onFail(int code) {
            }
        });
        await("IM", () -> connected[0]);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            await("greeted a man", () -> {
                synchronized (state()) {
                    Map<Integer, Long> done = GreetingArea.data(state()).greeted.get(woman.id);
                    return done != null && (done.containsKey(1003) || done.containsKey(1004));
                }
            });
            assertEquals(1, SnsRepository.getInstance().getQbtStatus());
            home.findViewById(R.id.tv_tab_message).performClick();
            await("one-key greeting offered", () -> home.findViewById(R.id.tvOnekeyGreeting) != null
                    && home.findViewById(R.id.tvOnekeyGreeting).getVisibility() == View.VISIBLE);
            TextView banner = home.findViewById(R.id.tv_auto_chat);
            await("banner", () -> banner.getText().toString().startsWith("自动打招呼中，已发送"));
            home.findViewById(R.id.tv_auto_chat_close).performClick();
            assertTrue(SnsAutoHelloService.getInstance().isStop());
            assertEquals(View.GONE, home.findViewById(R.id.ll_auto_chat).getVisibility());
        } finally {
            SnsAutoHelloService.getInstance().stopAutoHello();
        }
    }

    @Test
    public void j29_taskCenter_signInOnceADay() {
        User u = signIn(1003);
        int before = u.diamonds2;
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        await("new-user tasks", () -> StartTest.findText(tasks.getWindow().getDecorView(), "上传头像") != null);
        RecyclerView list = tasks.findViewById(R.id.rv_task_list);
        list.scrollToPosition(1);
        await("daily tasks", () -> StartTest.findText(tasks.getWindow().getDecorView(), "每日签到") != null);

        tasks.findViewById(R.id.ll_sign).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        ListView week = days.findViewById(R.id.rvTaskSign);
        await("the week", () -> week.getAdapter().getCount() == 7 && week.getChildCount() > 1);
        assertEquals("可签到", ((TextView) week.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        week.getChildAt(0).findViewById(R.id.tvStatus).performClick();
        await("signed in", () -> "签到成功，获得10粉钻".equals(toast()));
        assertEquals(before + 10, u.diamonds2);
        assertFalse(days.isShowing());

        // the same day again: no day can be signed, a tap does nothing
        TaskSignDayNewDialog again = new TaskSignDayNewDialog(tasks);
        again.show();
        ListView list2 = again.findViewById(R.id.lv_layoutTaskSign);
        await("days", () -> list2.getChildCount() > 1
                && "已签到".equals(((TextView) list2.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString()));
        assertEquals("未签到", ((TextView) list2.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString());
        list2.getChildAt(1).findViewById(R.id.tvStatus).performClick();
        StartTest.settle();
        assertEquals(before + 10, u.diamonds2);
    }

    // ---------------------------------------------------------------- helpers

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view bound with ButterKnife (its clicks are debounced until the main looper runs). */
    private static void tap(android.app.Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Taps "add" below the text greetings and commits the text. */
    private static void addText(ListView lines, String text) {
        View add = null;
        for (int i = 0; i < lines.getChildCount(); i++) {
            View v = lines.getChildAt(i).findViewById(R.id.tv_add_text);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                add = v;
            }
        }
        add.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        d.findViewById(R.id.btn_ok).performClick();
    }

    private GreetingArea.Message mine(GreetingArea.Data d, int type) {
        return mine(d, type, null);
    }

    private GreetingArea.Message mine(GreetingArea.Data d, int type, String content) {
        synchronized (state()) {
            for (GreetingArea.Message m : d.messages) {
                if (m.uid == 1001 && m.type == type && (content == null || content.equals(m.content))) {
                    return m;
                }
            }
        }
        throw new AssertionError("no greeting of type " + type);
    }
}
